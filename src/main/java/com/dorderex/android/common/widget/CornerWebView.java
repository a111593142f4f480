/*
 * A web view that draws itself into an offscreen bitmap, cuts its four corners away with a
 * destination-out paint, then copies the bitmap onto the real canvas, so page content shows
 * rounded corners. setCornerSize supplies the width, height and radius used both to size the
 * bitmap and to shape the corner paths. draw stores the current scroll offsets in fields that the
 * four corner methods read, so those methods depend on being called from draw. JavaScript and the
 * app cache are switched on at construction.
 */
package com.dorderex.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 支付界面使用的圆角WebView控件
 */
public class CornerWebView extends WebView {
    /**
     * Set by setCornerSize and zero until then.
     */
    private float cornerRadius;
    private Paint cornerPaint;
    private Paint clearPaint;

    /**
     * Visible size supplied by setCornerSize rather than taken from layout; draw adds the scroll
     * offset to size the bitmap, and createBitmap throws if either sum is not positive.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Copied from the scroll position at the start of each draw so the corner paths follow the
     * visible window rather than the content origin.
     */
    private int scrollX;
    private int scrollY;

    public CornerWebView(Context context) {
        this(context, null);
    }

    public CornerWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
        initSettings();
    }

    private void initPaints(Context context) {
        // 创建圆角Paint
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT erases the destination wherever this paint draws, so filling a corner path makes
        // those pixels transparent; the white color matters only for its opaque alpha.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // 创建画笔
        clearPaint = new Paint();
        // No transfer mode means normal source-over drawing when the finished bitmap is copied
        // out.
        clearPaint.setXfermode(null);
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
    }

    public void setCornerSize(int width, int height, float radius) {
        cornerRadius = radius;
        viewWidth = width;
        viewHeight = height;
    }


    @Override
    public void draw(Canvas realCanvas) {
        scrollX = getScrollX();
        scrollY = getScrollY();

        // The bitmap spans from the content origin to the far edge of the visible window. For
        // example, width 300, height 400 and scrollY 500 give a 300x900 bitmap, so the scrolled
        // content lands at the coordinates it would have on screen.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth + scrollX, viewHeight + scrollY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        super.draw(canvas);

        // Corners are cut after super.draw so they erase rendered content rather than being
        // painted over by it.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        realCanvas.drawBitmap(bitmap, 0, 0, clearPaint);

        // A new bitmap is made and released on every frame; nothing keeps it after draw returns.
        bitmap.recycle();
        bitmap = null;
    }


    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, cornerRadius);
        path.lineTo(scrollX, scrollY);
        path.lineTo(cornerRadius, scrollY);
        RectF rectf = new RectF(scrollX, scrollY, scrollX + cornerRadius * 2, scrollY + cornerRadius * 2);
        // The arc starts at the top of the 2r bounding square and sweeps 90 degrees
        // counter-clockwise to its left side. Together with the two lines into the corner point,
        // it encloses only the area outside the quarter circle, which cornerPaint then erases.
        path.arcTo(rectf, -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, viewHeight + scrollY - cornerRadius);
        path.lineTo(scrollX, viewHeight + scrollY);
        path.lineTo(scrollX + cornerRadius, viewHeight + scrollY);
        RectF rectf = new RectF(scrollX, viewHeight + scrollY - cornerRadius * 2, scrollX + cornerRadius * 2, scrollY + viewHeight);
        path.arcTo(rectf, 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(viewWidth + scrollX, cornerRadius + scrollY);
        path.lineTo(viewWidth + scrollX, scrollY);
        path.lineTo(viewWidth + scrollX - cornerRadius, scrollY);
        RectF rectf = new RectF(viewWidth + scrollX - 2 * cornerRadius, scrollY, viewWidth + scrollX, scrollY + 2 * cornerRadius);
        path.arcTo(rectf, -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(viewWidth + scrollX - cornerRadius, scrollY + viewHeight);
        path.lineTo(viewWidth + scrollX, scrollY + viewHeight);
        path.lineTo(viewWidth + scrollX, scrollY + viewHeight - cornerRadius);
        RectF rectf = new RectF(viewWidth + scrollX - 2 * cornerRadius, scrollY + viewHeight - 2 * cornerRadius,
                                viewWidth + scrollX, scrollY + viewHeight);
        // Sweeps from the right side at 0 degrees clockwise to the bottom, enclosing the
        // bottom-right sliver the same way as the other corners.
        path.arcTo(rectf, 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }


    public void runJavascript(String scriptCode) {
        // Runs script by loading a javascript: URL, for example "close()" becomes
        // "javascript:close()"; no value is returned to the caller.
        loadUrl(String.format("javascript:%s", scriptCode));
    }

}
