/*
 * Computes an in-place, unnormalized radix-2 complex FFT of one fixed power-of-two length. The
 * constructor stores the length and precomputes the cos and sin of -2πk/N for k below N/2.
 * transform then reorders both arrays by bit-reversed index and runs log2(N) butterfly stages that
 * read those tables, so one instance can transform any number of frames of that length.
 */
package at.csd.emurmuru.audio;

public class FFT {

    private int size = 0;
    private int stages = 0;
    private double[] sinTable = null;
    private double[] cosTable = null;

    /**
     * Throws RuntimeException unless length is a power of two, e.g. 1024 gives 10 stages.
     */
    public FFT(int length) {

        size = length;
        stages = (int) (Math.log(length) / Math.log(2));

        if (length != (1 << stages)) {
            throw new RuntimeException("SimpleFFT length must be power of 2");
        }

        int n = length / 2;

        cosTable = new double[n];
        sinTable = new double[n];

        for (int i = 0; i < n; i++) {
            cosTable[i] = Math.cos(-2 * Math.PI * i / length);
            sinTable[i] = Math.sin(-2 * Math.PI * i / length);
        }
    }

    /**
     * Both arrays must hold at least size entries, and the spectrum replaces the input in them.
     */
    public void transform(double[] matrixRe, double[] matrixIm) {
        int n = size / 2;
        int j = 0;

        // bit-reversal permutation
        for (int i = 1; i < size - 1; i++) {
            // j follows the bit-reversed value of i. For size 8, i = 1 pairs with j = 4 and i = 3
            // with j = 6, and the i < j test swaps each pair only once.
            int k = n;
            while (j >= k) {
                j = j - k;
                k = k / 2;
            }
            j = j + k;

            if (i < j) {
                double t1 = matrixRe[i];
                matrixRe[i] = matrixRe[j];
                matrixRe[j] = t1;

                double t2 = matrixIm[i];
                matrixIm[i] = matrixIm[j];
                matrixIm[j] = t2;
            }
        }

        // butterfly stages
        int le = 1;
        for (int l = 0; l < stages; l++) {
            int le2 = le * 2;
            int u = 0;

            for (int j2 = 0; j2 < le; j2++) {
                double c = cosTable[u];
                double s = sinTable[u];
                // The table index steps by N / le2, so stage 0 reads only index 0 and the last
                // stage reads every index.
                u = u + (1 << (stages - l - 1));

                for (int i = j2; i < size; i = i + le2) {
                    int ip = i + le;
                    double tempre = matrixRe[ip] * c - matrixIm[ip] * s;
                    double tempim = matrixRe[ip] * s + matrixIm[ip] * c;
                    matrixRe[ip] = matrixRe[i] - tempre;
                    matrixIm[ip] = matrixIm[i] - tempim;
                    matrixRe[i] += tempre;
                    matrixIm[i] += tempim;
                }
            }

            le = le2;
        }
    }
}
