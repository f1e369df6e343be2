/*
 * Converts between little-endian 16-bit PCM bytes and numeric sample arrays, and provides in-place
 * peak scaling and mean removal on double arrays. Both byte writers go through clampToShort, so
 * out-of-range values saturate.
 */
package at.csd.emurmuru.audio;

public class PcmUtil {

    /**
     * Returns an unsigned 0..65535 value, and callers cast it to short to get the sign back:
     * {0xFE, 0xFF} gives 65534, which casts to -2.
     */
    public static int readLeShort(byte[] b) {
        int low = b[0] & 0xFF;
        int high = (b[1] & 0xFF) << 8;
        return (high | low);
    }

    public static byte[] toPcmBytes(float[] samples) {
        byte[] out = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            short value = clampToShort(samples[i]);
            out[i * 2] = (byte) (value & 0xFF);
            out[i * 2 + 1] = (byte) ((value >> 8) & 0xFF);
        }
        return out;
    }

    /**
     * Clamps before rounding, so 40000 gives 32767. Math.round rounds halves up, so 1.5 gives 2
     * and -1.5 gives -1. NaN fails both checks and rounds to 0.
     */
    public static short clampToShort(float f) {
        if (f < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        if (f > Short.MAX_VALUE) {
            return Short.MAX_VALUE;
        }
        f = Math.round(f);
        return (short) f;
    }

    public static double[] bytesToDoubles(byte[] b, int offset) {
        // Expects an even number of bytes after offset; with an odd count the last iteration reads
        // one byte past the end and throws.
        double[] d = new double[(b.length - offset) / 2];
        int i, j;
        for (i = offset, j = 0; i < b.length; i += 2, j++) {
            byte[] x = new byte[]{b[i], b[i + 1]};
            d[j] = (short) PcmUtil.readLeShort(x);
        }
        return d;
    }

    public static byte[] doublesToBytes(double[] d) {
        byte[] out = new byte[d.length * 2];
        for (int i = 0; i < d.length; i++) {
            short value = clampToShort((float) d[i]);
            out[i * 2] = (byte) (value & 0xFF);
            out[i * 2 + 1] = (byte) ((value >> 8) & 0xFF);
        }
        return out;
    }

    /**
     * Scales in place and returns the same array, mapping the largest magnitude to 29490.3; for
     * example, a peak of 100 gives a factor of 294.903.
     */
    public static double[] normalizePeak(double[] d) {
        double max = -32768.0;
        int i;
        // find max
        for (i = 0; i < d.length; i++) {
            if (Math.abs(d[i]) > max) {
                max = Math.abs(d[i]);
            }
        }
        // A silent buffer stays as it is: it has no peak to scale.
        if (max == 0) {
            return d;
        }
        double k = 29490.3 / max;
        for (i = 0; i < d.length; i++) {
            d[i] *= k;
        }
        return d;
    }

    public static double[] removeMean(double[] d) {
        int i;
        double avg = 0;
        for (i = 0; i < d.length; i++) {
            avg += d[i];
        }
        // An empty array gives 0/0 = NaN here, but the loop below then does nothing and the empty
        // array is returned.
        avg /= d.length;
        for (i = 0; i < d.length; i++) {
            d[i] -= avg;
        }
        return d;
    }

    public static short[] bytesToShorts(byte[] samples, int offset) {
        short[] s = new short[(samples.length - offset) / 2];
        for (int i = offset, j = 0; i < samples.length; i += 2, j++) {
            byte[] x = new byte[]{samples[i], samples[i + 1]};
            s[j] = (short) PcmUtil.readLeShort(x);
        }
        return s;
    }
}
