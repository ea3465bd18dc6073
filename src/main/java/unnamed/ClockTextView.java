package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A text view that shows the time: while attached, SwitchedTask 10 ticks every second, puts the hour, minute and
 * second into HH, MM and SS of the text, and redraws it.
 */
public class ClockTextView extends TextView {
    public final SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
    public final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
    public final SimpleDateFormat secondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tickRunnable = new SwitchedTask(10, this);
    public String displayText;
    public boolean showTime = true;
    public boolean clockRunning;

    public ClockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayText = String.valueOf(getText());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        clockRunning = true;
        handler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        clockRunning = false;
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showTime) {
            super.onDraw(canvas);
            return;
        }
        getPaint().setColor(getCurrentTextColor());
        canvas.drawText(displayText, getCompoundPaddingLeft(), getBaseline(), getPaint());
    }
}
