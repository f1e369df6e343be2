/*
 * Checks the audio code on synthetic WAVs built by TestWav. It covers header parsing and its
 * refusals, and the player's chain of bell filter, peak normalising, then spectrogram and waveform
 * frames. It also covers sample conversion after an offset, resampling of 4410 Hz input,
 * spectrogram sizing for an odd window and the colour range. Each test is plain computation, with
 * no app or backend.
 */
package at.csd.emurmuru.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import at.csd.emurmuru.TestWav;
import at.csd.emurmuru.filter.BiquadFilters;

import java.io.InvalidObjectException;
import java.util.Arrays;

import org.junit.Test;

public class SoundProcessingTest {

    @Test
    public void waveHeaderAcceptsOnlyMono16Bit4000Hz() throws Exception {
        short[] samples = TestWav.heartbeat();
        WaveHeader header = new WaveHeader(TestWav.wav(4000, (short) 1, samples));
        assertEquals(samples.length * 2, header.data.length);
        // header.data excludes the 44-byte header, so offset 0 gives the first sample and index 1
        // matches samples[1].
        assertEquals(samples[1], PcmUtil.bytesToShorts(header.data, 0)[1]);

        // The refused cases are 8000 Hz, two channels, and 43 bytes, one short of a header.
        assertThrows(InvalidObjectException.class, () -> new WaveHeader(TestWav.wav(8000, (short) 1, samples)));
        assertThrows(InvalidObjectException.class, () -> new WaveHeader(TestWav.wav(4000, (short) 2, samples)));
        assertThrows(InvalidObjectException.class, () -> new WaveHeader(new byte[43]));
    }

    /** The player's path: filter, normalise, then the spectrogram and waveform frames. */
    @Test
    public void filteredSoundGivesSpectrogramAndWaveformFrames() throws Exception {
        byte[] wav = new WaveHeader(TestWav.wav(4000, (short) 1, TestWav.heartbeat())).data;
        double[] raw = PcmUtil.bytesToDoubles(wav, 0);
        double[] filtered = BiquadFilters.bellFilter(raw);
        // Index 100 falls in the first burst (100 % 2000 < 400), so the input is not silent there
        // and the filter must change it.
        assertNotEquals(raw[100], filtered[100], 1e-9);

        PcmUtil.normalizePeak(filtered);
        double peak = 0;
        for (double d : filtered) peak = Math.max(peak, Math.abs(d));
        // normalizePeak rescales in place, so the largest magnitude becomes 0.9 × 32767 ≈ 29490,
        // within one unit.
        assertEquals(0.9 * 32767, peak, 1.0);

        // Round-trips through bytes to 16-bit samples; the same array serves as both the
        // spectrogram and the waveform input.
        short[] audio = PcmUtil.bytesToShorts(PcmUtil.doublesToBytes(filtered), 0);
        SpectrogramBuilder.Frames frames = SpectrogramBuilder.build(1000, audio, audio);
        assertEquals(frames.rows.size(), frames.blocks.size());
        assertTrue(frames.rows.size() > 0);
        assertEquals(40.0, Math.abs(frames.maxValue - frames.minValue), 1e-9);
    }

    /** Samples read past a header (an offset) run to the end of the buffer. */
    @Test
    public void samplesAfterAnOffsetAreAllRead() {
        short[] samples = {100, -200, 300, -400, 500, -600};
        byte[] wav = TestWav.wav(4000, (short) 1, samples);
        // Offset 44 skips the header, and all six samples are read through to the last, -600.
        assertArrayEquals(samples, PcmUtil.bytesToShorts(wav, 44));
        assertEquals(-600, PcmUtil.bytesToDoubles(wav, 44)[5], 0);
    }

    /** 4410 Hz input is low-pass filtered and thinned to 1470 samples per second, as resample says. */
    @Test
    public void input4410HzIsResampledTo1470() {
        short[] steady = new short[4410];
        Arrays.fill(steady, (short) 1000);
        // One second of a steady 1000 at 4410 Hz gives 1470 samples, 4410 / 3. The middle sample,
        // 735, stays within one unit of 1000, far from the filter's edges.
        Resampler.ResampleResult result = Resampler.resample(steady, 4410, 1, 4000);
        assertEquals(1470, result.outputRate);
        assertEquals(1470, result.samples.length);
        assertEquals(1000, result.samples[735], 1);
    }

    /** A sample rate giving an odd window length (1411 samples at 22050 Hz) still gives a spectrogram. */
    @Test
    public void oddWindowLengthGivesASpectrogram() {
        double[][] spectrum = Spectrogram.computeSpectrogram(new short[22050], 22050);
        // One second at 22050 Hz gives 1025 rows: 2048 / 2 + 1, the bin count of a 2048-point
        // transform, the first power of two above 1411.
        assertEquals(2048 / 2 + 1, spectrum.length);
    }

    /** The colour range tops out at the loudest low-frequency value, negative dB included. */
    @Test
    public void colourRangeFollowsNegativeMagnitudes() {
        // Max is -50 from the first row and min is -90 from the third, not -99, so the last row is
        // left out of the range.
        double[][] quiet = {{-50, -60}, {-70, -80}, {-90, -95}, {-99, -99}};
        Spectrogram.ColorRange range = Spectrogram.computeColorRange(quiet, new double[][]{}, 4000);
        assertEquals(-50, range.max, 0);
        assertEquals(-90, range.min, 0);
    }
}
