package at.csd.emurmuru;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Builds WAV files for tests: a canonical 44-byte header and 16-bit little-endian samples. */
public final class TestWav {
    private TestWav() {}

    public static byte[] wav(int sampleRate, short channels, short[] samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort(channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16).put("data".getBytes()).putInt(samples.length * 2);
        for (short s : samples) b.putShort(s);
        return b.array();
    }

    /** Two seconds at 4000 Hz: a 150 Hz tone in short bursts, like heart sounds. */
    public static short[] heartbeat() {
        short[] s = new short[8000];
        for (int i = 0; i < s.length; i++) {
            boolean burst = (i % 2000) < 400;
            s[i] = (short) (burst ? 12000 * Math.sin(2 * Math.PI * 150 * i / 4000.0) : 0);
        }
        return s;
    }
}
