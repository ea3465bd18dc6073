/*
 * Replacement span that draws one emoji glyph from a rasterizer's typeface in place of the spanned
 * text. getSize is expected to run first: it scales the glyph's stored metadata to the paint's
 * font height, saves the scale and width, and copies the paint's font metrics so the line keeps
 * its height. draw then fills the background when the paint has a background colour and draws two
 * chars with the emoji typeface, restoring the paint's typeface afterwards. When other character
 * spans cover the range, their draw state is first applied to a reused TextPaint copy.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class EmojiSpan extends ReplacementSpan {
    public final Rasterizer rasterizer;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Holds -1 until getSize runs; after that it is the scaled glyph width that draw uses for the
     * background rectangle.
     */
    public short width = -1;
    public float scale = 1.0f;
    /**
     * Created on first need and reused, so drawing with other spans present does not allocate a
     * new paint each time.
     */
    public TextPaint textPaint;

    public EmojiSpan(Rasterizer rasterizer) {
        ArgumentChecks.checkNotNull("rasterizer cannot be null", rasterizer);
        this.rasterizer = rasterizer;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint drawPaint;
        TextPaint plainPaint = null;
        if (charSequence instanceof Spanned) {
            CharacterStyle[] styles = ((Spanned) charSequence).getSpans(start, end, CharacterStyle.class);
            // The styled path runs unless there are no spans or the only span is this one. For
            // example, a lone EmojiSpan draws with the incoming paint, while an EmojiSpan together
            // with a colour span draws with a copy that carries that colour.
            if (styles.length != 0 && (styles.length != 1 || styles[0] != this)) {
                // Apply the other character spans to a copy of the paint
                TextPaint spanPaint = this.textPaint;
                if (spanPaint == null) {
                    spanPaint = new TextPaint();
                    this.textPaint = spanPaint;
                }
                spanPaint.set(paint);
                for (CharacterStyle characterStyle : styles) {
                    // Only non-metric spans update the copy, so size-related fields stay as in the
                    // incoming paint, matching what getSize measured.
                    if (!(characterStyle instanceof MetricAffectingSpan)) {
                        characterStyle.updateDrawState(spanPaint);
                    }
                }
                drawPaint = spanPaint;
                // The background fills from x to x plus the measured width, between top and
                // bottom. Colour and style are restored afterwards because the glyph is drawn with
                // the same paint.
                if (drawPaint != null && drawPaint.bgColor != 0) {
                    float right = this.width + x;
                    int color = drawPaint.getColor();
                    Paint.Style style = drawPaint.getStyle();
                    drawPaint.setColor(drawPaint.bgColor);
                    drawPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, top, right, bottom, drawPaint);
                    drawPaint.setStyle(style);
                    drawPaint.setColor(color);
                }
                // Calling getClass throws NullPointerException if EmojiProvider.get() returns
                // null.
                EmojiProvider.get().getClass();
                float baseline = y;
                if (drawPaint != null) {
                    paint = drawPaint;
                }
                Rasterizer rasterizer = this.rasterizer;
                EasyTierConfigManager metadata = rasterizer.manager;
                Typeface emojiTypeface = (Typeface) metadata.tertiary;
                Typeface previousTypeface = paint.getTypeface();
                paint.setTypeface(emojiTypeface);
                // Draws two chars starting at glyphIndex * 2 in the metadata's char array. For
                // example, glyphIndex 5 draws chars 10 and 11.
                canvas.drawText((char[]) metadata.primary, rasterizer.glyphIndex * 2, 2, x, baseline, paint);
                // The previous typeface is restored because this paint may be the caller's own
                // paint and is used again for the surrounding text.
                paint.setTypeface(previousTypeface);
                return;
            }
            // Without other spans, the background is drawn only when the paint is a TextPaint; a
            // plain Paint has no bgColor and skips that step.
            if (paint instanceof TextPaint) {
                plainPaint = (TextPaint) paint;
            }
        } else if (paint instanceof TextPaint) {
            plainPaint = (TextPaint) paint;
        }
        drawPaint = plainPaint;
        if (drawPaint != null && drawPaint.bgColor != 0) {
            float right = this.width + x;
            int color = drawPaint.getColor();
            Paint.Style style = drawPaint.getStyle();
            drawPaint.setColor(drawPaint.bgColor);
            drawPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, right, bottom, drawPaint);
            drawPaint.setStyle(style);
            drawPaint.setColor(color);
        }
        EmojiProvider.get().getClass();
        float baseline = y;
        Rasterizer rasterizer = this.rasterizer;
        EasyTierConfigManager metadata = rasterizer.manager;
        Typeface emojiTypeface = (Typeface) metadata.tertiary;
        Typeface previousTypeface = paint.getTypeface();
        paint.setTypeface(emojiTypeface);
        canvas.drawText((char[]) metadata.primary, rasterizer.glyphIndex * 2, 2, x, baseline, paint);
        paint.setTypeface(previousTypeface);
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Paint.FontMetricsInt metrics = this.fontMetrics;
        paint.getFontMetricsInt(metrics);
        // Font height is |descent - ascent|. For example, ascent -40 and descent 10 give 50.
        float fontHeight = Math.abs(metrics.descent - metrics.ascent) * 1.0f;
        Rasterizer rasterizer = this.rasterizer;
        MetadataTable item = rasterizer.getMetadataItem();
        int offset = item.fieldOffset(14);
        // Scale is the font height divided by the short stored at field 14 of the metadata item; 0
        // is used when that field is absent. For example, 50 / 100 = 0.5.
        this.scale = fontHeight / (offset != 0 ? ((ByteBuffer) item.buffer).getShort(offset + item.position) : (short) 0);
        MetadataTable repeatedItem = rasterizer.getMetadataItem();
        int repeatedOffset = repeatedItem.fieldOffset(14);
        if (repeatedOffset != 0) {
            ((ByteBuffer) repeatedItem.buffer).getShort(repeatedOffset + repeatedItem.position);
        }
        MetadataTable widthItem = rasterizer.getMetadataItem();
        int widthOffset = widthItem.fieldOffset(12);
        // Width is the short at field 12 times the scale, truncated to int and then to short. For
        // example, 120 * 0.5 = 60.
        this.width = (short) (int) ((widthOffset != 0 ? ((ByteBuffer) widthItem.buffer).getShort(widthOffset + widthItem.position) : (short) 0) * this.scale);
        // fontMetricsInt may be null when the caller only needs the width. Otherwise the paint's
        // metrics are copied so the span keeps the surrounding line height.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = metrics.ascent;
            fontMetricsInt.descent = metrics.descent;
            fontMetricsInt.top = metrics.top;
            fontMetricsInt.bottom = metrics.bottom;
        }
        return this.width;
    }
}
