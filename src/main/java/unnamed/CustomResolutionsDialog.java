/*
 * Preference dialog for editing custom resolutions. Its view is a list bound to the preference's
 * adapter, placed above an inflated width and height form with an add button. When the view is
 * bound, the adapter is filled from the "custom_resolutions" string set in shared preferences.
 * Views are restyled recursively with theme colours. onResume styles the dialog when it is an
 * AlertDialog. Closing the dialog, with either result, casts the host activity to StreamSettings
 * and reloads its settings, so the dialog must be shown from that activity.
 */
package unnamed;

import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.DialogPreference;

import com.limelight.cyberpalm.R;
import com.limelight.preferences.CustomResolutionsPreference;
import com.limelight.preferences.StreamSettings;

import java.util.ArrayList;
import java.util.Set;

public final class CustomResolutionsDialog extends PreferenceDialogBase {
    /**
     * Styles one view by its type, then recurses into its children when it is a ViewGroup.
     * EditText and Button are checked before TextView because both subclass TextView; in this
     * else-if chain the first match wins, so with the order reversed they would only get the plain
     * text colour.
     */
    public static void applyTheme(View view, ThemeColors themeColors) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setTextColor(themeColors.inputTextColor);
            editText.setHintTextColor(themeColors.hintTextColor);
            Context context = editText.getContext();
            editText.setBackground(createRoundedDrawable(context, themeColors.inputBackgroundColor, themeColors.borderColor));
        } else if (view instanceof Button) {
            Button button = (Button) view;
            button.setTextColor(themeColors.buttonTextColor);
            Context buttonContext = button.getContext();
            int buttonColor = themeColors.buttonColor;
            // Buttons pass the same colour for fill and stroke, so the 1dp border matches the
            // fill.
            button.setBackground(createRoundedDrawable(buttonContext, buttonColor, buttonColor));
            // Style 0 is Typeface.NORMAL, applied to the sans-serif-medium family.
            button.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(themeColors.textColor);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                applyTheme(childAt, themeColors);
            }
        }
    }

    /**
     * Builds a rectangle (shape 0 is GradientDrawable.RECTANGLE) with 10dp corners and a 1dp
     * stroke. Both sizes go through DisplayUtils.dpToPx with the given context.
     */
    public static GradientDrawable createRoundedDrawable(Context context, int fillColor, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(context, 10));
        gradientDrawable.setStroke(DisplayUtils.dpToPx(context, 1), strokeColor);
        return gradientDrawable;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        AlertDialog themedDialog = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
        // Custom styling is applied only when the shown dialog is an AlertDialog. Otherwise
        // nothing changes.
        if (themedDialog == null) {
            return;
        }
        ShareHelper.styleDialog(themedDialog, requireContext());
    }

    @Override
    public final void onBindDialogView(View view) {
        super.onBindDialogView(view);
        DialogPreference preference = getPreference();
        CustomResolutionsPreference resolutionsPreference = (CustomResolutionsPreference) preference;
        // Reads the set stored under "custom_resolutions" in the private preferences file of the
        // same name (mode 0). When no set has been stored, nothing is added to the adapter.
        Set<String> stringSet = resolutionsPreference.getContext().getSharedPreferences("custom_resolutions", 0).getStringSet("custom_resolutions", null);
        if (stringSet == null) {
            return;
        }
        // The set has no order, so it is copied into a list and sorted with SortKeyComparator(19).
        // The list is then appended to the adapter's items, and the adapter is notified so the
        // ListView redraws.
        ArrayList arrayList = new ArrayList(stringSet);
        CollectionUtil.sortWith(arrayList, new SortKeyComparator(19));
        ListItemsAdapter adapter = resolutionsPreference.adapter;
        ((ArrayList) adapter.items).addAll(arrayList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateDialogView(Context context) {
        DialogPreference preference = getPreference();
        CustomResolutionsPreference resolutionsPreference = (CustomResolutionsPreference) preference;
        LinearLayout linearLayout = new LinearLayout(context);
        // At most 80% of the screen width, capped at 400dp
        int min = Math.min((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8d), DisplayUtils.dpToPx(context, 400));
        // Width is the computed value and height is -2 (WRAP_CONTENT). For example, on a
        // 1080px-wide screen where 400dp converts to 1050px, the width is min(864, 1050) = 864.
        // Gravity 17 is CENTER.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(min, -2);
        layoutParams.gravity = 17;
        linearLayout.setLayoutParams(layoutParams);
        // Orientation 1 is VERTICAL, so the list and the form stack top to bottom. The colour 0
        // used here and below is fully transparent.
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundColor(0);
        int padding = DisplayUtils.dpToPx(context, 16);
        linearLayout.setPadding(padding, padding, padding, padding);
        ListView listView = new ListView(context);
        // -1 is MATCH_PARENT for both width and height.
        listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        listView.setAdapter(resolutionsPreference.adapter);
        listView.setDividerHeight(DisplayUtils.dpToPx(context, 1));
        ThemeColors colors = UiSupport.themeColors(context);
        listView.setDivider(new ColorDrawable(colors.borderColor));
        listView.setBackgroundColor(0);
        // A transparent cache hint and selector keep list rows from drawing their own highlight
        // over the themed background.
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        // The form is inflated without a parent, so its layout params are replaced below with full
        // width, wrapped height and a 16dp top margin.
        View form = LayoutInflater.from(context).inflate(R.layout.custom_resolutions_form, (ViewGroup) null);
        EditText widthField = (EditText) form.findViewById(R.id.custom_resolution_width_field);
        EditText heightField = (EditText) form.findViewById(R.id.custom_resolution_height_field);
        Button button = (Button) form.findViewById(R.id.add_resolution_button);
        ThemeColors formColors = UiSupport.themeColors(context);
        applyTheme(form, formColors);
        LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(-1, -2);
        formParams.topMargin = DisplayUtils.dpToPx(context, 16);
        form.setLayoutParams(formParams);
        // The add button and the height field's editor action both receive the preference and both
        // fields, so adding can be triggered from the button or from the keyboard.
        button.setOnClickListener(new SwitchClickListener(resolutionsPreference, widthField, heightField, 0));
        heightField.setOnEditorActionListener(new ResolutionEditorListener(resolutionsPreference, widthField, heightField));
        // The list is added first so that it sits above the form in the vertical layout.
        linearLayout.addView(listView);
        linearLayout.addView(form);
        return linearLayout;
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // requireActivity throws if the fragment is detached, and the cast throws
        // ClassCastException if the host is not a StreamSettings.
        StreamSettings streamSettings = (StreamSettings) requireActivity();
        streamSettings.reloadSettings();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initialize runs after the base onCreate has finished.
        initialize();
    }
}
