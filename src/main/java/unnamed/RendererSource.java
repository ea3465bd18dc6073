package unnamed;

/** What decodes a rendered (binarized) image. */
public interface RendererSource {
}
