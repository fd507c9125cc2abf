package reedsolomon;

import com.google.zxing.ChecksumException;

/**
 * <p>Implements Reed-Solomon decoding, as the name implies.</p>
 *
 * <p>Errors are located with the Euclidean algorithm and Chien's search, and their
 * magnitudes are computed with Forney's formula.</p>
 */
public final class ReedSolomonDecoder {

    /**
     * Always the shared field of integers modulo 929 built from generator 3. Every element and
     * polynomial handled here belongs to that field.
     */
    private final GaloisField galoisField;

    public ReedSolomonDecoder() {
        this.galoisField = GaloisField.ZERO_PLACEHOLDER;
    }

    /**
     * <p>Given the error locator polynomial, uses Chien's search to determine the error
     * locations.</p>
     *
     * @param errorLocator the error locator polynomial
     * @return the inverse of error locations
     * @throws ChecksumException if the number of roots found doesn't match the degree of the error
     *             locator.
     */
    private int[] findErrorLocations(GaloisPoly errorLocator) throws ChecksumException {

        // This is a direct application of Chien's search
        final int numErrors = errorLocator.getDegree();
        final int[] result = new int[numErrors];
        int errorsFound = 0;

        // Chien's search tries every nonzero element as a root. 0 is skipped because runEuclid
        // scales the locator to constant term 1, so 0 is never a root, and 0 has no inverse.
        for (int i = 1; (i < this.galoisField.getSize()) && (errorsFound < numErrors); i++) {

            if (errorLocator.evaluateAt(i) == 0) {

                // A root is the inverse of an error locator value, so its inverse is stored.
                // decode takes the log of that value as the term degree.
                result[errorsFound] = this.galoisField.inverse(i);
                errorsFound++;
            }
        } // for (int i = 1; ...)

        // A locator of degree d must have d roots in the field. Finding fewer means the word
        // cannot be corrected.
        if (errorsFound != numErrors)
            throw ChecksumException.getChecksumInstance();

        return result;
    }

    /**
     * <p>Given the error locator polynomial, the error evaluator polynomial and the error
     * locations, determine the error magnitudes.</p>
     *
     * @param errorEvaluator the error evaluator polynomial
     * @param errorLocator   the error locator polynomial
     * @param errorLocations the inverse of error locations
     * @return the error magnitudes
     */
    private int[] computeErrorMagnitudes(GaloisPoly errorEvaluator, GaloisPoly errorLocator, int[] errorLocations) {

        final int errorLocatorDegree = errorLocator.getDegree();
        // Formal derivative, highest degree first: the term c_i x^i becomes i*c_i x^(i-1), stored
        // at index degree - i. Example: 2x^2 + 5x + 1, stored [2, 5, 1], gives [4, 5], i.e. 4x +
        // 5.
        final int[] derivativeCoefficients = new int[errorLocatorDegree];
        int coefficient;

        for (int i = 1; i <= errorLocatorDegree; i++) {

            coefficient = errorLocator.getCoefficient(i);
            derivativeCoefficients[errorLocatorDegree - i] = this.galoisField.multiply(i, coefficient);
        } // for(int i = 1; ...)

        final GaloisPoly formalDerivative = new GaloisPoly(this.galoisField, derivativeCoefficients);

        final int errorCount = errorLocations.length;
        final int[] result = new int[errorCount];
        int arg0;
        int arg1;
        int arg2;
        int inverse;
        int i;

        for (i = 0; i < errorCount; i++) {

            // Forney's formula: magnitude = -omega(X^-1) / sigma'(X^-1), where X is the stored
            // error locator value.
            inverse = this.galoisField.inverse(errorLocations[i]);
            arg0 = this.galoisField.subtract(0, errorEvaluator.evaluateAt(inverse));
            arg1 = formalDerivative.evaluateAt(inverse);
            // inverse throws ArithmeticException if the derivative is zero at this point.
            arg2 = this.galoisField.inverse(arg1);
            result[i] = this.galoisField.multiply(arg0, arg2);
        } // for (i = 0; ...)

        return result;
    }

    /**
     * <p>Executes the Euclidean Algorithm to determine the error locator polynomial and error
     * Evaluator Polynomial.</p>
     *
     * @param a      the term 'a'
     * @param b      the term 'b'
     * @param R      the term 'R'
     * @return the GaloisPoly tuple containing the error locator polynomial and the error
     * evaluator polynomial.
     * @throws ChecksumException if the algorithm cannot converge.
     */
    private GaloisPoly[] runEuclid(GaloisPoly a, GaloisPoly b, int R) throws ChecksumException {

        GaloisPoly swap;
        GaloisPoly Q;
        GaloisPoly[] result;

        int degree;
        int coefficient;
        int inverse;
        GaloisPoly monomial;
        GaloisPoly subtracted;

        // Make sure a has the higher degree.
        if (a.getDegree() < b.getDegree()) {

            swap = b;
            b = a;
            a = swap;
        } // if (a.getDegree() < b.getDegree())

        GaloisPoly r0 = a;
        GaloisPoly r1 = b;
        GaloisPoly t0 = this.galoisField.getZeroPoly();
        GaloisPoly t1 = this.galoisField.getOnePoly();

        // Stops once the remainder degree drops below R/2, using integer division, so R = 8 or R =
        // 9 both stop below 4. r1 is then the evaluator and t1 the unnormalized locator.
        while (r1.getDegree() >= (R / 2)) {

            // Without this check, inverse(0) of the zero remainder's leading coefficient below
            // would throw ArithmeticException.
            if (r1.isZero()) {

                throw ChecksumException.getChecksumInstance();
            }

            GaloisPoly r0LastTurn = r0;
            GaloisPoly t0LastTurn = t0;

            r0 = r1;
            t0 = t1;

            Q = this.galoisField.getZeroPoly();
            coefficient = r0.getCoefficient(r0.getDegree());
            inverse = this.galoisField.inverse(coefficient);

            // Divide the previous remainder by the current one.
            while (r0LastTurn.getDegree() >= r0.getDegree() && !r0LastTurn.isZero()) {

                degree = r0LastTurn.getDegree() - r0.getDegree();
                coefficient = this.galoisField.multiply(r0LastTurn.getCoefficient(r0LastTurn.getDegree()), inverse);
                monomial = this.galoisField.buildMonomial(degree, coefficient);
                Q = Q.add(monomial);
                subtracted = r0.multiplyByMonomial(degree, coefficient);
                r0LastTurn = r0LastTurn.subtract(subtracted);
            } // while (r0LastTurn.getDegree() >= r0.getDegree() && !r0LastTurn.isZero())

            // What is left of the dividend is the new remainder.
            r1 = r0LastTurn;

            // Extended Euclid recurrence t1 = t0LastTurn - Q * t0, written as the negation of Q *
            // t0 - t0LastTurn.
            GaloisPoly Q1 = Q.multiply(t0);
            t1 = Q1.subtract(t0LastTurn);
            t1 = t1.negate();
        } // while (r1.getDegree() >= (R / 2))

        int sigmaTildeAtZero = t1.getCoefficient(0);

        // A locator with constant term 0 cannot be scaled to constant term 1, and 0 would then be
        // a root, which Chien's search never tries.
        if (sigmaTildeAtZero == 0) {

            throw ChecksumException.getChecksumInstance();
        }

        inverse = this.galoisField.inverse(sigmaTildeAtZero);

        // Unroll to errorLocation, errorEvaluator
        result = new GaloisPoly[2];
        // Both polynomials are scaled by the same factor. The locator's constant term becomes 1
        // and the ratio used in Forney's formula is unchanged.
        result[0] = t1.scale(inverse);
        result[1] = r1.scale(inverse);

        return result;
    }

    /**
     * <p>Using the Euclidean algorithm, this will decode a received message tag with the
     * specified number of error correcting code symbols.</p>
     *
     * @param received         the received message tag
     * @param numEcCodeSymbols the number of Error Correcting Code symbols
     * @param errataTerms      the erasures term orders
     * @return the number of errors successfully corrected.
     * @throws ChecksumException if the algorithm cannot find correctable errors
     */
    public int decode(int[] received, int numEcCodeSymbols, int[] errataTerms) throws ChecksumException {

        // poly may share the received array. It is only read here, before the corrections below
        // write into received.
        final GaloisPoly poly = new GaloisPoly(this.galoisField, received);
        final int[] syndromeCoefficients = new int[numEcCodeSymbols];

        int index;
        int value;
        // Becomes true as soon as one syndrome is nonzero. If all syndromes are zero, received is
        // left unchanged and 0 is returned.
        boolean noError = false;

        // Evaluate the received polynomial at the powers of the generator to get the syndromes.
        for (index = numEcCodeSymbols; index > 0; index--) {

            // Syndromes S_R down to S_1 are stored highest degree first, so S_j is the coefficient
            // of x^(j-1). Example, R = 3: [S3, S2, S1]. exp needs index to be at most 928.
            value = poly.evaluateAt(this.galoisField.exp(index));
            syndromeCoefficients[numEcCodeSymbols - index] = value;

            if (value != 0)
                noError = true;
        } // for (index = numEcCodeSymbols; ...)

        if (!noError) {

            return 0;

        } else { // else if (noError)

            // Product of (x - a^k) over the erasure positions.
            GaloisPoly knownTerms = this.galoisField.getOnePoly();

            for (int errataTerm : errataTerms) {

                index = this.galoisField.exp((received.length - 1) - errataTerm);

                knownTerms = knownTerms.multiply(new GaloisPoly(this.galoisField, new int[]{this.galoisField.subtract(0, index), 1}));
            } // for (int errataTerm : errataTerms)

            // Syndrome polynomial.
            final GaloisPoly syndrome = new GaloisPoly(this.galoisField, syndromeCoefficients);

            // Solve the key equation with the Euclidean algorithm.
            GaloisPoly[] sigmaOmega = this.runEuclid(this.galoisField.buildMonomial(numEcCodeSymbols, 1), syndrome, numEcCodeSymbols);

            final GaloisPoly errorLocator = sigmaOmega[0];
            final GaloisPoly errorEvaluator = sigmaOmega[1];

            // Chien's search: the roots of the error locator give the inverse error locations.
            final int[] errorLocations = this.findErrorLocations(errorLocator);

            // Forney's formula gives the error magnitudes.
            final int[] errorMagnitudes = this.computeErrorMagnitudes(errorEvaluator, errorLocator, errorLocations);

            for (int i = 0; i < errorLocations.length; i++) {

                // Coefficients run highest degree first, so the term of degree log(X) sits at
                // index length - 1 - log(X). Example: length 10 and log 3 give index 6. A negative
                // index means the locator points beyond the word.
                int position = received.length - 1 - this.galoisField.log(errorLocations[i]);

                if (position < 0) {

                    throw ChecksumException.getChecksumInstance();
                }

                // received is corrected in place. The return value is the number of located
                // errors.
                received[position] = this.galoisField.subtract(received[position], errorMagnitudes[i]);
            } // for (int i = 0; ...)

            return errorLocations.length;

        } // else if(noError)
    }
}
