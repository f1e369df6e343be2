/*
 * Doubles the sample rate of a block of 16-bit samples and returns the result as little-endian
 * 16-bit PCM. The input is zero-stuffed to twice its length and run through a fixed FIR filter.
 * The filter history starts at zero on every call, so nothing carries over between calls, and each
 * result holds 4 bytes per input sample.
 */
package at.csd.emurmuru.audio;

public class Interpolator2x {

    public static byte[] interpolate(short[] signal) {
        float[] interpolationTaps = new float[]{
                -1.4317942e-18f,
                -0.0021029175f,
                3.7085998e-18f,
                0.0050179334f,
                -6.988291e-18f,
                -0.009789669f,
                1.1212902e-17f,
                0.017113118f,
                -1.6182027e-17f,
                -0.027979946f,
                2.1562264e-17f,
                0.04404624f,
                -2.6919356e-17f,
                -0.06868036f,
                3.17692e-17f,
                0.11057657f,
                -3.5640413e-17f,
                -0.2018604f,
                3.8138595e-17f,
                0.6334007f,
                1.0005175f,
                0.6334007f,
                3.8138595e-17f,
                -0.2018604f,
                -3.5640413e-17f,
                0.11057657f,
                3.17692e-17f,
                -0.06868036f,
                -2.6919356e-17f,
                0.04404624f,
                2.1562264e-17f,
                -0.027979946f,
                -1.6182027e-17f,
                0.017113118f,
                1.1212902e-17f,
                -0.009789669f,
                -6.988291e-18f,
                0.0050179334f,
                3.7085998e-18f,
                -0.0021029175f,
                -1.4317942e-18f
        };

        float[] interpolationHistory = new float[interpolationTaps.length];
        int interpolationHistoryPos = 0;

        int up = 2;

        byte[] buffer;
        {
            // Input i goes to slot 2i and slot 2i + 1 stays 0, so {5, 7} becomes {5, 0, 7, 0}.
            short[] upsampled = new short[signal.length * 2];
            for (int i = 0; i < signal.length; i++) {
                upsampled[i * 2] = signal[i];
                upsampled[1 + i * 2] = 0;
            }

            float[] buf = new float[upsampled.length];

            for (int i = 0; i < up * signal.length; i++) {
                // The sample is written into the circular history first, then read backwards with
                // wrap-around, so interpolationTaps[k] multiplies the value k steps back.
                // Positions before the start of the block count as zero.
                interpolationHistory[interpolationHistoryPos] = upsampled[i];
                int p = interpolationHistoryPos;
                float acc = 0f;
                for (var tap : interpolationTaps) {
                    acc += tap * interpolationHistory[p];
                    p--;
                    if (p < 0) {
                        p = interpolationTaps.length - 1;
                    }
                }
                buf[i] = acc;
                interpolationHistoryPos++;
                if (interpolationHistoryPos >= interpolationTaps.length) {
                    interpolationHistoryPos = 0;
                }
            }

            // Values outside the 16-bit range saturate through clampToShort instead of wrapping.
            buffer = PcmUtil.toPcmBytes(buf);
        }
        return buffer;
    }
}
