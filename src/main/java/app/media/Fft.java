/*
 * Computes the discrete Fourier transform of Complex samples by splitting them recursively into
 * even and odd indices. The two half-size transforms are combined with twiddle factors, so the
 * input length must be a power of two.
 */
package app.media;

public class Fft {
    public static Complex[] fft(Complex[] x) {
        int n = x.length;
        if (n == 1) return new Complex[]{x[0]};
        // An odd length is rejected at whichever recursion level it appears, so n = 6 passes here
        // and fails once the half of length 3 is processed.
        if (n % 2 != 0) {
            throw new IllegalArgumentException("n is not a power of 2");
        }
        Complex[] evens = new Complex[n / 2];
        for (int i = 0; i < n / 2; i++) {
            evens[i] = x[i * 2];
        }
        Complex[] q0 = fft(evens);
        // The evens array can be refilled with the odd samples because the recursive call builds
        // its own result array.
        for (int i = 0; i < n / 2; i++) {
            evens[i] = x[i * 2 + 1];
        }
        Complex[] q1 = fft(evens);
        Complex[] y = new Complex[n];
        for (int i = 0; i < n / 2; i++) {
            // w = e^(−2πi·i/n). For n = 4 and i = 1, val is −π/2 and w ≈ (0, −1); y[i] takes E +
            // wO and y[i+n/2] takes E − wO.
            double val = -2 * Math.PI * (i) / n;
            Complex wi = new Complex(Math.cos(val), Math.sin(val));
            y[i] = q0[i].add(wi.multiply(q1[i]));
            y[i + n / 2] = q0[i].subtract(wi.multiply(q1[i]));
        }
        return y;
    }
}
