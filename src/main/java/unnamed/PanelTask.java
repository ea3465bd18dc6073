package unnamed;

/** Work that SecondScreenPanel2.schedule posts; it runs only while the panel session it was posted for lasts. */
public interface PanelTask {
    void run();
}
