package unnamed;

/** Mouse buttons held down, counted per side, over a window of the last samples. */
public final class SampleWindow {
    public final int size;
    public int leftCount;
    public int rightCount;

    public SampleWindow(int size) {
        this.size = size;
    }

    public void reset() {
        leftCount = 0;
        rightCount = 0;
    }
}
