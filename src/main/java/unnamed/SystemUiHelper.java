package unnamed;

import com.limelight.Game;

public final class SystemUiHelper {
    private SystemUiHelper() {
    }

    /**
     * Outside picture-in-picture the bars are hidden again (immersive); in picture-in-picture the
     * window shows no bars to hide, so only the keep-screen-on state follows the stream.
     */
    public static void updateSystemUi(Game game, boolean immersive, boolean inPictureInPicture) {
        if (inPictureInPicture) {
            game.getWindow().getDecorView().setSystemUiVisibility(0);
            return;
        }
        if (immersive) {
            game.updateSystemUi();
        }
    }
}
