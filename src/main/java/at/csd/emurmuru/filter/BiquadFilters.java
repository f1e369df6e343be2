/*
 * Runs a signal through one of three fixed cascades of five IIR sections, selected by calling
 * bellFilter, diaphragmFilter or wideFilter. runBiquads doubles the rate by inserting a zero after
 * each sample, passes the result through each section in list order, then keeps every other sample
 * and scales by two. The output therefore has the input's length. Each section gets a fresh
 * IirFilter, so no filter state survives between sections or between calls.
 */
package at.csd.emurmuru.filter;

import java.util.ArrayList;

public class BiquadFilters {
  /**
   * Each section is a denominator and numerator pair: sos1 to sos5 feed bellFilter, sos6 to sos10
   * diaphragmFilter, and sos11 to sos15 wideFilter. IirFilter clones them, so filtering never
   * changes these shared arrays.
   */
  private static double[] sos1Den = {1.0, -1.682416913470386, 0.690445428051626};
  private static double[] sos1Num = {0.005945089329086, -0.031977251488366, 0.034060676740520};
  private static double[] sos2Den =
      {1.0, -1.783140798774194, 0.958692254880910};
  private static double[] sos2Num =
      {1.115011104597098, -1.980415627874130, 0.953180251330390};
  private static double[] sos3Den =
      {1.0, -1.926388268195200, 0.956916020498921};
  private static double[] sos3Num =
      {0.149779855516707, -0.313362668722366, 0.224638317813101};
  private static double[] sos4Den =
      {1.0, -1.778631756519662, 0.800802622769858};
  private static double[] sos4Num =
      {0.006651259875059, 0.013302519750117, 0.006651259875059};
  private static double[] sos5Den =
      {1.0, -1.957218791788076, 0.957720425670272};
  private static double[] sos5Num =
      {0.965225642927522, -1.865323880317247, 0.914131464430656};
  /**
   * sos6 and sos15 have two coefficients each, making them first-order sections.
   */
  private static double[] sos6Den = {1.0, -0.178625411950030};
  private static double[] sos6Num = {0.069653309400898, 0.751721278649072};
  private static double[] sos7Den =
      {1.0, -1.550205694660367, 0.921040889596297};
  private static double[] sos7Num =
      {0.093124929738820, -0.228908099956325, 0.174353492321064};
  private static double[] sos8Den =
      {1.0, -1.789086381849300, 0.970248780397070};
  private static double[] sos8Num =
      {0.521020031342574, -0.862885670218656, 0.504688634051496};
  private static double[] sos9Den =
      {1.0, -1.931212957360182, 0.961582077644223};
  private static double[] sos9Num =
      {0.530515695224941, -0.833049769807918, 0.373723630966653};
  private static double[] sos10Den =
      {1.0, -1.981586531057544, 0.981941170027969};
  private static double[] sos10Num =
      {0.802467507873161, -1.548910949154474, 0.757148994282257};
  private static double[] sos11Den =
      {1.0, -1.601153755542730, 0.966670572504703};
  private static double[] sos11Num =
      {0.704601108796683, -0.984603863499589, 0.567263286967058};
  private static double[] sos12Den =
      {1.0, -1.729357331905840, 0.916657261725389};
  private static double[] sos12Num =
      {0.108291301826559, -0.132649114853328, 0.096322525006130};
  private static double[] sos13Den =
      {1.0, -1.254467703621210, 0.888425225780130};
  private static double[] sos13Num =
      {0.499380668596697, -1.422293411288340, 0.902592377365689};
  private static double[] sos14Den =
      {1.0, -1.955563688462700, 0.956541018723149};
  private static double[] sos14Num =
      {0.798825385962488, -1.213009526973650, 0.470027755430051};
  private static double[] sos15Den = {1.0, -0.989996339717952};
  private static double[] sos15Num = {-0.121221167445810, -0.186398959155893};

  /**
   * The lists are paired by index: entry i of aCoeffs is the denominator of section i, and entry i
   * of bCoeffs is its numerator.
   */
  private static double[] runBiquads(double[] x, ArrayList<double[]> aCoeffs,
      ArrayList<double[]> bCoeffs) {
    if (x == null) {
      return null;
    }
    // Null and empty input are handled first, so the max call below never receives an array it
    // rejects.
    if (x.length == 0) {
      return new double[0];
    }
    // all-zero input gives all-zero output
    if (ArrayMath.max(ArrayMath.absolute(x)) == 0.0) {
      return ArrayFactory.zeros(x.length);
    }

    if (aCoeffs.size() != bCoeffs.size()) {
      throw new IllegalArgumentException(
          "aCoeffs.size() != bCoeffs.size()");
    }

    // With a factor of 2, one zero follows each sample; for example, x = [1, 2, 3] becomes [1, 0,
    // 2, 0, 3, 0].
    int decFactor = 2;
    // upsample by inserting zeros between the samples
    double[] xUp = spreadSamples(x, decFactor - 1, true);

    // run the biquads
    for (int i = 0; i < aCoeffs.size(); i++) {
      xUp = applyBiquad(xUp, 1.0, aCoeffs.get(i), bCoeffs.get(i));
    }

    // xUp has exactly 2 * x.length samples, so decimate's multiple check passes. Offset 0 keeps
    // indices 0, 2, 4…, the positions of the original samples.
    double[] y = decimate(xUp, decFactor, 0);

    for (int i = 0; i < y.length; i++) {
      // Scaling by the factor makes up for half of the upsampled samples having been zeros.
      y[i] = y[i] * decFactor;
    }

    return y;
  }

  public static double[] bellFilter(double[] x) {
    final int numBiquads = 5;
    ArrayList<double[]> aCoeffs = new ArrayList<>(numBiquads);
    ArrayList<double[]> bCoeffs = new ArrayList<>(numBiquads);

    aCoeffs.add(sos1Den);
    bCoeffs.add(sos1Num);
    aCoeffs.add(sos2Den);
    bCoeffs.add(sos2Num);
    aCoeffs.add(sos3Den);
    bCoeffs.add(sos3Num);
    aCoeffs.add(sos4Den);
    bCoeffs.add(sos4Num);
    aCoeffs.add(sos5Den);
    bCoeffs.add(sos5Num);

    return runBiquads(x, aCoeffs, bCoeffs);
  }

  public static double[] diaphragmFilter(double[] x) {
    final int numBiquads = 5;
    ArrayList<double[]> aCoeffs = new ArrayList<>(numBiquads);
    ArrayList<double[]> bCoeffs = new ArrayList<>(numBiquads);

    aCoeffs.add(sos6Den);
    bCoeffs.add(sos6Num);
    aCoeffs.add(sos7Den);
    bCoeffs.add(sos7Num);
    aCoeffs.add(sos8Den);
    bCoeffs.add(sos8Num);
    aCoeffs.add(sos9Den);
    bCoeffs.add(sos9Num);
    aCoeffs.add(sos10Den);
    bCoeffs.add(sos10Num);

    return runBiquads(x, aCoeffs, bCoeffs);
  }

  public static double[] wideFilter(double[] x) {
    final int numBiquads = 5;
    ArrayList<double[]> aCoeffs = new ArrayList<>(numBiquads);
    ArrayList<double[]> bCoeffs = new ArrayList<>(numBiquads);

    aCoeffs.add(sos11Den);
    bCoeffs.add(sos11Num);
    aCoeffs.add(sos12Den);
    bCoeffs.add(sos12Num);
    aCoeffs.add(sos13Den);
    bCoeffs.add(sos13Num);
    aCoeffs.add(sos14Den);
    bCoeffs.add(sos14Num);
    aCoeffs.add(sos15Den);
    bCoeffs.add(sos15Num);

    return runBiquads(x, aCoeffs, bCoeffs);
  }

  /**
   * Keeps every indexIncrement-th sample, starting at startOffset modulo indexIncrement, so the
   * output length is in.length / indexIncrement.
   */
  private static double[] decimate(double[] in, int indexIncrement,
      int startOffset) {
    if (in.length % indexIncrement != 0) {
      throw new IllegalArgumentException(
          "in.length must be an exact multiple of indexIncrement");
    }

    int offset = startOffset % indexIncrement;

    double[] res = new double[in.length / indexIncrement];
    for (int i = 0; i < res.length; i++) {
      res[i] = in[i * indexIncrement + offset];
    }
    return res;
  }

  /**
   * Places each input sample at stride expf + 1 in a zero array, at the start of its block when
   * zerosAtStart is true and at the end otherwise. For example, expf 1 turns [a, b] into [a, 0, b,
   * 0] or [0, a, 0, b].
   */
  private static double[] spreadSamples(double[] in, int expf,
      boolean zerosAtStart) {
    double[] res = ArrayFactory.zeros(in.length * (expf + 1));

    if (zerosAtStart) {
      for (int i = 0; i < in.length; i++) {
        res[i * (expf + 1)] = in[i];
      }
    } else {
      for (int i = 0; i < in.length; i++) {
        res[i * (expf + 1) + expf] = in[i];
      }
    }

    return res;
  }

  /**
   * This takes (a, b), but IirFilter's constructor takes the numerator first, so b is passed
   * before a.
   */
  private static double[] applyBiquad(double[] x, double g, double[] a,
      double[] b) {
    double[] y = new double[x.length];

    // A new filter starts with zeroed history, so each section runs from rest over the whole
    // signal.
    IirFilter iirf = new IirFilter(g, b, a);

    for (int i = 0; i < x.length; i++) {
      y[i] = iirf.filter(x[i]);
    }

    return y;
  }
}
