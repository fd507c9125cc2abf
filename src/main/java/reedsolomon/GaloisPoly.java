package reedsolomon;

/**
 * <p>Represents polynomials with Galois Field coefficient terms.</p>
 *
 * <p>Coefficients are stored highest degree first:</p>
 *
 * p(x) = a_z*x^z + a_(z-1)*x^(z-1) + .. a0*x^0
 */
final class GaloisPoly {

    /**
     * Highest degree first. The leading entry is nonzero except in the zero polynomial [0], and
     * getDegree and isZero depend on this.
     */
    private final int[] coefficients;
    private final GaloisField galoisField;

    /**
     * This is the GaloisPoly constructor
     *
     * @param coefficients the coefficients, highest degree first.
     */
    GaloisPoly(GaloisField galoisField, int[] coefficients) {

        if (coefficients.length == 0) {

            // An empty array has no degree and is rejected.
            throw new IllegalArgumentException();
        }

        this.galoisField = galoisField;

        final int coefficientsLength = coefficients.length;

        // Strip leading zero coefficients
        if ((coefficientsLength > 1) && (coefficients[0] == 0)) {

            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;

            while ((firstNonZero < coefficientsLength) && (coefficients[firstNonZero] == 0)) {

                firstNonZero++;
            } // while (...)

            // When every entry is zero, the field's single-entry zero array is shared.
            if (firstNonZero == coefficientsLength) {

                this.coefficients = this.galoisField.getZeroPoly().coefficients;

            } else { // else if (firstNonZero == coefficientsLength)

                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else { // else if (this.coefficients.length > 1 ...)

            // The caller's array is stored without copying, so it must not change while this
            // polynomial is in use.
            this.coefficients = coefficients;
        }
    }

    /**
     * This is a simple addition operation for polynomials.
     *
     * @param other the other polynomial
     * @return the sum of this and other {@code GaloisPoly}
     */
    GaloisPoly add(GaloisPoly other) {

        // GaloisField does not override equals, so this requires the very same field instance.
        if (!this.galoisField.equals(other.galoisField)) {

            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }

        if (this.isZero()) {

            // No method here modifies coefficients, so an operand can itself be returned as the
            // result.
            return other;
        }

        if (other.isZero()) {

            return this;
        }

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;

        // Make largerCoefficients be the longer
        if (smallerCoefficients.length > largerCoefficients.length) {

            final int[] swap = smallerCoefficients;

            smallerCoefficients = largerCoefficients;
            largerCoefficients = swap;
        } // if (smallerCoefficients.length > largerCoefficients.length)

        final int[] sumDiff = new int[largerCoefficients.length];
        final int lengthDiff = largerCoefficients.length - smallerCoefficients.length;

        // Arrays are aligned at their low-order ends, and the first lengthDiff entries come only
        // from the longer array. Example: [1, 2, 3] + [4, 5] = [1, 6, 8].
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {

            sumDiff[i] = this.galoisField.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        } // for (int i = lengthDiff; i < largerCoefficients.length; i++)

        // The sum can cancel leading terms, and the constructor strips them.
        return new GaloisPoly(this.galoisField, sumDiff);
    }

    /**
     * <p>Evaluates this polynomial at the given point.</p>
     *
     * @param a the point to evaluate at
     * @return the evaluation of this Galois Polynomial at the given point
     */
    int evaluateAt(int a) {

        if (a == 0) {

            // At 0 only the constant term remains.
            return this.getCoefficient(0);
        }

        final int[] localCoefficients = this.coefficients;
        final int size = localCoefficients.length;

        // At 1 every power is 1, so the value is the sum of the coefficients.
        if (a == 1) {

            int result = 0;

            for (int coefficient : localCoefficients) {

                result = this.galoisField.add(result, coefficient);
            } // for (int coefficient : localCoefficients)

            return result;
        } // if (a == 1)

        // Horner's rule, starting from the highest coefficient. Example: 2x^2 + 5x + 1 at 3 gives
        // (2*3 + 5)*3 + 1 = 34.
        int result = localCoefficients[0];

        for (int i = 1; i < size; i++) {

            result = this.galoisField.add(this.galoisField.multiply(a, result), localCoefficients[i]);
        } // for (int i = 1; i < size; i++)

        return result;
    }

    /**
     * Basic positioning access for {@code GaloisPoly}.
     *
     * @param degree case 0: return c0; case 1: return c1x^1...etc.
     * @return the coefficient of the x^degree term
     */
    int getCoefficient(int degree) {

        // Degree counts from the end of the array. Valid degrees are 0..getDegree(); larger ones
        // give an index below 0 and throw.
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    /**
     * Basic positioning access for {@code GaloisPoly}
     *
     * @return the degree of this polynomial
     */
    int getDegree() {

        return this.coefficients.length - 1;
    }

    /**
     * Basic positioning test for {@code GaloisPoly} if {@code this == 0}.
     *
     * @return if this is polynomial '0'
     */
    boolean isZero() {

        // Checking only the leading entry suffices because leading zeros are always stripped.
        return this.coefficients[0] == 0;
    }

    /**
     * Integral term scaling for {@code GaloisPoly}.
     *
     * @param scalingFactor is field integral term to multiply Polynomials by.
     * @return this polynomial multiplied by the scaling factor.
     */
    GaloisPoly scale(int scalingFactor) {

        if (scalingFactor == 0) {

            return this.galoisField.getZeroPoly();
        }

        // A nonzero factor times a nonzero leading coefficient stays nonzero, so scaling never
        // creates leading zeros.
        if (scalingFactor == 1) {

            return this;
        }

        final int size = this.coefficients.length;
        final int[] product = new int[size];

        for (int i = 0; i < size; i++) {

            product[i] = this.galoisField.multiply(this.coefficients[i], scalingFactor);
        } // for (int i = 0; i < size; i++)

        return new GaloisPoly(this.galoisField, product);
    }

    /**
     * This is a simple mutliplication operation for polynomials.
     *
     * @param other the binary operand
     * @return the product of this and other.
     */
    GaloisPoly multiply(GaloisPoly other) {

        if (!this.galoisField.equals(other.galoisField)) {

            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }

        if (this.isZero() || other.isZero()) {

            return this.galoisField.getZeroPoly();
        }

        final int[] aCoefficients = this.coefficients;
        final int aLength = aCoefficients.length;
        final int[] bCoefficients = other.coefficients;
        final int bLength = bCoefficients.length;
        // Degrees add, so the product has aLength + bLength - 1 entries. With highest-first
        // indexing, the term from i and j lands at index i + j.
        final int[] product = new int[aLength + bLength - 1];

        for (int i = 0; i < aLength; i++) {

            final int aCoeff = aCoefficients[i];

            for (int j = 0; j < bLength; j++) {

                product[i + j] = this.galoisField.add(product[i + j], this.galoisField.multiply(aCoeff, bCoefficients[j]));
            } // for (int j = 0; j < bLength; j++)
        } // for (int i = 0; i < aLength; i++)

        return new GaloisPoly(this.galoisField, product);
    }

    /**
     * Coefficient/Degree term scaling for {@code GaloisPoly}.
     *
     * @param degree      case n: return c0x^n
     * @param coefficient of the current term
     * @return this polynomial multiplied by coefficient * x^degree
     */
    GaloisPoly multiplyByMonomial(int degree, int coefficient) {

        if (degree < 0) {

            throw new IllegalArgumentException();
        } // if (degree < 0)

        if (coefficient == 0) {

            return this.galoisField.getZeroPoly();
        } // if (coefficient == 0)

        final int size = this.coefficients.length;
        // Multiplying by x^degree appends degree zero entries at the low-order end.
        final int[] product = new int[degree + size];

        for (int i = 0; i < size; i++) {

            product[i] = this.galoisField.multiply(this.coefficients[i], coefficient);
        }

        return new GaloisPoly(this.galoisField, product);
    }

    /**
     * @return the additive inverse of this polynomial
     */
    GaloisPoly negate() {

        final int size = this.coefficients.length;
        final int[] product = new int[size];

        for (int i = 0; i < size; i++) {

            // subtract(0, 0) is 0 and any nonzero value negates to a nonzero one, so the leading
            // entry stays nonzero.
            product[i] = this.galoisField.subtract(0, this.coefficients[i]);
        }

        return new GaloisPoly(this.galoisField, product);
    }

    /**
     * This is a simple subtraction operation for polynomials.
     *
     * @param other the other polynomial
     * @return the difference of this and other {@code GaloisPoly}
     */
    GaloisPoly subtract(GaloisPoly other) {

        if (!this.galoisField.equals(other.galoisField)) {

            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }

        if (other.isZero()) {

            return this;
        }

        return this.add(other.negate());
    }

    /**
     * @return a derived string representation of {@code this}
     */
    @Override
    public String toString() {

        final int degree = this.getDegree();
        int coefficient;
        int capacity;
        final StringBuilder representation;

        capacity = (degree * 8);
        representation = new StringBuilder(capacity);

        // Zero terms are skipped, so the zero polynomial prints as an empty string. A coefficient
        // of 1 is printed only for the constant term.
        for (int i = degree; i >= 0; i--) {

            coefficient = this.getCoefficient(i);

            if (coefficient == 0) {

                continue;
            } // if (coefficient == 0)

            if (coefficient < 0) {

                representation.append(" - ");
                coefficient = -coefficient;

            } else { // else if (coefficient < 0)

                if (representation.length() > 0) {

                    representation.append(" + ");
                }
            }

            if ((i == 0) || (coefficient != 1)) {

                representation.append(coefficient);
            }

            if (i != 0) {

                if (i == 1) {

                    representation.append('x');

                } else { // else if (i == 1)

                    representation.append("x^");
                    representation.append(i);
                }
            } // if (i != 0)

        } // for (int i = degree; i >= 0; i--)

        return representation.toString();
    }
}
