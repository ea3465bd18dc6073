/*
 * A single-choice dialog for a ListPreference. Building the dialog fills a styled list with the
 * entries and marks the current value, and clicks go to a listener bound to this fragment. Closing
 * with a positive result writes the chosen entry value back, if the preference's change listener
 * accepts it. selectedIndex carries the choice from build time to close time.
 */
package unnamed;

import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;

/** @noinspection SpellCheckingInspection*/
public final
class ListPreferenceDialog
extends PreferenceDialogBase
{
    /**
     * -1 means no choice; findIndexOfValue also yields -1 when the current value is not among the
     * entry values.
     */
    public int selectedIndex = -1;

    @Override
    public final
    void onStart()
    {
        super.onStart();

        Dialog current = getDialog();
        AlertDialog alertDialog = (current instanceof AlertDialog ? (AlertDialog) current : null);
        // Styling applies only when the dialog is an AlertDialog; otherwise the default look
        // stays.
        if (alertDialog == null)
            return;

        ShareHelper.styleDialog(alertDialog, requireContext());
        ShareHelper.styleListView(alertDialog.getListView(), requireContext());
    }

    @Override
    public final
    void onDialogClosed(boolean positiveResult)
    {
        DialogPreference dialogPreference = getPreference();
        ListPreference preference = (dialogPreference instanceof ListPreference ? (ListPreference ) dialogPreference : null);

        if (preference != null && positiveResult)
        {
            // Example: selectedIndex 2 with entry values a, b, c stores c, unless
            // callChangeListener returns false and vetoes the change.
            if (selectedIndex >= 0)
            {
                String value = preference.getEntryValues()[selectedIndex].toString();
                if (preference.callChangeListener(value))
                    preference.setValue(value);
            }
        }
    }

    @Override
    public final
    void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        DialogPreference dialogPreference = getPreference();
        ListPreference listPreference = (dialogPreference instanceof ListPreference ? (ListPreference) dialogPreference : null);

        if (listPreference != null)
        {
          CharSequence    entries      [] = listPreference.getEntries();
         // With no entries the builder is left untouched, and selectedIndex keeps its previous
         // value.
         if( entries != null )
         {

          selectedIndex = listPreference.findIndexOfValue(listPreference.getValue());

          Context context = requireContext();
          EntryAdapter listAdapter = new EntryAdapter(entries, this, context);

          int index = selectedIndex;
          PanelClickListener onClickListener = new PanelClickListener(2, this);

          builder.setSingleChoiceItems(listAdapter, index, onClickListener);
          // Null text and a null listener leave the dialog without a positive button.
          builder.setPositiveButton(null, null);
         }
        }
    }

    @Override
    public final
    void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // initialize runs only after the base class has finished its own onCreate.
        initialize();
    }
}
