package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import java.util.function.IntConsumer;

/**
 * A number picked with a slider and a text field side by side, kept in step both ways: the
 * slider writes the field (SeekBarListener kind 0), typed text moves the slider. Each new value
 * goes to the listener.
 */
public final class ValuePicker {
    public final SeekBar seekBar;
    public final EditText editText;
    public final IntConsumer listener;
    public int value;
    /** Set while the slider writes the text field, so the field does not move the slider back. */
    public boolean updatingFromSeekBar;

    public ValuePicker(SeekBar seekBar, EditText editText, int value, IntConsumer listener) {
        this.seekBar = seekBar;
        this.editText = editText;
        this.listener = listener;
        this.value = value;
        seekBar.setProgress(value);
        editText.setText(String.valueOf(value));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0, editText));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updatingFromSeekBar) {
                    applyValue(ValuePicker.this);
                }
            }
        });
    }

    /**
     * Takes the number in the text field, within the slider's range, as the value. Typed text
     * moves the slider to it. Text that is no number changes nothing.
     */
    public static void applyValue(ValuePicker picker) {
        int typed;
        try {
            typed = Integer.parseInt(picker.editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        int clamped = Math.max(0, Math.min(typed, picker.seekBar.getMax()));
        if (!picker.updatingFromSeekBar && picker.seekBar.getProgress() != clamped) {
            picker.seekBar.setProgress(clamped);
        }
        if (clamped != picker.value) {
            picker.value = clamped;
            picker.listener.accept(clamped);
        }
    }
}
