/*
 * Draws a circular progress indicator: a thin border circle, a filled inner disc whose radius is a
 * fraction of the ring's, and a round-capped arc. Instances come only from Builder, since the
 * constructor is private. In determinate mode setProgress takes a fraction that becomes a
 * clockwise sweep from the top. In indeterminate mode the value is the start angle of a fixed 90°
 * arc, which the caller advances to animate it. Because the mode decides how setProgress stores
 * its value, setIndeterminate should be called first.
 */
package com.tellalin.sdk.userinterface.view.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * Progress drawable extending Drawable
 */

public class CircularProgressDrawable extends Drawable {

    //paint to draw
    private final Paint paint;

    //arc stroke width
    private final int strokeWidth;

    //arc parameters
    private final RectF arcBounds;

    //sweep angle in degrees, or start angle when indeterminate
    private float progress=0f;

    //progress background circle radius  ratio floating between 0 - 1
    private float ratio;

    //progress bar color
    private int progressColor;

    //border color
    private int borderColor;

    //fill color
    private int fillColor;

    //Indeterminate parameter
    private boolean indeterminate;

    private CircularProgressDrawable(int strokeWidth, float ratio,
                                     int borderColor, int progressBarRingColor,int fillColor) {
        this.borderColor = borderColor;
        this.progressColor  = progressBarRingColor;
        this.fillColor = fillColor;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        this.strokeWidth = strokeWidth;

        this.arcBounds = new RectF();
        this.ratio = ratio;

        this.indeterminate = false;
    }

    public void setProgress(float progress){
        // Determinate 0.25 becomes a 90° sweep, while indeterminate 0.25 is a start angle of just
        // 0.25°.
        if(indeterminate) {
            this.progress = progress;
        }else this.progress=(360*progress);
        invalidateSelf();
    }

    public void setIndeterminate(boolean indeterminate){
        // Changing the mode neither rescales the stored value nor calls invalidateSelf, so nothing
        // redraws until the next setProgress.
        this.indeterminate = indeterminate;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
//        layout the circle within the drawable's bounds
        Rect r = getBounds();
        // Both divisions are integer divisions, e.g. 100x80 bounds with stroke 9 give 80/2 - 9/2 =
        // 40 - 4 = 36.
        float outerRadius = Math.min(r.height(), r.width()) / 2 - strokeWidth / 2;
        // With the default ratio of 0.75 and radius 36, the inner disc radius is 27.
        float fillRadius = ratio * outerRadius;
        // Centres a square of side 2*outerRadius, e.g. (100-72)/2 = 14 and (80-72)/2 = 4.
        float left = (r.width() - outerRadius * 2) / 2;
        float top = (r.height() - outerRadius * 2) / 2;

        //draw border circle
        paint.setStyle(Paint.Style.STROKE);
        // The border is always one pixel wide, whatever the arc stroke width.
        paint.setStrokeWidth(1);
        paint.setColor(borderColor);
        canvas.drawCircle(r.centerX(), r.centerY(), outerRadius, paint);

        //fill circle inside
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(r.centerX(), r.centerY(), fillRadius, paint);

        //ring stroke
        float offset = strokeWidth / 2;
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Insetting by half the stroke keeps the stroke inside the square, e.g. 18, 8, 82, 72 for
        // the numbers above.
        arcBounds.set(left + offset, top + offset, left + outerRadius * 2 - offset, top + outerRadius * 2 - offset);

        //draw progressbar according to indeterminate or determinate progressbar
//        indeterminate
        if(indeterminate) {
            // Canvas angles start at 3 o'clock and run clockwise, so the 90° arc begins wherever
            // the stored angle points.
            canvas.drawArc(arcBounds, progress, 90f, false, paint);
        }
        else canvas.drawArc(arcBounds, 270, progress, false, paint);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because of the anti-aliased edges and the alpha that setAlpha
        // can lower.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }


    /*CircularProgressDrawable Builder*/
    public static class Builder{
        int strokeWidth;
        /**
         * The other fields stay 0 unless set; a colour of 0 is fully transparent, and a stroke
         * width of 0 gives a hairline arc.
         */
        float ratio =0.75f;
        int borderColor;
        int progressColor;
        int fillColor;

        //stroke width
        Builder setStrokeWidth(int strokeWidth){
            this.strokeWidth = strokeWidth;
            return this;
        }

        //builder method
        public CircularProgressDrawable build(){
            return new CircularProgressDrawable(strokeWidth,
                    ratio,
                    borderColor,
                    progressColor,
                    fillColor);
        }

        //border color
        Builder setBorderColor(int borderColor){
            this.borderColor = borderColor;
            return this;
        }

        //progress color
        Builder setProgressColor(int progressColor){
            this.progressColor = progressColor;
            return this;
        }

        //fill color
        Builder setFillColor(int fillColor){
            this.fillColor =fillColor;
            return this;
        }

    }
}
