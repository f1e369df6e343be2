package at.csd.emurmuru.audio;

// Computes the spectrogram of a single audio channel
public class Spectrogram {

    public static class ColorRange {
        public double max = 0.0;
        public double min = 0.0;
    }

    private static class SpectrogramData {
        double[][] magnitudes = null;
    }

    // To determine the max heatmap value, choose the highest value in the spectrogram (magnitude)
    // output within the rows covering the lowest 500 Hz, taking into account only the frames
    // (columns) outside the non-silent parts.
    // The min heatmap value is 40 below.
    public static ColorRange computeColorRange (double[][] magnitudes, double[][] nonSilentParts, int samplerate) {
        // number of frequency rows covering 500 Hz
        int frequencyOffset = (int) (((double)magnitudes.length) / (((double)samplerate / 2.0) / 500.0));

        // compute the noise
        double noise = -Double.MAX_VALUE;

        // frequencyOffset rows span 0 to 500 Hz: 129 rows at 4000 Hz give 129 / (2000 / 500) = 32.
        // Tuple times in seconds become columns at 0.01 s each, the hop computeSpectrogram uses,
        // and each part is shifted three columns earlier.
        for (int col = 0; col < magnitudes[0].length; col++) {
            // the first value of the tuple corresponds to the beginning time, the second corresponds to the end time
            // ignore non-silent parts
            boolean inNonSilentPart = false;

            for (double[] tuple : nonSilentParts) {
                int startIdx = (int)(tuple[0] / 0.01);
                int endIdx = (int)(tuple[1] / 0.01);
                int nonSpeechOffset = (int) Math.floor(3.2);
                if (col >= startIdx - nonSpeechOffset && col <= endIdx - nonSpeechOffset) {
                    inNonSilentPart = true;
                }
            }

            if (!inNonSilentPart) {
                for (int row = 0; row < frequencyOffset; row++) {
                    if ((magnitudes[frequencyOffset - 1 - row][col]) > noise) {
                        noise = magnitudes[frequencyOffset - 1 - row][col];
                    }
                }
            }
        }

        ColorRange colorRange = new ColorRange();
        colorRange.max = noise;
        colorRange.min = noise - 40.0;

        return colorRange;
    }

    static int valueToColor(double value, double max, double min) {
        return computeColor(value, max, min);
    }

    /**
     * Maps value onto a black, red, yellow, white scale: red rises over the first 3/8 of the
     * range, green over the next 3/8 and blue over the last quarter. With min -40 and max 0 the
     * scale shifts to 0..40, giving t1 = 15 and t2 = 30. A value of -30 becomes 10, so red is 10 /
     * 15 * 255 = 170.
     */
    private static int computeColor (double value, double max, double min) {
        if (value < min) {
            value = min;
        }

        if (value > max) {
            value = max;
        }

        if (min < 0) {
            // offset all colour scale values and the data itself to compensate for the negative values
            value = value + Math.abs(min);
            max = max + Math.abs(min);
            min = min + Math.abs(min);
        }

        double range = max - min;
        double t1 = min + range / (8.0 / 3.0);
        double t2 = min + range / (4.0 / 3.0);

        int r = 0;
        int g = 0;
        int b = 0;

        if (value < t1) {
            r = (int)(value / t1 * 255.0);
            g = 0;
            b = 0;
        } else if (value < t2) {
            r = 255;
            g = (int)((value - t1) / (t2 - t1) * 255.0);
            b = 0;
        } else {
            r = 255;
            g = 255;
            b = (int)((value - t2) / (max - t2) * 255.0);
        }

        // Opaque ARGB. The clamps above keep each channel within 0..255.
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    /**
     * 64 ms windows, a 10 ms hop and at least 128 FFT points. At 4000 Hz that is 256-sample
     * windows, a 40-sample hop, nfft 256 and 129 frequency rows.
     */
    public static double[][] computeSpectrogram (short[] samples, int samplerate) {
        SpectrogramData data = shortTimeFourier(
                samples, samplerate, 0.064, 0.01, 128);


        return data.magnitudes;
    }

    /**
     * Hann window that leaves out the zero end points by dividing by length + 1. Length 4 gives
     * about 0.345, 0.905, 0.905, 0.345.
     */
    private static double[] hannWindow (int length) {
        int halfLength;

        if (length % 2 == 1) {
            halfLength = (length + 1) / 2;
        } else {
            halfLength = length / 2;
        }

        double[] halfWindow = new double[halfLength];

        for (int i = 0; i < halfLength; i++) {
            halfWindow[i] = 0.5 * (1 - Math.cos((2 * Math.PI * (i + 1)) / (length + 1)));
        }

        double[] window = new double[length];
        for (int i = 0; i < halfLength; i++) {
            window[i] = halfWindow[i];
        }

        for (int i = 0; i < halfLength; i++) {
            window[length - 1 - i] = halfWindow[i];
        }

        return window;
    }

    private static SpectrogramData shortTimeFourier (short[] samples, int samplerate, double windowLength, double hop, int minNfft) {
        SpectrogramData data = new SpectrogramData();

        // calculate the window duration in samples
        int samplesPerWindow = (int) Math.round((samplerate) * windowLength);
        int hopLength = (int)Math.round((samplerate) * hop);
        // FFT length: next power of two of the window length, at least minNfft
        int nfft = (int)Math.pow(2, Math.ceil(Math.log(samplesPerWindow) / Math.log(2)));
        // minNfft is used when it is at least nfft, so it must itself be a power of two for FFT.
        if (minNfft >= nfft) {
            nfft = minNfft;
        }

        double [] window = hannWindow(samplesPerWindow);

        int noverlap = samplesPerWindow - hopLength;

        // convert the samples from shorts to doubles between -1 and 1
        double[] converted = new double[samples.length];
        for (int i = 0; i < samples.length; i++) {
            // Divides by 32767, so -32768 maps just below -1.
            converted[i] = ((double) samples[i]) / Short.MAX_VALUE;
        }

        int sampleCount = samples.length;

        // Inputs shorter than one window are zero-padded so that at least one frame exists.
        if (sampleCount < window.length) {
            converted = padArray(converted, window.length);
            sampleCount = window.length;
        }

        int step = window.length - noverlap;
        // The operands are ints, so the division already floors. 4000 samples at 4000 Hz give
        // (4000 - 216) / 40 = 94 frames, and trailing samples that do not fill a frame are
        // dropped.
        int frameCount = (int)Math.floor((sampleCount - noverlap)/step);

        // 1-based positions within a window
        int[] windowPositions = new int[window.length];
        for (int i = 0; i < window.length; i++) {
            windowPositions[i] = i + 1;
        }

        // 1-based start position of every frame
        int[] frameStarts = new int[frameCount];
        for (int i = 0; i < frameCount; i++) {
            frameStarts[i] = (step * i) + 1;
        }

        int convertedLength = converted.length;
        int lastFrameStart = frameStarts[frameStarts.length - 1];
        if (convertedLength < lastFrameStart + window.length - 1) {
            converted = padArray(converted, lastFrameStart + window.length - 1 - converted.length);
        }

        double[][] frames = new double[window.length][frameCount];
        int[][] positionMatrix = new int[window.length][frameCount];
        int[][] frameStartMatrix = new int[window.length][frameCount];
        int[][] frameSampleIdx = new int[window.length][frameCount];

        for (int col = 0; col < frameCount; col++) {
            for (int row = 0; row < window.length; row++) {
                positionMatrix[row][col] = windowPositions[row];
            }
        }

        for (int col = 0; col < frameCount; col++) {
            for (int row = 0; row < window.length; row++) {
                frameStartMatrix[row][col] = frameStarts[col];
            }
        }

        for (int col = 0; col < frameCount; col++) {
            for (int row = 0; row < window.length; row++) {
                frameSampleIdx[row][col] = positionMatrix[row][col] + frameStartMatrix[row][col] - 1;
            }
        }

        // Column col holds frame col: row r reads converted[frameStarts[col] + r - 1], the 1-based
        // positions turned 0-based.
        for (int col = 0; col < frameCount; col++) {
            for (int row = 0; row < window.length; row++) {
                frames[row][col] = converted[frameSampleIdx[row][col] - 1];
            }
        }


        // apply the window to every frame
        for (int col = 0; col < frameCount; col++) {
            for (int row = 0; row < window.length; row++) {
                frames[row][col] = frames[row][col] * window[row];
            }
        }

        // number of frequency bins kept from the fft
        int binCount;

        // For even nfft this keeps bins 0 through nfft / 2, e.g. 129 of 256. The remaining bins
        // mirror these for real input.
        if (nfft % 2 == 1) {
            binCount = (nfft + 1) / 2;
        } else {
            binCount = (nfft / 2) + 1;
        }

        // do the fft of all windows
        double[][] magnitudes = new double[binCount][frameCount];

        FFT fft = new FFT(nfft);

        for (int frame = 0; frame < frameCount; frame++) {
            double[] snapshotFrame = new double[window.length];

            for (int snapshotIdx = 0; snapshotIdx < window.length; snapshotIdx++) {
                snapshotFrame[snapshotIdx] = frames[snapshotIdx][frame];
            }

            snapshotFrame = padArray(snapshotFrame, nfft);

            // array where the imaginary data is placed (should be all 0 as we use audio as input)
            double[] snapshotFrameImag = new double[nfft];

            fft.transform(snapshotFrame, snapshotFrameImag);

            for (int bin = 0; bin < binCount; bin++) {
                // magnitude in dB
                double value = Math.sqrt(Math.pow(snapshotFrame[bin], 2) + Math.pow(snapshotFrameImag[bin], 2));
                // Adding Math.ulp(1.0), about 2.2e-16, puts a zero magnitude at about -313 dB
                // instead of negative infinity.
                magnitudes[bin][frame] = 20 * Math.log10(Math.ulp(1.0) + value);
            }
        }

        // frequency of each bin in Hz
        double[] freq = new double[binCount];
        for (int i = 0; i < freq.length; i++) {
            freq[i] = i * samplerate;
        }
        for (int i = 0; i < freq.length; i++) {
            freq[i] = freq[i] / nfft;
        }

        // center time of each frame in seconds
        double[] time = new double[frameStarts.length];
        for (int i = 0; i < frameStarts.length; i++) {
            time[i] = (frameStarts[i] - 1.0 + window.length / 2.0) / samplerate;
        }

        data.magnitudes = magnitudes;

        return data;
    }

    /**
     * Never truncates: an array that is already long enough is returned itself. Otherwise the copy
     * gets a zero-filled tail.
     */
    private static double[] padArray (double[] array, int newLength) {
        if (array.length >= newLength) {
            return array;
        }

        double[] paddedArray = new double[newLength];
        for (int i = 0; i < array.length; i++) {
            paddedArray[i] = array[i];
        }

        return paddedArray;
    }
}
