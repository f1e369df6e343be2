/*
 * Makes zero-filled arrays; a length of zero or less gives null, not an empty array.
 */
package at.csd.emurmuru.filter;

import java.util.Arrays;

class ArrayFactory {

  static double[] zeros(int length) {
    if (length > 0) {
      double[] a = new double[length];
      Arrays.fill(a, 0);
      return a;
    }
    return null;
  }
}
