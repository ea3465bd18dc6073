package unnamed;

/** Told when the app goes to the background. */
public interface BackgroundController {
    void onBackground();
}
