/*
 * Turns a list of media items into normalized rectangles, sizes the view from the resulting aspect
 * ratio, paints each rectangle with a title and a size/refresh line, and maps taps back to items.
 * setItems picks a layout and stores it with the colors and listener, then asks for a new measure
 * and draw. onMeasure derives the height from the layout's aspect ratio. onDraw scales each
 * normalized rectangle into the padded area and records tap regions for the non-video entries, and
 * onTouchEvent reads only those regions. Because the regions are refilled on each draw, taps match
 * the last frame painted, not a layout set since then.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a scaled mosaic of media items and reports taps on the non-video entries.
 */
public final class ThumbnailGridView extends View {

    /**
     * Shared paints are reconfigured for each entry in onDraw, so color, alpha, width and path
     * effect must be set before each use rather than relied on from the constructor.
     */
    public final Paint fillPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint detailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to scale strokes, insets, radii, text padding and the measured-height
     * bounds.
     */
    public final float density = getResources().getDisplayMetrics().density;

    /**
     * Starts empty with aspect 1, so measuring and drawing work before setItems is called.
     */
    public LayoutInfo layout = new LayoutInfo(EmptyItems.INSTANCE, 1f);
    public ColorScheme colors = new ColorScheme(Color.DKGRAY, Color.GRAY, Color.WHITE, Color.LTGRAY, Color.GREEN, Color.CYAN);
    /**
     * May be null; taps on entries are then still consumed, but nothing is notified.
     */
    public CancelHandler listener;

    /**
     * Rectangle/item pairs for the non-video entries of the last draw, in drawing order; onDraw
     * rebuilds them and onTouchEvent reads them.
     */
    public final ArrayList<FloatPair> hitRegions = new ArrayList<FloatPair>();

    public ThumbnailGridView(Context context) {
        super(context);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * density);

        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));
        labelPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        detailPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics()));
        detailPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }

    /**
     * Chooses one of three layout strategies for the visible items: the item-supplied logical
     * geometry, an even grid when all items share one position, or a second builder call with
     * other selectors. It then replaces the layout, colors and listener together.
     */
    public final void setItems(List<MediaItem> items, ColorScheme colors, CancelHandler listener) {
        ArrayList<MediaItem> visibleItems = new ArrayList<MediaItem>();
        for (MediaItem item : items) {
            // Items with a zero or negative dimension are dropped, which also keeps the aspect
            // divisions below free of a zero height.
            if (item.width > 0 && item.height > 0) {
                visibleItems.add(item);
            }
        }
        LayoutInfo layout;
        if (visibleItems.isEmpty()) {
            layout = new LayoutInfo(EmptyItems.INSTANCE, 1f);
        } else {
            // The logical geometry is used only if every visible item has both coordinates and a
            // positive logical width and height; one gap sends all items to the fallbacks.
            boolean allPlaced = true;
            for (MediaItem item : visibleItems) {
                if (item.logicalX == null || item.logicalY == null
                        || (item.logicalWidth != null ? item.logicalWidth.intValue() : 0) <= 0
                        || (item.logicalHeight != null ? item.logicalHeight.intValue() : 0) <= 0) {
                    allPlaced = false;
                    break;
                }
            }
            if (allPlaced) {
                layout = LayoutBuilder.buildLayout(visibleItems, new SelectorFunction(13), new SelectorFunction(14),
                        new SelectorFunction(15), new SelectorFunction(16));
            } else {
                // Several items sharing one position are spread out on an even grid instead.
                boolean samePosition = visibleItems.size() >= 2;
                if (samePosition) {
                    for (MediaItem item : visibleItems) {
                        MediaItem first = (MediaItem) CollectionUtil.first(visibleItems);
                        if (item.positionX != first.positionX || item.positionY != first.positionY) {
                            samePosition = false;
                            break;
                        }
                    }
                }
                if (samePosition) {
                    BaseComparator baseOrder = new BaseComparator(13);
                    ThenComparator secondOrder = new ThenComparator(4, baseOrder);
                    ThenComparator thirdOrder = new ThenComparator(5, secondOrder);
                    ThenComparator fourthOrder = new ThenComparator(6, thirdOrder);
                    List<MediaItem> sorted = CollectionUtil.sortedWith(visibleItems, new ThenComparator(7, fourthOrder));
                    // Builds a near-square grid: for 5 items, columns = ceil(sqrt 5) = 3 and rows
                    // = ceil(5/3) = 2, leaving the last cell empty.
                    int columns = (int) Math.ceil(Math.sqrt(sorted.size()));
                    if (columns < 1) {
                        columns = 1;
                    }
                    int rows = (int) Math.ceil((double) sorted.size() / columns);
                    long columnCount = columns;
                    // The grid works in units of 1600×1000 cells with 32-unit gaps; for 3×2 that
                    // is 2·32 + 3·1600 = 4864 wide and 32 + 2·1000 = 2032 tall.
                    long totalWidth = (columnCount - 1L) * 32L + 1600L * columnCount;
                    long rowCount = rows < 1 ? 1 : rows;
                    long totalHeight = (rowCount - 1L) * 32L + 1000L * rowCount;
                    ArrayList<PlacedItem> entries = new ArrayList<PlacedItem>(IterableSizes.sizeOrDefault(sorted, 10));
                    int index = 0;
                    for (MediaItem item : sorted) {
                        int column = index % columns;
                        int row = index / columns;
                        // Cell origins step by cell size plus gap, 1632 across and 1032 down; with
                        // 3 columns, index 4 lands at column 1, row 1, origin (1632, 1032).
                        long cellLeft = column * 1632L;
                        long cellTop = row * 1032L;
                        double aspect = (double) item.width / item.height;
                        double fittedHeight;
                        double fittedWidth;
                        // 1.6 is the cell's own width/height ratio, so wider items fill the width
                        // and the rest fill the height. A 1920×1080 item (aspect 1.78) becomes
                        // 1600×900 and is centered with 50 units above and below.
                        if (aspect >= 1.6) {
                            fittedHeight = 1600.0 / aspect;
                            fittedWidth = 1600.0;
                        } else {
                            fittedWidth = aspect * 1000.0;
                            fittedHeight = 1000.0;
                        }
                        double left = (1600.0 - fittedWidth) / 2.0 + cellLeft;
                        double top = (1000.0 - fittedHeight) / 2.0 + cellTop;
                        // Dividing by the grid totals maps each rectangle into 0..1 on both axes,
                        // the form onDraw scales to pixels.
                        double widthScale = totalWidth;
                        double heightScale = totalHeight;
                        entries.add(new PlacedItem(item,
                                new NormalizedRect((float) (left / widthScale), (float) (top / heightScale),
                                        (float) ((left + fittedWidth) / widthScale), (float) ((top + fittedHeight) / heightScale))));
                        index++;
                    }
                    // The aspect ratio is the grid's width over its height, 4864/2032 ≈ 2.39 in
                    // the 3×2 example.
                    layout = new LayoutInfo(entries, (float) ((double) totalWidth / totalHeight));
                } else {
                    layout = LayoutBuilder.buildLayout(visibleItems, new SelectorFunction(17), new SelectorFunction(18),
                            new SelectorFunction(19), new SelectorFunction(20));
                }
            }
        }
        this.layout = layout;
        this.colors = colors;
        this.listener = listener;
        setClickable(true);
        // Built from the full input list, so items dropped for zero size are still described.
        setContentDescription(CollectionUtil.joinToString(items, ", ", null, null, new SelectorFunction(21), 30));
        // The layout's aspect ratio drives the measured height, so a re-measure is needed, not
        // just a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Width takes what the parent offers, and height follows from the layout's aspect ratio
     * applied to the padded width, with a 132dp floor and 260dp ceiling. With 1080 px, no padding,
     * density 2.75 and aspect 2.39, the natural height of 451 lies inside 363..715 and is kept.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Floors of 1 keep widths positive when the spec size is zero or the padding exceeds the
        // view.
        int allocatedWidth = requestedWidth >= 1 ? requestedWidth : 1;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int innerWidth = allocatedWidth - horizontalPadding;
        int usableWidth = innerWidth >= 1 ? innerWidth : 1;
        // NaN, infinite, zero or negative ratios fall back to 1, giving a square inner area.
        Float aspectRatio = Float.isFinite(layout.aspectRatio) && layout.aspectRatio > 0f
                ? Float.valueOf(layout.aspectRatio)
                : Float.valueOf(1f);
        int naturalInnerHeight = UiUtils.roundToInt((float) usableWidth / aspectRatio.floatValue());
        int naturalHeight = naturalInnerHeight + getPaddingTop() + getPaddingBottom();
        int minimumHeight = UiUtils.roundToInt(132f * density);
        int maximumHeight = UiUtils.roundToInt(260f * density);
        int boundedHeight = ClampKt.coerceIn(naturalHeight, minimumHeight, maximumHeight);
        // resolveSize lets an EXACTLY or AT_MOST parent spec override these values.
        setMeasuredDimension(
                resolveSize(allocatedWidth, widthMeasureSpec),
                resolveSize(boundedHeight, heightMeasureSpec)
        );
    }

    /**
     * Fits the layout's aspect ratio into the padded area, centered, then draws each entry as a
     * filled and stroked rounded rectangle with up to two text lines.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared first, so entries no longer drawn, or an empty layout, leave no tap targets.
        hitRegions.clear();
        if (layout.entries.isEmpty()) {
            return;
        }

        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        innerWidth = (innerWidth >= 1) ? innerWidth : 1;
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        innerHeight = (innerHeight >= 1) ? innerHeight : 1;
        // A floor of 0.01 keeps the division below away from zero.
        float boundedAspect = (layout.aspectRatio < 0.01f) ? 0.01f : layout.aspectRatio;
        final float drawingHeight;
        final float drawingWidth;
        // When the area is wider than the layout, height binds and width is reduced; otherwise
        // width binds. A 1000×300 area with aspect 2.39 gives 717×300, offset 141.5 px from the
        // left padding.
        if ((float) innerWidth / (float) innerHeight > boundedAspect) {
            drawingHeight = innerHeight;
            drawingWidth = drawingHeight * boundedAspect;
        } else {
            drawingWidth = innerWidth;
            drawingHeight = drawingWidth / boundedAspect;
        }
        float originX = getPaddingLeft() + (innerWidth - drawingWidth) / 2f;
        float originY = getPaddingTop() + (innerHeight - drawingHeight) / 2f;
        // Each cell is shrunk by this inset on every side, so adjacent cells show a gap of twice
        // the inset.
        float inset = 3f * density;
        float cornerRadius = 8f * density;

        for (PlacedItem entry : (List<PlacedItem>) layout.entries) {
            MediaItem item = entry.item;
            NormalizedRect cell = entry.rect;
            RectF rect = new RectF(
                    originX + cell.left * drawingWidth + inset,
                    originY + cell.top * drawingHeight + inset,
                    originX + cell.right * drawingWidth - inset,
                    originY + cell.bottom * drawingHeight - inset
            );
            // Cells too small after the inset are skipped entirely and get no hit region.
            if (rect.width() <= 1f || rect.height() <= 1f) {
                continue;
            }

            fillPaint.setColor(colors.fillColor);
            boolean active = item.active;
            boolean dimmed = item.dimmed;
            // Dimmed items get a lighter fill and, below, a fainter title.
            int fillAlpha = dimmed ? 95 : 210;
            fillPaint.setAlpha(fillAlpha);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

            // Kind "v", in any case, marks a video, which gets a dashed border (7dp on, 5dp off)
            // instead of the active or idle solid border.
            boolean video = item.kind.equalsIgnoreCase("v");
            if (video) {
                strokePaint.setColor(colors.videoColor);
                strokePaint.setStrokeWidth(1.5f * density);
                strokePaint.setPathEffect(new DashPathEffect(new float[]{7f * density, 5f * density}, 0f));
            } else {
                strokePaint.setColor(active ? colors.activeColor : colors.strokeColor);
                strokePaint.setStrokeWidth((active ? 2.5f : 1.5f) * density);
                strokePaint.setPathEffect(null);
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);

            // Active videos keep the dashed outer border and gain a solid inner ring in the active
            // color, set 3.5dp further in.
            if (active && video) {
                RectF immutableRect = new RectF(rect);
                float highlightInset = 3.5f * density;
                immutableRect.inset(highlightInset, highlightInset);
                if (immutableRect.width() > 1f && immutableRect.height() > 1f) {
                    strokePaint.setColor(colors.activeColor);
                    strokePaint.setStrokeWidth(2.5f * density);
                    strokePaint.setPathEffect(null);
                    // The radius shrinks with the inset to stay concentric: 8dp − 3.5dp = 4.5dp,
                    // floored at 1 px.
                    float highlightRadius = cornerRadius - highlightInset;
                    float safeX = (highlightRadius >= 1f) ? highlightRadius : 1f;
                    float safeY = (highlightRadius >= 1f) ? highlightRadius : 1f;
                    canvas.drawRoundRect(immutableRect, safeX, safeY, strokePaint);
                }
            }
            // Leaves the shared stroke paint without a dash effect for whatever draws next.
            strokePaint.setPathEffect(null);

            float padding = 9f * density;
            float textWidth = rect.width() - 2f * padding;
            // A floor of 1 px keeps the width passed to ellipsize positive in narrow cells.
            textWidth = (textWidth >= 1f) ? textWidth : 1f;

            String title = item.label;
            labelPaint.setColor(colors.labelColor);
            int labelAlpha = item.dimmed ? 145 : 255;
            labelPaint.setAlpha(labelAlpha);
            String clippedTitle = ellipsize(title, labelPaint, textWidth);
            Paint.FontMetrics labelFontMetrics = labelPaint.getFontMetrics();
            // FontMetrics.top is negative, so subtracting it puts the tallest glyphs just below
            // the top padding; the min keeps the baseline above the bottom padding in short cells.
            float preferredTitleY = rect.top + padding - labelFontMetrics.top;
            float titleY = Math.min(rect.bottom - padding, preferredTitleY);
            canvas.drawText(clippedTitle, rect.left + padding, titleY, labelPaint);

            // The detail line reads width×height, then two spaces, the formatted refresh rate and
            // "Hz" when a rate is known, then a dot marker for an active item.
            StringBuilder metaData = new StringBuilder();
            metaData.append(item.width);
            metaData.append('\u00D7');
            metaData.append(item.height);

            Number refreshRate = item.refreshRate;
            if (refreshRate != null) {
                double numericRate = refreshRate.doubleValue();
                metaData.append("  ");
                metaData.append(ErrorDialog.formatFrequency(numericRate));
                metaData.append("Hz");
            }

            if (active) {
                metaData.append("  \u25CF");
            }
            String meta = metaData.toString();

            int metadataColor = active ? colors.activeColor : colors.detailColor;
            detailPaint.setColor(metadataColor);
            float descent = labelPaint.getFontMetrics().bottom;
            float baselineAfterTitle = titleY + descent;
            float lineGap = inset;
            float textSizeValue = detailPaint.getTextSize();

            // The detail baseline sits one label descent, one detail text size and one inset below
            // the title baseline. It is drawn only if that lands above half the padding from the
            // bottom, so short cells show the title alone.
            float y1 = baselineAfterTitle + textSizeValue + lineGap;
            if (y1 < rect.bottom - padding / 2f) {
                String fittedDetail = ellipsize(meta, detailPaint, textWidth);
                float metadataX = rect.left + padding;
                float metadataBaseline = y1;
                canvas.drawText(fittedDetail, metadataX, metadataBaseline, detailPaint);
            }

            // Video entries are drawn but not offered as tap targets.
            if (!video) {
                RectF remainingRect = new RectF(rect);
                hitRegions.add(new FloatPair(remainingRect, item));
            }
        }

    }

    /**
     * Returns the text unchanged when it fits. Otherwise it trims characters from the end until
     * the prefix plus an ellipsis fits, down to the ellipsis alone when nothing fits, remeasuring
     * the prefix at each step.
     */
    public static String ellipsize(String text, Paint paint, float maxWidth) {
        if (paint.measureText(text) <= maxWidth) {
            return text;
        }
        String suffix = "\u2026";
        float suffixWidth = paint.measureText(suffix);
        float contentWidth = Math.max(0f, maxWidth - suffixWidth);
        int end = text.length();
        while (end > 0 && paint.measureText(text, 0, end) > contentWidth) {
            end--;
        }
        return text.substring(0, end) + suffix;
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        int action = event.getActionMasked();
        // DOWN is claimed only over a hit region; returning false elsewhere tells the framework
        // this view does not want the rest of that gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            for (FloatPair pair : hitRegions) {
                if (((RectF) pair.first).contains(event.getX(), event.getY())) {
                    return true;
                }
            }
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            FloatPair match = null;
            // Searched from the end, so where regions overlap the later-drawn entry, painted on
            // top, wins.
            for (int i = hitRegions.size() - 1; i >= 0; i--) {
                FloatPair pair = hitRegions.get(i);
                if (((RectF) pair.first).contains(event.getX(), event.getY())) {
                    match = pair;
                    break;
                }
            }
            if (match != null) {
                MediaItem item = (MediaItem) match.second;
                if (item != null) {
                    // The base click runs first, for its click handling and accessibility event,
                    // and then the item goes to the listener.
                    super.performClick();
                    if (listener != null) {
                        listener.convert(item);
                    }
                    return true;
                }
            }
            return false;
        }
        // Move, cancel and other actions are consumed, so the gesture keeps arriving until UP.
        return true;
    }

    /**
     * Always reports the click as handled; a click invoked directly, without a touch, resolves no
     * item and notifies no listener.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

}
