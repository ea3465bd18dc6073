package unnamed;

import com.limelight.binding.input.advance_setting.superpage.ElementEditText;

/** Kind 0: the chosen profile name goes into the editor's field and to the callback. */
public final class ChoiceListener {
    public final ScreenCallback callback;
    public final OverlayView view;
    public final ElementEditText field;
    public final int kind;

    public ChoiceListener(ScreenCallback callback, OverlayView view, ElementEditText field, int kind) {
        this.callback = callback;
        this.view = view;
        this.field = field;
        this.kind = kind;
    }

    public final void onChoice(String name) {
        field.setText(name);
        callback.onProfileChosen(name);
    }
}
