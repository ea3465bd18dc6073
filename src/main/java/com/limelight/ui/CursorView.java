package com.limelight.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Draws the host's mouse cursor over the stream, at a position the cursor overlay sets. */
public class CursorView extends View {
    public boolean cursorEnabled = true;
    public boolean cursorVisible;
    public float cursorX;
    public float cursorY;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();

    public CursorView(Context context) {
        this(context, null);
    }

    public CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0xFFFFFFFF);
        outline.setColor(0xFF000000);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!cursorEnabled || !cursorVisible) {
            return;
        }
        float size = 18 * getResources().getDisplayMetrics().density;
        arrow.reset();
        arrow.moveTo(cursorX, cursorY);
        arrow.lineTo(cursorX, cursorY + size);
        arrow.lineTo(cursorX + size * 0.3f, cursorY + size * 0.72f);
        arrow.lineTo(cursorX + size * 0.7f, cursorY + size * 0.7f);
        arrow.close();
        canvas.drawPath(arrow, fill);
        canvas.drawPath(arrow, outline);
    }
}
