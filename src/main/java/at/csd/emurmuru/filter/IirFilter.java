/*
 * A direct form I IIR filter that processes one sample per call and keeps its past inputs and
 * outputs between calls. The constructor copies the coefficients and normalises them so that
 * denominator[0] becomes 1. filter then computes y[n] = sum of b[i] x[n-i] minus the sum over i ≥
 * 1 of a[i] y[n-i], with the gain applied to each input.
 */
package at.csd.emurmuru.filter;

class IirFilter {

  private double[] denominator;

  private double[] numerator;

  /**
   * Slot i holds the gained input from i calls back; slot 0 holds the current one.
   */
  private double[] inputHistory;

  private double[] outputHistory;

  private double gain;

  IirFilter(double gain, double[] numerator, double[] denominator) {
    if (denominator.length == 0) {
      throw new IllegalArgumentException("zero length denominator");
    }
    if (numerator.length == 0) {
      throw new IllegalArgumentException("zero length numerator");
    }
    if (denominator[0] == 0.0) {
      throw new IllegalArgumentException("a[0]=0.0");
    }

    this.gain = gain;
    this.denominator = denominator.clone();
    this.numerator = numerator.clone();
    this.inputHistory = new double[numerator.length];
    this.outputHistory = new double[denominator.length];
    reset();

    // We cannot assume that a[0] == 1.0.
    // dividing a and b coeffs by a[0].
    if (this.denominator[0] != 1.0) {
      // The divisor is read from the parameter, which the clones leave unchanged. For example, a =
      // [2, -1] becomes [1, -0.5], and b is halved too.
      double a0 = denominator[0];
      for (int i = 0; i < this.denominator.length; i++) {
        this.denominator[i] /= a0;
      }
      for (int i = 0; i < this.numerator.length; i++) {
        this.numerator[i] /= a0;
      }
    }
  }

  void reset() {
    for (int i = 0; i < outputHistory.length; i++) {
      outputHistory[i] = 0.0;
    }
    for (int i = 0; i < inputHistory.length; i++) {
      inputHistory[i] = 0.0;
    }
  }

  /**
   * Get one sample from filter.
   * 
   * @param in input signal
   * @return obtained from filter
   */
  double filter(double in) {
    outputHistory[0] = 0.0;
    inputHistory[0] = in * gain;

    // Walking from the oldest slot down means each term is used before its slot is overwritten by
    // the newer neighbour, which shifts the history by one.
    for (int i = numerator.length - 1; i > 0; --i) {
      outputHistory[0] += numerator[i] * inputHistory[i];
      inputHistory[i] = inputHistory[i - 1];
    }
    outputHistory[0] += numerator[0] * inputHistory[0];

    for (int i = denominator.length - 1; i > 0; --i) {
      outputHistory[0] += -denominator[i] * outputHistory[i];
      // By the time i reaches 1, slot 0 holds the finished output, so slot 1 receives the final
      // value.
      outputHistory[i] = outputHistory[i - 1];
    }
    return outputHistory[0];
  }

}
