package unnamed;

import com.limelight.binding.input.advance_setting.superpage.SuperPageLayout;

/** The pages of the control overlay's editor: the root page, the info page, and their controller. */
public final class PanelHolder {
    public final SuperPageLayout layout;
    public final SuperPageLayout infoPage;
    public PageController manager;

    public PanelHolder(SuperPageLayout layout, SuperPageLayout infoPage) {
        this.layout = layout;
        this.infoPage = infoPage;
    }

    public final SuperPageLayout getInfoPage() {
        return infoPage;
    }
}
