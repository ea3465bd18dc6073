package com.limelight.binding.input.advance_setting.superpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field of the element editor pages. */
public class ElementEditText extends EditText {
    public ElementEditText(Context context) {
        super(context);
    }

    public ElementEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
