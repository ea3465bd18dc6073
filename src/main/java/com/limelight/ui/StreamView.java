package com.limelight.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import unnamed.ImeCoordinator;
import unnamed.InputListener;
import unnamed.StreamInputConnection;

/**
 * The surface the stream is decoded onto. It keeps the stream's aspect ratio inside the space it
 * is given (or covers it, in cover mode), knows the part of itself the video fills (the
 * viewport, which input maps to), and gives the input method a connection that sends text to the
 * host.
 */
public class StreamView extends SurfaceView {
    /** Width over height of the stream; 0 fills the given space. */
    private double desiredAspectRatio;
    private boolean coverMode;
    /** The part of the view the video fills; a negative width means the whole view. */
    public int viewportLeft;
    public int viewportTop;
    public int viewportWidth = -1;
    public int viewportHeight = -1;
    public ImeCoordinator imeCoordinator;
    public InputListener inputListener;
    public StreamInputConnection inputConnection;
    public StreamInputConnection activeConnection;
    /** What a float-ball dialog hangs on the view while it shows. */
    public Object holder;

    public StreamView(Context context) {
        super(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesiredAspectRatio(double aspectRatio) {
        desiredAspectRatio = aspectRatio;
    }

    public void setCoverMode(boolean cover) {
        if (coverMode != cover) {
            coverMode = cover;
            requestRelayout();
        }
    }

    public void setImeCoordinator(ImeCoordinator coordinator) {
        imeCoordinator = coordinator;
    }

    public void setInputCallbacks(InputListener listener) {
        inputListener = listener;
    }

    public void requestRelayout() {
        requestLayout();
        invalidate();
    }

    /** The video fills the whole view again. */
    public void clearViewport() {
        viewportLeft = 0;
        viewportTop = 0;
        viewportWidth = -1;
        viewportHeight = -1;
    }

    /** Forgets the stream's layout: whole-view viewport, no aspect ratio, no cover mode. */
    public void clear() {
        clearViewport();
        desiredAspectRatio = 0.0;
        coverMode = false;
        requestRelayout();
    }

    public int getContentLeft() {
        return viewportWidth > 0 ? viewportLeft : 0;
    }

    public int getContentTop() {
        return viewportWidth > 0 ? viewportTop : 0;
    }

    public int getContentWidth() {
        return viewportWidth > 0 ? viewportWidth : getWidth();
    }

    public int getContentHeight() {
        return viewportHeight > 0 ? viewportHeight : getHeight();
    }

    /** Size of the area the stream shows in. */
    public int getStreamWidth() {
        return getContentWidth();
    }

    public int getStreamHeight() {
        return getContentHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (desiredAspectRatio <= 0.0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Fit: the side that would overflow is shortened. Cover: the other side is lengthened.
        boolean widthLimited = width < height * desiredAspectRatio;
        if (widthLimited != coverMode) {
            height = (int) (width / desiredAspectRatio);
        } else {
            width = (int) (height * desiredAspectRatio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (imeCoordinator == null) {
            return null;
        }
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        StreamInputConnection previous = inputConnection;
        if (previous != null) {
            previous.closeConnection();
        }
        StreamInputConnection connection = new StreamInputConnection(this, imeCoordinator.beginSession(),
                imeCoordinator.textState);
        inputConnection = connection;
        activeConnection = connection;
        return connection;
    }
}
