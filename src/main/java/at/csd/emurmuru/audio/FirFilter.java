/*
 * Streams 16-bit samples through a windowed-sinc low-pass FIR filter and keeps only every
 * decimation-th output. createLowPass designs the taps, and filter can then be called repeatedly.
 * The circular history, its write position and the decimation counter persist between calls, so
 * consecutive blocks are filtered as one continuous signal.
 */
package at.csd.emurmuru.audio;

import java.util.ArrayList;

public class FirFilter {

    /**
     * Coefficients in time order: taps[0] weights the newest sample and taps[k] the sample k steps
     * older.
     */
    private final float[] taps;
    /**
     * Circular buffer of the last taps.length inputs; bufferPos is where the next sample is
     * written.
     */
    private final float[] history;
    private int bufferPos = 0;
    /**
     * Counts input samples modulo decimation, and an output is produced only when it is 0. A
     * decimation of 0 or 1 resets it on every sample, so every sample yields an output.
     */
    private int decimateCount = 0;
    private final int decimation;

    public FirFilter(float[] taps, int decimation) {
        this.taps = taps;
        this.history = new float[taps.length];
        this.decimation = decimation;
    }

    /**
     * Returns null on invalid input. The result is a Blackman-windowed sinc low-pass whose taps
     * sum to gain, so gain 3 gives a DC gain of 3.
     */
    public static FirFilter createLowPass(int decimation,
                                          float gain,
                                          int sampling_freq,
                                          float fa,
                                          float transition_width,
                                          float attenuation_db) {
        if (sampling_freq <= 0) {
            timber.log.Timber.e(".createLowPass: input check failed: sampling_freq > 0");
            return null;
        }
        if (fa <= 0 || fa > sampling_freq / 2f) {
            timber.log.Timber.e(".createLowPass: input check failed: 0 < fa <= sampling_freq / 2");
            return null;
        }
        if (transition_width <= 0) {
            timber.log.Timber.e(".createLowPass: input check failed: transition_width > 0");
            return null;
        }
        // With build's values of 10 dB, 4000 Hz and 200 Hz, m = 40000 / 4400 truncates to 9, which
        // is already odd.
        int m = (int) ((attenuation_db * sampling_freq) / (transition_width * 22));
        // filter length must be odd
        if ((m & 1) == 0) {
            m++;
        }
        float[] h = new float[m];
        float[] w = blackmanWindow(m);
        int i, j;
        // mm is the centre index, so tap j + mm holds the ideal response at offset j for j from
        // -mm to mm.
        int mm = (m - 1) / 2;
        // h is just h_d multiplied by the window coefficients
        float freq_coef = 2 * (float) Math.PI * fa / sampling_freq;
        for (j = -mm; j <= mm; j++) {
            if (j == 0) {
                // At j = 0, sin(j·c)/(jπ) is 0/0, so its limit c/π is used instead; for 100 Hz at
                // 4000 Hz that is 0.05 times the window value.
                h[j + mm] = freq_coef / (float) Math.PI * w[j + mm];
            } else {
                h[j + mm] = (float) Math.sin(j * freq_coef) / (j * (float) Math.PI) * w[j + mm];
            }
        }
        // The taps are symmetric about mm, so the total is the centre tap plus twice the right
        // half.
        float sum = h[mm];
        for (i = 1; i <= mm; i++) {
            sum += 2 * h[i + mm];
        }
        // normalize coefs
        for (i = 0; i < m; i++) {
            h[i] *= (gain / sum);
        }
        return new FirFilter(h, decimation);
    }

    /**
     * For L = 9 the middle point i = 4 gives 0.42 + 0.5 + 0.08 = 1, and the values fall off toward
     * both ends.
     */
    private static float[] blackmanWindow(int L) {
        float[] w = new float[L];
        int i;
        for (i = 0; i < L; i++) {
            w[i] = (float) (0.42 -
                            0.5 * Math.cos(2 * Math.PI * i / (L - 1)) +
                            0.08 * Math.cos(4 * Math.PI * i / (L - 1)));
        }
        return w;
    }


    public ArrayList<Float> filter(
            short[] input) {
        ArrayList<Float> output = new ArrayList<>();
        for (short x : input
        ) {
            // The new sample is stored before convolving so that the first tap meets it.
            history[bufferPos] = x;
            if (decimateCount == 0) {
                int p = bufferPos;
                float acc = 0;
                // Walks backwards from the newest sample, wrapping from index 0 to the end, so
                // each tap meets the sample of its age.
                for (var tap : taps) {
                    acc += tap * history[p];
                    p--;
                    if (p < 0) {
                        p = taps.length - 1;
                    }
                }
                output.add(acc);
            }
            // With decimation 20, a fresh filter given 4000 samples emits outputs at inputs 0, 20,
            // ..., 3980, which is 200 values.
            decimateCount++;
            if (decimateCount >= this.decimation) {
                decimateCount = 0;
            }
            bufferPos++;
            if (bufferPos >= taps.length) {
                bufferPos = 0;
            }
        }
        return output;
    }
}
