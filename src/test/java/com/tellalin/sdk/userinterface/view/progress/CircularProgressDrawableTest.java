/*
 * Draws the progress drawable at fixed 100 × 80 bounds onto a canvas that writes each circle and
 * arc as a text line, then compares the lines for determinate and indeterminate modes.
 */
package com.tellalin.sdk.userinterface.view.progress;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircularProgressDrawableTest {

    /** Writes down each circle and arc drawn, with the paint's colour and stroke at that time. */
    private static class RecordingCanvas extends Canvas {
        final StringBuilder drawn = new StringBuilder();

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            drawn.append(String.format("circle %.2f,%.2f r%.2f %s %08x w%.0f%n", cx, cy, radius, paint.getStyle(), paint.getColor(), paint.getStrokeWidth()));
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            drawn.append(String.format("arc %s from %.0f sweep %.0f %s %08x w%.0f%n", oval.toShortString(), startAngle, sweepAngle, paint.getStyle(), paint.getColor(), paint.getStrokeWidth()));
        }
    }

    private static String draw(CircularProgressDrawable drawable) {
        RecordingCanvas canvas = new RecordingCanvas();
        // The shorter side, 80, sets the circle: centre (50, 40), and the expected outer radius 35
        // is 40 less half the 10-pixel stroke.
        drawable.setBounds(0, 0, 100, 80);
        drawable.draw(canvas);
        return canvas.drawn.toString();
    }

    private static CircularProgressDrawable build() {
        return new CircularProgressDrawable.Builder().setStrokeWidth(10).setBorderColor(Color.GRAY)
                .setProgressColor(Color.RED).setFillColor(Color.WHITE).build();
    }

    @Test
    public void determinateProgressIsAFractionOfTheCircleFromTheTop() {
        CircularProgressDrawable drawable = build();
        drawable.setProgress(0.25f);

        // The border is Color.GRAY with a 1-pixel stroke, and the fill radius 26.25 is three
        // quarters of 35. The arc box is 60 × 60; 0.25 × 360 gives the 90-degree sweep, starting
        // at 270, the top in canvas angles.
        assertEquals(String.format("circle 50.00,40.00 r35.00 STROKE ff888888 w1%n"
                + "circle 50.00,40.00 r26.25 FILL ffffffff w1%n"
                + "arc [20.0,10.0][80.0,70.0] from 270 sweep 90 STROKE ffff0000 w10%n"), draw(drawable));
    }

    @Test
    public void indeterminateProgressIsAQuarterArcFromTheGivenAngle() {
        CircularProgressDrawable drawable = build();
        drawable.setIndeterminate(true);
        drawable.setProgress(45f);

        String drawn = draw(drawable);

        // Here the progress value becomes the start angle while the sweep stays 90; index 2 picks
        // the arc line after both circles.
        assertEquals("arc [20.0,10.0][80.0,70.0] from 45 sweep 90 STROKE ffff0000 w10", drawn.split(String.format("%n"))[2]);
    }
}
