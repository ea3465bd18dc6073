package unnamed;

/** Told which profile was chosen in the editor. */
public interface ScreenCallback {
    void onProfileChosen(String name);
}
