/*
 * Computes the element-wise absolute value and the maximum of double arrays; together they test
 * whether a signal is all zero.
 */
package at.csd.emurmuru.filter;

class ArrayMath {

  static double[] absolute(double[] x) {
    if (x == null) {
      return null;
    }

    if (x.length == 0) {
      return new double[0];
    }

    double[] r = new double[x.length];
    for (int i = 0; i < x.length; i++) {
      r[i] = Math.abs(x[i]);
    }
    return r;
  }

  /**
   * Throws instead of returning a value for null or empty input, since neither has a maximum.
   */
  static double max(double[] data) {
    if (data == null) {
      throw new IllegalArgumentException("null data");
    }
    if (data.length == 0) {
      throw new IllegalArgumentException("zero length data");
    }

    double ans = data[0];
    for (double d : data) {
      if (d > ans) {
        ans = d;
      }
    }
    return ans;
  }
}
