package unnamed;

/**
 * Maps a packed position on the screen to the same position in local coordinates.
 */
public interface PositionMapper {
    long screenToLocal(long positionOnScreen);
}
