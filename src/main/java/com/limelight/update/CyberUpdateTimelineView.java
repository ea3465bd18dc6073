package com.limelight.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.limelight.cyberpalm.R;

/**
 * The update overlay's timeline of five stages (InstallStage order: found, download, verify,
 * prepare, install). Stages before the current one are drawn complete, the current one as a ring
 * filled to its progress, the rest dimmed; each node has its label below.
 */
public class CyberUpdateTimelineView extends View {
    public static final int STAGE_COUNT = 5;

    public int stage;
    public float progress;
    public final String[] labels;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    public CyberUpdateTimelineView(Context context) {
        this(context, null);
    }

    public CyberUpdateTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = context.getResources().getStringArray(R.array.update_timeline_stages);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(3f * density);
        nodePaint.setStrokeWidth(3f * density);
        textPaint.setTextSize(12f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFE0E6EE);
    }

    /**
     * Makes stage (0..4) the current one with progress 0..1; earlier stages count as complete.
     */
    public static void setStageProgress(CyberUpdateTimelineView view, int stage, float progress) {
        view.stage = Math.max(0, Math.min(STAGE_COUNT - 1, stage));
        view.progress = Math.max(0f, Math.min(1f, progress));
        view.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int height = (int) (56f * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 8f * density;
        float left = getPaddingLeft() + 28f * density;
        float right = getWidth() - getPaddingRight() - 28f * density;
        float cy = getPaddingTop() + radius + 4f * density;
        float step = (right - left) / (STAGE_COUNT - 1);
        int done = 0xFF22C5F0;
        int pending = 0xFF3A4452;
        for (int i = 0; i < STAGE_COUNT - 1; i++) {
            float x = left + step * i;
            linePaint.setColor(i < stage ? done : pending);
            canvas.drawLine(x + radius, cy, x + step - radius, cy, linePaint);
        }
        for (int i = 0; i < STAGE_COUNT; i++) {
            float x = left + step * i;
            if (i < stage || (i == stage && progress >= 1f)) {
                nodePaint.setStyle(Paint.Style.FILL);
                nodePaint.setColor(done);
                canvas.drawCircle(x, cy, radius, nodePaint);
            } else {
                nodePaint.setStyle(Paint.Style.STROKE);
                nodePaint.setColor(pending);
                canvas.drawCircle(x, cy, radius, nodePaint);
                if (i == stage && progress > 0f) {
                    nodePaint.setColor(done);
                    arc.set(x - radius, cy - radius, x + radius, cy + radius);
                    canvas.drawArc(arc, -90f, 360f * progress, false, nodePaint);
                }
            }
            if (i < labels.length) {
                canvas.drawText(labels[i], x, cy + radius + 18f * density, textPaint);
            }
        }
    }
}
