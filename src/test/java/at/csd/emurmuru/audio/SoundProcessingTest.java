package at.csd.emurmuru.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import at.csd.emurmuru.TestWav;
import at.csd.emurmuru.filter.BiquadFilters;

import java.io.InvalidObjectException;

import org.junit.Test;

public class SoundProcessingTest {

    @Test
    public void waveHeaderAcceptsOnlyMono16Bit4000Hz() throws Exception {
        short[] samples = TestWav.heartbeat();
        WaveHeader header = new WaveHeader(TestWav.wav(4000, (short) 1, samples));
        assertEquals(samples.length * 2, header.data.length);
        assertEquals(samples[1], PcmUtil.bytesToShorts(header.data, 0)[1]);

        assertThrows(InvalidObjectException.class, () -> new WaveHeader(TestWav.wav(8000, (short) 1, samples)));
        assertThrows(InvalidObjectException.class, () -> new WaveHeader(TestWav.wav(4000, (short) 2, samples)));
        assertThrows(InvalidObjectException.class, () -> new WaveHeader(new byte[43]));
    }

    /** The player's path: filter, normalise, then the spectrogram and waveform frames. */
    @Test
    public void filteredSoundGivesSpectrogramAndWaveformFrames() throws Exception {
        byte[] wav = new WaveHeader(TestWav.wav(4000, (short) 1, TestWav.heartbeat())).data;
        double[] raw = PcmUtil.bytesToDoubles(wav, 0);
        double[] filtered = BiquadFilters.filterSetA(raw);
        assertNotEquals(raw[100], filtered[100], 1e-9);

        PcmUtil.normalizePeak(filtered);
        double peak = 0;
        for (double d : filtered) peak = Math.max(peak, Math.abs(d));
        assertEquals(0.9 * 32767, peak, 1.0);

        short[] audio = PcmUtil.bytesToShorts(PcmUtil.doublesToBytes(filtered), 0);
        SpectrogramBuilder.Frames frames = SpectrogramBuilder.build(1000, audio, audio);
        assertEquals(frames.rows.size(), frames.blocks.size());
        assertTrue(frames.rows.size() > 0);
        assertEquals(40.0, Math.abs(frames.maxValue - frames.minValue), 1e-9);
    }
}
