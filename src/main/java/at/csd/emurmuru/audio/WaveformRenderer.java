/*
 * Draws the bitmaps for one display tile: a waveform curve over a grid with S1 and S2 labels, and
 * a spectrogram tile with a border row above and below. renderWaveform draws the grid first, the
 * curve over it and the labels last. renderSpectrogram maps each value through
 * Spectrogram.valueToColor and turns the tile upside down.
 */
package at.csd.emurmuru.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import at.csd.emurmuru.R;

public class WaveformRenderer {

    /**
     * A label is drawn only for a time whose offset s1x = time + start - referenceTime lies
     * strictly within ±0.5. It is placed at s1x * 10 * xscale minus half the label width, so s1x
     * 0.05 with xscale 100 centres it at x = 50.
     */
    private static void drawCurveLabels(
            boolean scaleFactor10,
            String title,
            float[] time,
            float start,
            float referenceTime,
            int xscale,
            int height,
            Context ctx,
            Canvas canvas
    ) {
        float regTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.S1S2_text_dime);
        float textSize = scaleFactor10
                ? ctx.getResources().getDimensionPixelSize(R.dimen.S1S2_text_small_dime)
                : regTextSize;

        Paint paint = new Paint();
        paint.setColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.sound_curve));
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        String longestWord = "S1";
        // The bounds are measured on "S1" whichever title is drawn, so both labels get the same
        // box size.
        paint.getTextBounds(longestWord, 0, longestWord.length(), bounds);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE); // white background
        backgroundPaint.setStyle(Paint.Style.FILL);
        for (float s1time : time) {
            float s1x = (s1time + start) - referenceTime;
            if (Math.abs(s1x) < 0.5f) {
                float x = (s1x * 10.0f * xscale) - ((float) bounds.width() / 2.0f);
                float y;
                int bgLeft, bgTop, bgRight, bgBottom;
                // S1 sits one text height below 5% of the height, and any other title sits one
                // text height plus 8 px lower. A white box with 4 px margins is painted behind the
                // text.
                if (title.contains("S1")) {
                    y = (float) height * 0.05f + (float) bounds.height();
                    bgLeft = (int) x - 4;
                    bgTop = (int) (y - (float) bounds.height()) - 4;
                    bgRight = (int) (x + (float) bounds.width()) + 4;
                    bgBottom = (int) y + 4;
                } else {
                    y = (float) height * 0.05f + (float) bounds.height() * 2f + 8f;
                    bgLeft = (int) x - 4;
                    bgTop = (int) (y - (float) bounds.height() - 4);
                    bgRight = (int) (x + (float) bounds.width() + 4);
                    bgBottom = (int) y + 4;
                }
                Rect backgroundRect = new Rect(bgLeft, bgTop, bgRight, bgBottom);
                canvas.drawRect(backgroundRect, backgroundPaint);
                canvas.drawText(title, x, y, paint);
            }
        }
    }

    public static int getLabelGap() {
        return 1;
    }

    public static int getAxisGap() {
        return 1;
    }

    /**
     * 0 maps to height / 2, Short.MAX_VALUE to height and -32767 to 0, so positive samples move
     * toward the bottom of the canvas.
     */
    private static float scaleSample(float sample, int height) {
        return height / 2.0f * (sample / Short.MAX_VALUE + 1.0f);
    }

    /**
     * renderWaveform passes its scaleFactor as scaleFactor10. Horizontal lines are spaced twice
     * the canvas width apart, going both ways from the vertical middle: width 40 and height 400
     * give lines at 280, 120, 360 and 40.
     */
    private static void drawGrid(int scaleFactor10, int height, Canvas canvas, Context ctx) {
        Path gridPath = new Path();
        Paint gridPathPaint = new Paint();
        gridPathPaint.setColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.time_scale_deci));
        gridPathPaint.setStrokeWidth(0);
        gridPathPaint.setStyle(Paint.Style.STROKE);
        int quantisation = canvas.getWidth() * 2;
        int animationHeightStart = canvas.getHeight() / 2;
        for (int h = 0; h < canvas.getHeight() / quantisation / 2; h++) {
            int yUp = ((h + 1) * quantisation) + animationHeightStart;
            if (yUp < canvas.getHeight()) {
                gridPath.moveTo(0, yUp);
                gridPath.lineTo(canvas.getWidth() - 1, yUp);
            }
            int yDown = animationHeightStart - ((h + 1) * quantisation);
            if (yDown < canvas.getHeight()) {
                gridPath.moveTo(0, yDown);
                gridPath.lineTo(canvas.getWidth() - 1, yDown);
            }
        }

        // A multiple of 10 gets a 6 px vertical line at x = 0 in its own colour, other even values
        // get a thin one in the grid path, and odd values get none.
        if (scaleFactor10 % 10 == 0) {
            Path seconds = new Path();
            Paint secondsPaint = new Paint();
            secondsPaint.setStyle(Paint.Style.STROKE);
            secondsPaint.setStrokeWidth(6);
            secondsPaint.setColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.time_scale_seconds));
            seconds.moveTo(0, height * 1f);
            seconds.lineTo(0, height * 0f);
            canvas.drawPath(seconds, secondsPaint);
        } else if (scaleFactor10 % 2 == 0) {
            gridPath.moveTo(0, height * 1f);
            gridPath.lineTo(0, height * 0f);
        }
        canvas.drawPath(gridPath, gridPathPaint);
    }

    public static Bitmap renderSpectrogram(
            float[][] spectrogram,
            double minValue,
            double maxValue
    ) {
        // size_x is the number of spectrum rows and becomes the bitmap height plus two border
        // rows, while size_y becomes its width. The tile must have at least one row.
        int size_x = spectrogram.length;
        int size_y = spectrogram[0].length;
        int[] buffer = new int[size_y * (size_x + 2)];
        int it = 0;
        // Buffer row 0 and the last buffer row form the border, both coloured for minValue.
        for (int x = 0; x < 1; x++) {
            for (int y = 0; y < size_y; y++) {
                buffer[it++] = Spectrogram.valueToColor(minValue, maxValue, minValue);
            }
        }
        for (int p = (size_x + 1) * size_y; p < buffer.length; p++) {
            buffer[p] = Spectrogram.valueToColor(minValue, maxValue, minValue);
        }
        for (int x = 0; x < size_x; x++) {
            for (int y = 0; y < size_y; y++) {
                // Bitmap row x + 1 takes spectrogram row size_x - 1 - x, so the last spectrum row
                // appears at the top.
                buffer[size_y * (x + 1) + y] =
                        Spectrogram.valueToColor(spectrogram[size_x - 1 - x][y], maxValue, minValue);
            }
        }
        return Bitmap.createBitmap(buffer, size_y, size_x + 2, Bitmap.Config.ARGB_8888);
    }

    private static void drawCurves(boolean scaleFactor10, Context ctx, float[] s1time,
                                   float[] s2time, int scaleFactor,
                                   float start, int width, int height, Canvas canvas) {
        // scaleFactor 3 gives a referenceTime of 0.3, and the bitmap width is passed on as the
        // label x scale.
        float referenceTime = scaleFactor / 10f;
        if (s1time != null) {
            drawCurveLabels(scaleFactor10, "S1", s1time, start, referenceTime, width, height,
                    ctx, canvas);
        }
        if (s2time != null) {
            drawCurveLabels(scaleFactor10, "S2", s2time, start, referenceTime, width, height,
                    ctx, canvas);
        }
    }

    public static Bitmap renderWaveform(
            boolean scaleFactor10,
            float[] buffer,
            int scaleFactor,
            int width, int height,
            float sample0, float sample1, float sample2, float sample3,
            Context ctx, float[] s1time, float[] s2time, float start) {
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888); //This creates the Bitmap we'll return
        Canvas canvas = new Canvas(bitmap); //This is our main tool for drawing
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();  //This is our brush
        paint.setColor(androidx.core.content.ContextCompat.getColor(ctx, R.color.sound_curve));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        // Dividing by the buffer length puts the last buffer point exactly at x = width.
        float dist = width;
        dist /= buffer.length; //This is how far to move as we build out the path
        float x = 0;
        // sample1 at x = -dist and sample0 at x = 0 come before the buffer, and sample2 and
        // sample3 follow one and two steps past its last point. The curve therefore runs off both
        // edges instead of ending at them.
        path.moveTo(x - dist, scaleSample(sample1, height));
        path.lineTo(x, scaleSample(sample0, height));
        for (float v : buffer) {
            x += dist;
            path.lineTo(x, scaleSample(v, height));
        }
        path.lineTo(x + dist, scaleSample(sample2, height));
        path.lineTo(x + dist + dist, scaleSample(sample3, height));

        // The grid is drawn before the curve so that the curve covers it.
        drawGrid(scaleFactor, height, canvas, ctx);

        canvas.drawPath(path, paint);

        drawCurves(scaleFactor10, ctx, s1time, s2time, scaleFactor, start, width, height, canvas);

        return bitmap;
    }
}
