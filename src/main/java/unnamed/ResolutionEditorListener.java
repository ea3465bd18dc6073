package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.limelight.preferences.CustomResolutionsPreference;

/** The height field's editor action (done/enter) adds the typed resolution, as the add button does. */
public final class ResolutionEditorListener implements TextView.OnEditorActionListener {
    public final CustomResolutionsPreference preference;
    public final EditText widthField;
    public final EditText heightField;

    public ResolutionEditorListener(CustomResolutionsPreference preference, EditText widthField, EditText heightField) {
        this.preference = preference;
        this.widthField = widthField;
        this.heightField = heightField;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        preference.applyFields(widthField, heightField);
        return true;
    }
}
