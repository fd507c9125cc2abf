/*
 * Animator evaluator that linearly interpolates each [x, y] pair between two point arrays and
 * returns one reused result array.
 */
package interp;

import android.animation.TypeEvaluator;

public class FloatGridEvaluator implements TypeEvaluator<float[][]> {

    private float[][] result = null;

    private void ensureSize(int size) {
        if (result == null || result.length != size) {
            result = new float[size][2];
        }
    }

    @Override
    public float[][] evaluate(final float p, final float[][] A, final float[][] B) {
        final int nbItems = A.length;
        ensureSize(nbItems);

        for (int i = 0; i < nbItems; i++) {
            // p 0.25 from (0,0) to (8,4) gives (2,1). The returned array is overwritten on the
            // next call, so copy it to keep the values.
            result[i][0] = (A[i][0] + (B[i][0] - A[i][0]) * p);
            result[i][1] = (A[i][1] + (B[i][1] - A[i][1]) * p);
        }

        return result;
    }
}
