/*
 * Turns a recording into paired waveform rows and spectrogram tiles for display. build low-pass
 * filters, decimates and rescales the filtered signal. It also resamples the original through
 * Resampler, computes its spectrogram through Spectrogram, crops it for the rates 1000 and 4000,
 * and passes everything to buildFrames. buildFrames cuts the waveform into rows of nr_frames
 * samples and the spectrogram into tiles size_x columns wide. It adds fill on both sides and tops
 * up the shorter list, so index i of rows pairs with index i of blocks.
 */
package at.csd.emurmuru.audio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

public class SpectrogramBuilder {

    /**
     * rows and blocks come out of buildFrames with equal sizes. samples is the spectrum it was
     * given, and minValue and maxValue hold the two ends of its colour range.
     */
    public static class Frames {
        public ArrayList<float[]> rows = null;
        public ArrayList<float[][]> blocks = null;
        public double[][] samples = null;
        public double minValue = 0.0;
        public double maxValue = 0.0;
    }

    /**
     * spectrum_reduced needs at least one row because its first row's length is read, and the crop
     * helpers return an empty array for an empty spectrum.
     */
    public static Frames buildFrames(
            int nr_frames,
            float paddingRatio,
            int size_x,
            ArrayList<Float> filtered,
            Resampler.ResampleResult resampled,
            double[][] spectrum_reduced,
            int signalRate
    ) {
        float[] builderPcmRow;
        int i;
        ArrayList<float[]> pcmRows = new ArrayList<>();

        int pcmRowIdx = 0;

        // padding
        float[] padding = new float[nr_frames];
        Arrays.fill(padding, 0f);
        // The bound is compared as a float, so build's 1.5 * 10 gives 15 fill rows. All of them
        // are the same zero array instance, so it must not be written through rows.
        for (i = 0; i < paddingRatio * size_x; i++, pcmRowIdx++) {
            pcmRows.add(padding);
        }

        // signal
        builderPcmRow = new float[nr_frames];
        Arrays.fill(builderPcmRow, 0f);

        int rowPos = 0;
        // Filtered samples fill rows of nr_frames in order, and a final partial row keeps zeros in
        // its unused tail: 45 samples with nr_frames 20 give rows of 20, 20 and 5 + 15 zeros.
        for (i = 0; i < filtered.size(); i++) {
            builderPcmRow[rowPos] = filtered.get(i);
            if (++rowPos == nr_frames) {
                pcmRows.add(builderPcmRow);
                pcmRowIdx++;
                builderPcmRow = new float[nr_frames];
                Arrays.fill(builderPcmRow, 0f);
                rowPos = 0;
            }
        }
        if (rowPos != 0) {
            pcmRows.add(builderPcmRow);
            pcmRowIdx++;
        }

        // padding
        padding = new float[nr_frames];
        Arrays.fill(padding, 0f);
        for (i = 0; i < paddingRatio * size_x; i++, pcmRowIdx++) {
            pcmRows.add(padding);
        }

        int spectrogramIdx = 0;

        ArrayList<float[][]> frames = new ArrayList<>();
        float[][] spectrogramFrame;
        // Every cell without spectrum data, in fill tiles, side columns and past the end, is set
        // to range.min.
        Spectrogram.ColorRange range = Spectrogram.computeColorRange(spectrum_reduced, new double[][]{}, resampled.outputRate);

        // padding
        int frame_x = spectrum_reduced.length;
        // frame_x is the number of spectrum rows (the first index) and frame_y the number of
        // columns. Each tile is frame_x by size_x.
        int frame_y = spectrum_reduced[0].length;

        for (i = 0; i < paddingRatio * size_x; i++, spectrogramIdx++) {
            spectrogramFrame = new float[frame_x][size_x];
            for (float[] s : spectrogramFrame) {
                Arrays.fill(s, (float) range.min);
            }
            frames.add(spectrogramFrame);
        }

        // columns of padding on each side of the spectrum
        int offset = (int) Math.round(3.2);
        // offset is 3, so 50 columns become 56, with the original data in columns 3 to 52 and
        // range.min on both sides.
        frame_y += 2 * offset;

        double[][] spectrum_padded = new double[frame_x][frame_y];

        for (int x = 0; x < frame_y; x++) {
            for (int y = 0; y < frame_x; y++) {
                if (x >= offset && x < frame_y - offset) {
                    spectrum_padded[y][x] = spectrum_reduced[y][x - offset];
                } else {
                    spectrum_padded[y][x] = (float) range.min;
                }
            }
        }

        // signal
        double[][] spectrum_reduced_crop = spectrum_padded;

        // One tile per size_x columns, per signalRate samples rounded up. In build, a 1 s clip at
        // 4000 Hz gives 200 filtered samples and nr_frames 20, so ceil(200 / 20) * 10 = 100, that
        // is ten tiles to match the ten waveform rows.
        int signalsize = (int) ((Math.ceil((float) filtered.size() / signalRate)) * size_x);

        for (i = 0; i < signalsize; i += size_x, spectrogramIdx++) {
            spectrogramFrame = new float[frame_x][size_x];
            for (int x = 0; x < size_x; x++) {
                for (int y = 0; y < frame_x; y++) {
                    // Reading starts at column 0 of the padded array, so the first tile begins
                    // with the three fill columns. Column indices at or past the original column
                    // count get range.min.
                    if (i + x < frame_y - 2 * offset) {
                        spectrogramFrame[y][x] = (float) spectrum_reduced_crop[y][i + x];
                    } else {
                        spectrogramFrame[y][x] = (float) range.min;
                    }
                }
            }
            frames.add(spectrogramFrame);
        }

        // padding
        for (i = 0; i < paddingRatio * size_x; i++) {
            spectrogramFrame = new float[frame_x][size_x];
            for (float[] s : spectrogramFrame) {
                Arrays.fill(s, (float) range.min);
            }
            // Trailing fill tiles are added only while there are fewer tiles than rows.
            if (spectrogramIdx < pcmRowIdx) {
                frames.add(spectrogramFrame);
                spectrogramIdx++;
            }
        }

        // These two loops even out the counts, adding fill tiles if rows are ahead, or more copies
        // of the last padding array if tiles are ahead. Afterwards rows.size() equals
        // blocks.size().
        while (spectrogramIdx < pcmRowIdx) {
            spectrogramFrame = new float[frame_x][size_x];
            for (float[] s : spectrogramFrame) {
                Arrays.fill(s, (float) range.min);
            }
            frames.add(spectrogramFrame);
            spectrogramIdx++;
        }

        while (pcmRowIdx < spectrogramIdx) {
            pcmRows.add(padding);
            pcmRowIdx++;
        }

        Frames ret = new Frames();
        ret.rows = pcmRows;
        ret.blocks = frames;
        ret.samples = spectrum_reduced;
        // Stored swapped: SoundListAdapter hands them to renderSpectrogram swapped back.
        ret.minValue = range.max;
        ret.maxValue = range.min;

        return ret;
    }

    private static final int WINDOW_SIZE = 10;

    /**
     * Keeps the first (int)(length * 0.75) rows with all their columns, so 100 rows become 75. A
     * spectrum with no rows, or with an empty first row, yields an empty array.
     */
    private static double[][] cropToThreeQuarters(double[][] spectrum) {
        if (spectrum.length > 0 && spectrum[0].length > 0) {
            double[][] spectrum_reduced = new double[(int) (spectrum.length * 1.5 / 2.0)][spectrum[0].length];
            for (int p = 0; p < spectrum_reduced.length; p++) {
                for (int q = 0; q < spectrum_reduced[0].length; q++) {
                    spectrum_reduced[p][q] = spectrum[p][q];
                }
            }
            return spectrum_reduced;
        }
        return new double[][]{};
    }

    /**
     * Keeps the first (int)(length * 0.8) rows, so 100 become 80, and returns an empty array for
     * the same empty cases as cropToThreeQuarters.
     */
    private static double[][] cropToFourFifths(double[][] spectrum) {
        if (spectrum.length > 0 && spectrum[0].length > 0) {
            double[][] spectrum_reduced = new double[(int) (spectrum.length * 4.0 / 5.0)][spectrum[0].length];
            for (int p = 0; p < spectrum_reduced.length; p++) {
                for (int q = 0; q < spectrum_reduced[0].length; q++) {
                    spectrum_reduced[p][q] = spectrum[p][q];
                }
            }
            return spectrum_reduced;
        }
        return new double[][]{};
    }

    /**
     * After the loop, min holds the largest value (at least 0) and max the smallest (at most 0),
     * and scale is the larger magnitude of the two. A peak of 1000 gives mul 21.2992, so -500
     * becomes -10649.6. An all-zero or empty list keeps mul at 1.
     */
    public static ArrayList<Float> normalizeSamples(ArrayList<Float> filtered) {
        ArrayList<Float> normalised = new ArrayList<>();
        Float min = 0f;
        Float max = 0f;
        for (Float x : filtered) {
            if (x > min) {
                min = x;
            }
            if (x < max) {
                max = x;
            }
        }

        float scale = Math.max(min, Math.abs(max));
        float mul = Math.abs(-21299.2f) / scale;
        if (scale == 0) mul = 1;

        for (Float x : filtered) {
            normalised.add(
                    x > min ? 21298.549f
                            : x < max ? -21299.2f
                            : x * mul);
        }

        return normalised;
    }

    /**
     * Draws ticks on a transparent bitmap 50 px wide and three quarters as tall as list. list must
     * already have a height, since Bitmap.createBitmap throws for a zero height.
     */
    public static Bitmap renderScale(RecyclerView list, double[][] original, int scaleFactor) {
        if (original == null || original.length == 0) return null;

        int height = (int) (3f * list.getHeight() / 4f);

        Bitmap scale = Bitmap.createBitmap(50, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(scale);

        Paint paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5);

        int axisGap = WaveformRenderer.getAxisGap();
        int labelGap = WaveformRenderer.getLabelGap();

        int gap = axisGap + labelGap;

        float scaledCurveHeight = (3f * list.getHeight() / 4f);
        int originalCurveHeight = original.length;

        // gap is 2 because both helpers return 1. With a list height of 800 the bitmap is 600 px,
        // and 98 rows give 600 / 100 = 6 px per unit, of which 12 px are inactive and 588 active.
        float waveformDisplacement0 = scaledCurveHeight / (originalCurveHeight + gap);

        float waveformInactiveLength = gap * waveformDisplacement0;
        float waveformActiveLength = scaledCurveHeight - waveformInactiveLength;

        float pxPerSecond = waveformActiveLength / scaleFactor;

        float pxPerGap = labelGap * waveformDisplacement0;
        float tickY = height - pxPerGap;
        // With scaleFactor 4 the step is 147 px from a start of 594, so ticks land at 447, 300 and
        // 153. The two ends are skipped, which leaves scaleFactor - 1 ticks.
        for (int i = 0; i <= scaleFactor; i++) {
            if (i > 0 && i < scaleFactor) {
                c.drawLine(10, tickY, 25, tickY, paint);
            }
            tickY -= pxPerSecond;
        }

        return scale;
    }

    public static Frames build(int resampledRate, short[] original, short[] filtered) {

        ArrayList<Float> fl;
        float paddingRatio = 1.5f;
        int SAMPLE_RATE = 4000; // sampling rate
        double CUT_FREQ = 100;
        double TB = 200;
        double ATTENUATION = 10;
        int DECIMATION = (int) Math.floor(TB / 10); // magic number
        // The fixed constants pass every check in createLowPass, so fir is not null. DECIMATION is
        // 20, which takes the filtered signal from 4000 to 200 samples per second.
        FirFilter fir = FirFilter.createLowPass(
                DECIMATION,
                3f,
                SAMPLE_RATE,
                (float) CUT_FREQ,
                (float) TB,
                (float) ATTENUATION
        );
        fl = fir.filter(filtered);
        fl = normalizeSamples(fl);
        // For each second of input at SAMPLE_RATE, this gives the filtered samples per tenth of a
        // second: 200 / 10 = 20. The same value is passed as signalRate below.
        int nr_frames = (int) Math.floor(fl.size() / (filtered.length / (float) SAMPLE_RATE * WINDOW_SIZE));
        Resampler.ResampleResult result = Resampler.resample(original, SAMPLE_RATE, 2, resampledRate);
        double[][] spectrum = Spectrogram.computeSpectrogram(result.samples, result.outputRate);
        // crop the spectrogram depending on the resampling rate
        if (resampledRate == 1000) {
            spectrum = cropToFourFifths(spectrum);
        } else if (resampledRate == 4000) {
            spectrum = cropToThreeQuarters(spectrum);
        }
        return SpectrogramBuilder.buildFrames(nr_frames, paddingRatio, WINDOW_SIZE, fl, result, spectrum, nr_frames);
    }
}
