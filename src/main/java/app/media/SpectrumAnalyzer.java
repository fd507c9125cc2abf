/*
 * Turns a block of 16-bit PCM samples into per-bin magnitudes through Fft.fft, and tracks the
 * largest magnitude ever seen in a static field that nothing shown resets.
 */
package app.media;

public class SpectrumAnalyzer {
    private static int maxMagnitude = 0;

    public static int[] computeMagnitudes(byte[] buf, int frameCount) {
        Complex[] complex = new Complex[frameCount];

        /* read input data */
        for (int i = 0; i < frameCount; ++i) {
            // Reads each sample little-endian, low byte first; the short cast keeps the sign, so
            // bytes 0x00, 0x80 give -1.0.
            double ts = (short)((buf[i * 2] & 255) | (buf[i * 2 + 1] << 8))/32768.0;
            complex[i] = new Complex(ts, 0);
        }

        Complex[] fftdata = Fft.fft(complex);
        int harmonicMagnitudes[] = new int[frameCount / 2];

        for (int i =0, j=harmonicMagnitudes.length; i < j; ++i)
        {
            int magval = (int)Math.round(Math.sqrt(Math.pow(fftdata[i].getReal(), 2)+ Math.pow(fftdata[i].getImaginary(), 2)));

            harmonicMagnitudes[i] = magval;
            if (magval > maxMagnitude) {
                maxMagnitude = harmonicMagnitudes[i];
            }
        }

        return harmonicMagnitudes;
    }
}
