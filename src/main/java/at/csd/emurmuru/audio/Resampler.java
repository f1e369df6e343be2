/*
 * Turns 16-bit samples into doubles, low-pass filters them with an 8th-order IIR filter run
 * forward and then backward, and keeps every n-th sample, clamping the result back to shorts.
 * resample picks the coefficient set by input rate, and by channel count at 4000 Hz. It sets the
 * output rate, calls applyFilter and then downsample with the integer ratio of the two rates.
 * filterBidirectional chains several filterPass calls that hand one mutable state array from pass
 * to pass, so the order of those calls fixes the result.
 */
package at.csd.emurmuru.audio;

/* Low-pass filters and downsamples a one-dimensional signal using an IIR filter */
public class Resampler {

    /**
     * The output rate in samples per second, not the step. downsample receives sampleRate /
     * outputRate, e.g. 44100 / 1470 = 30.
     */
    public static class ResampleResult {
        /**
         * Set by resample to 1470 for 44100 or 4410 Hz input, otherwise to the caller's default.
         */
        public int outputRate = 0;
        public short[] samples = null;
    }

    private static class FilterCoefficients {
        /**
         * Feedback coefficients, 9 per set; filterPass never reads index 0 and treats it as 1,
         * which is its value in every set.
         */
        public double[] denominator = null;
        /**
         * Feed-forward coefficients, the same length as denominator.
         */
        public double[] numerator = null;
        /**
         * Eight values per set, one per delay-line slot; filterBidirectional scales them by an
         * edge sample to seed the state before a pass.
         */
        double[] inputCoefficients = null;
    }

    private static class FilterState {
        /**
         * Filter output, one value per input value of the pass.
         */
        public double[] output;
        /**
         * Delay line after the last input; this is the same array object the caller passed in.
         */
        double[] state;
    }

    /**
     * Clamps to the short range and then casts, which truncates toward zero: 40000.0 gives 32767
     * and -12.9 gives -12.
     */
    private static short[] toShortArray(double[] array) {
        short[] output = new short[array.length];
        for (int i = 0; i < array.length; i++) {
            double val = array[i];
            if (val >= Short.MAX_VALUE) {
                val = Short.MAX_VALUE;
            }
            if (val <= Short.MIN_VALUE) {
                val = Short.MIN_VALUE;
            }
            output[i] = (short) val;
        }
        return output;
    }

    /**
     * Keeps the samples at indices 0, d, 2d and so on, with no averaging. The output length is
     * ceil(n / d), e.g. 100 samples with d = 30 give 4 values, from indices 0, 30, 60 and 90.
     */
    private static double[] downsample (double[] samples, int decimation) {
        // A factor of 1 or less returns the input array itself.
        if (decimation == 0 || decimation == 1 || decimation < 0) {
            return samples;
        }

        double[] output = new double[(int)Math.ceil(samples.length/(double)decimation)];
        int outputIdx = 0;

        for (int i = 0; i < samples.length; i = i + decimation) {
            output[outputIdx] = samples[i];
            outputIdx++;
        }

        return output;
    }

    /* Forward-backward filtering.
        This function filters the samples in both directions to prevent a phase shift.
     */
    public static double[] filterBidirectional (double[] denominator, double[] numerator, double[] inputCoefficients, double[] samples) {
        // The edge extension is three times the filter order: 24 for the 9-term denominators here.
        // Both extension loops read 24 samples in from each end, so samples needs at least 25
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        int preFilterLength = (denominator.length - 1) * 3;
        int inputLength = samples.length;
        // subtract 1 because the first value is normalized to 1 and not needed
        int stateLength = denominator.length - 1;

        double[] state = new double[stateLength];
        double[] preFilterInput = new double[preFilterLength];
        double[] preFilterInputReversed = new double[preFilterLength];

        for (int i = 0; i < preFilterLength; i++) {
            // Reflects the start about the first sample: i = 0 gives 2*x[0] - x[24] and i = 23
            // gives 2*x[0] - x[1], so the extension meets x[0] in both value and slope.
            preFilterInput[i] = 2 * samples[0] - samples[preFilterLength - i];
        }

        for (int i = 0; i < stateLength; i++) {
            // Seeds the delay line from the extension's first value, where filtering begins.
            state[i] = inputCoefficients[i] * preFilterInput[0];
        }

        // The inner pass filters the leading extension only to warm the state. Its output is
        // dropped, and the updated state array starts the pass over the real samples.
        FilterState filterState = filterPass(denominator, numerator, samples, filterPass(denominator, numerator, preFilterInput, state).state);
        double[] forwardOutput = filterState.output;
        state = filterState.state;


        for (int i = 0; i < preFilterLength; i++) {
            // Reflects the end about the last sample: i = 0 gives 2*x[N-1] - x[N-2]. The next call
            // filters this tail forward from the state left after the samples, so it continues the
            // forward run.
            preFilterInput[i] = 2 * samples[inputLength - 1] - samples[inputLength - 2 - i];
        }

        filterState = filterPass(denominator, numerator, preFilterInput, state);
        double[] reversePreFilterInput = filterState.output;
        state = filterState.state;


        for (int i = 0; i < inputCoefficients.length; i++) {
            // Reseeds the state for the backward pass from the last value of the filtered tail,
            // where the reversed run begins. The loop bound is inputCoefficients.length, which is
            // 8 in every set and matches the state length.
            state[i] = inputCoefficients[i] * reversePreFilterInput[preFilterLength - 1];
        }

        for (int i = 0; i < preFilterLength; i++) {
            // The filtered tail is reversed and run only to warm the state for the backward pass
            // over the signal.
            preFilterInputReversed[i] = reversePreFilterInput[preFilterLength - 1 - i];
        }

        state = filterPass(denominator, numerator, preFilterInputReversed, state).state;


        // The forward output is filtered back to front from that warmed state; reversing the
        // result at the end restores time order.
        double[] reverseForward = new double[inputLength];

        for (int i = 0; i < inputLength; i++) {
            reverseForward[i] = forwardOutput[inputLength - 1 - i];
        }

        double[] reverseOutput = filterPass(denominator, numerator, reverseForward, state).output;

        double[] output = new double[inputLength];
        for (int i = 0; i < inputLength; i++) {
            output[i] = reverseOutput[inputLength - 1 - i];
        }

        return output;
    }

    /**
     * channels only selects the coefficient set at 4000 Hz. inputSamples needs at least 25 entries
     * for the edge extension, and sampleRate must be one of the rates in getFilterCoefficients.
     */
    public static ResampleResult resample (short[] inputSamples, int sampleRate, int channels, int defaultOutputRate) {
        ResampleResult result = new ResampleResult();

        // Working in double lets filter values exceed the short range; they are clamped only in
        // toShortArray.
        double[] samples = new double[inputSamples.length];
        for (int i = 0; i < inputSamples.length; i++) {
            samples[i] = inputSamples[i];
        }

        FilterCoefficients coefficients = getFilterCoefficients(sampleRate, channels);

        // 44100 Hz and 4410 Hz input is reduced to 1470 samples per second,
        // any other sample rate to the given default.
        if (sampleRate == 44100 || sampleRate == 4410) {
            result.outputRate = 1470;
        } else {
            result.outputRate = defaultOutputRate;
        }

        double[] filteredSamples = applyFilter(samples, coefficients);
        // Integer division: 44100 / 1470 = 30 keeps every 30th sample. A sampleRate below the
        // outputRate gives a factor of 0 and no thinning. An outputRate of 0 throws
        // ArithmeticException.
        double[] downSampledSamples = downsample(filteredSamples, sampleRate / result.outputRate);
        result.samples = toShortArray(downSampledSamples);

        return result;
    }

    private static double[] applyFilter (double[] samples, FilterCoefficients coefficients) {
        return filterBidirectional(coefficients.denominator, coefficients.numerator, coefficients.inputCoefficients, samples);
    }

    /**
     * Transposed direct-form II: y = b0*x + z0, then z[j-1] = b[j]*x + z[j] - a[j]*y for j from 1
     * to 8.
     */
    private static FilterState filterPass (double[] denominator, double[] numerator, double[] input, double[] state) {
        // subtract 1 because the first value is normalized to 1 and not needed
        int stateLength = denominator.length - 1;
        int inputLength = input.length;

        // A spare last slot held at 0 makes the final update z[7] = b[8]*x - a[8]*y without a
        // special case.
        double[] tempState = new double[stateLength + 1];
        tempState[stateLength] = 0;

        for (int i = 0; i < stateLength; i++) {
            tempState[i] = state[i];
        }

        double[] output = new double[inputLength];

        for (int i = 0; i < inputLength; i++) {
            output[i] = numerator[0] * input[i] + tempState[0];

            for (int j = 1; j < stateLength + 1; j++) {
                // j rises, so each step reads z[j] before the next step overwrites it.
                tempState[j - 1] = numerator[j] * input[i] + tempState[j] - denominator[j] * output[i];
            }
        }

        // Copies the final delay line into the caller's array, so the caller's state changes in
        // place and the returned state is that same array.
        for (int i = 0; i < stateLength; i++) {
            state[i] = tempState[i];
        }

        FilterState filterState = new FilterState();
        filterState.output = output;
        filterState.state = state;

        return filterState;
    }

    /**
     * Each known rate gets 9 denominator, 9 numerator and 8 initial-state values. The 4000 Hz mono
     * set and the 8000 Hz set are written identically, and the 2000 Hz and 4000 Hz stereo sets
     * differ only in printed digits. Any other rate, or 4000 Hz with channels other than 1 or 2,
     * leaves all three arrays null, and applyFilter then throws NullPointerException.
     */
    private static FilterCoefficients getFilterCoefficients (int sampleRate, int channels) {
        FilterCoefficients coefficients = new FilterCoefficients();

        if ((sampleRate == 2000)) {
            coefficients.denominator = new double[] {1.0, 7.194924358423276, 22.685062999436646, 40.93508346568446, 46.23642584093404, 33.47192031399042, 15.16567105859504, 3.931765491464908, 0.446533982388464};
            coefficients.numerator =  new double[] {0.668231982464521, 5.345855859716164, 18.710495509006574, 37.42099101801315, 46.776238772516436, 37.42099101801315, 18.710495509006574, 5.345855859716164, 0.668231982464521};
            coefficients.inputCoefficients =  new double[] {0.331768017535479, 2.18083651624259, 6.155404006672662, 9.669496454343975, 9.129683522761578, 5.180612818738847, 1.635788368327313, 0.221698000076057};

        } else if (sampleRate == 4000 && channels == 1) {
            coefficients.denominator = new double[] {1.0, -0.397494902059883, 1.12471412937842, -0.301106311562717, 0.322878598807968, -0.0522037359414748, 0.0235211102988443, -0.00173522124863125, 0.000203665982561514};
            coefficients.numerator =  new double[] {0.00671397395959019, 0.0537117916767215, 0.187991270868525, 0.375982541737051, 0.469978177171314, 0.375982541737051, 0.187991270868525, 0.0537117916767215, 0.00671397395959019};
            coefficients.inputCoefficients =  new double[] {0.99328602604041, 0.542079332303806, 1.4788021908137, 0.801713337513933, 0.654613759150588, 0.226427481472063, 0.0619573209023815, 0.00651030797702868};

        }  else if (sampleRate == 4000 && channels == 2) {
            coefficients.denominator = new double[] {1.0, 7.19492435842328, 22.6850629994366, 40.9350834656845, 46.236425840934, 33.4719203139904, 15.165671058595, 3.93176549146491, 0.446533982388464};
            coefficients.numerator =  new double[] {0.668231982464521, 5.34585585971616, 18.7104955090066, 37.4209910180132, 46.7762387725164, 37.4209910180132, 18.7104955090066, 5.34585585971616, 0.668231982464521};
            coefficients.inputCoefficients =  new double[] {0.331768017535479, 2.18083651624259, 6.15540400667266, 9.66949645434398, 9.12968352276158, 5.18061281873885, 1.63578836832731, 0.221698000076057};

        } else if (sampleRate == 8000) {
            coefficients.denominator = new double[] {1.0, -0.397494902059883, 1.12471412937842, -0.301106311562717, 0.322878598807968, -0.0522037359414748, 0.0235211102988443, -0.00173522124863125, 0.000203665982561514};
            coefficients.numerator =  new double[] {0.00671397395959019, 0.0537117916767215, 0.187991270868525, 0.375982541737051, 0.469978177171314, 0.375982541737051, 0.187991270868525, 0.0537117916767215, 0.00671397395959019};
            coefficients.inputCoefficients =  new double[] {0.99328602604041, 0.542079332303806, 1.4788021908137, 0.801713337513933, 0.654613759150588, 0.226427481472063, 0.0619573209023815, 0.00651030797702868};

        } else if (sampleRate == 16000) {
            coefficients.denominator = new double[] {1.0, -4.18381763429433, 8.21071015417113, -9.6618784688594, 7.38267594184417, -3.72583754842279, 1.20716780825706, -0.228765251484297, 0.0193603511080144};
            coefficients.numerator =  new double[] {7.66224699983093e-05, 0.000612979759986475, 0.00214542915995266, 0.00429085831990532, 0.00536357289988165, 0.00429085831990532, 0.00214542915995266, 0.000612979759986475, 7.66224699983093e-05};
            coefficients.inputCoefficients =  new double[] {0.99992337753, -3.18450723652431, 5.02405748848686, -4.64211183869243, 2.73520053025185, -0.994927876490838, 0.210094502606267, -0.0192837286380161};

        } else if (sampleRate == 32000) {
            coefficients.denominator = new double[] {1.0, -6.08888400036766, 16.4021773697447, -25.4994148469645, 24.9983832437509, -15.8123244207113, 6.2977954298693, -1.44318869775884, 0.145613137594641};
            coefficients.numerator =  new double[] {6.14121707557028e-07, 4.91297366045623e-06, 1.71954078115968e-05, 3.43908156231936e-05, 4.2988519528992e-05, 3.43908156231936e-05, 1.71954078115968e-05, 4.91297366045623e-06, 6.14121707557028e-07};
            coefficients.inputCoefficients =  new double[] {0.999999385818982, -5.08888952716121, 11.3132706462029, -14.1861785900649, 10.8121616636838, -5.00019714690536, 1.29758108718261, -0.145612523464297};

        } else if (sampleRate == 48000) {
            coefficients.denominator = new double[] {1.0, -6.72550381432377, 19.8769228400304, -33.7072823789851, 35.8633738234714, -24.5092422135626, 10.5043708577097, -2.580911580757, 0.278280515629848};
            coefficients.numerator =  new double[] {3.14422378792922e-08, 2.51537903034338e-07, 8.80382660620183e-07, 1.76076532124037e-06, 2.20095665155046e-06, 1.76076532124037e-06, 8.80382660620183e-07, 2.51537903034338e-07, 3.14422378792922e-08};
            coefficients.inputCoefficients =  new double[] {0.999999969417453, -5.72550410222607, 14.1514178745097, -19.5558662942186, 16.3075053591275, -8.20173863627073, 2.30263135008685, -0.278280484426845};

        } else if (sampleRate == 44100) {
            coefficients.denominator = new double[] {1.0, -6.61286167580769, 19.2343637172259, -32.1271126722141, 33.6928378359183, -22.7114080140117, 9.60673555922658, -2.33084123326645, 0.248301575279824};
            coefficients.numerator =  new double[] {5.89544945601506e-08, 4.71635956481205e-07, 1.65072584768422e-06, 3.30145169536843e-06, 4.12681461921054e-06, 3.30145169536843e-06, 1.65072584768422e-06, 4.71635956481205e-07, 5.89544945601506e-08};
            coefficients.inputCoefficients =  new double[] {0.999999941126617, -5.61286220685341, 13.6214998612068, -18.5056161150649, 15.1872175967716, -7.52419372053395, 2.08254018874599, -0.24830151634547};

        } else if (sampleRate == 4410) {
            coefficients.denominator = new double[] {1.0, 5.77435613903376, 14.8245280037207, 22.0525717813994, 20.7559946509301, 12.6407710193131, 4.85953669345117, 1.07723843661113, 0.105346758733745};
            coefficients.numerator =  new double[] {0.324571654231223, 2.59657323384978, 9.08800631847424, 18.1760126369485, 22.7200157961856, 18.1760126369485, 9.08800631847424, 2.59657323384978, 0.324571654231223};
            coefficients.inputCoefficients =  new double[] {0.675428345768777, 3.85321125095275, 9.58973293619917, 13.4662920806501, 11.5022709353945, 5.96702931775919, 1.73855969273613, 0.219224895497478};
        }

        return coefficients;
    }
}
