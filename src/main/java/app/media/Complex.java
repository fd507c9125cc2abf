/*
 * An immutable complex number whose two parts are set once in the constructor. add, subtract and
 * multiply each return a new instance and leave both operands unchanged.
 */
package app.media;

import java.util.Objects;

public class Complex {
    private final double real;
    private final double imaginary;

    public Complex(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }

    public double getImaginary() {
        return imaginary;
    }

    public Complex subtract(Complex that) {
        double real = this.real - that.real;
        double imag = this.imaginary - that.imaginary;
        return new Complex(real, imag);
    }

    public Complex add(Complex that) {
        double real = this.real + that.real;
        double imag = this.imaginary + that.imaginary;
        return new Complex(real, imag);
    }

    public double getReal() {
        return real;
    }

    /**
     * (a+bi)(c+di) = (ac−bd) + (ad+bc)i. For example, (1+2i)(3+4i) gives real part 3−8 = −5 and
     * imaginary part 4+6 = 10.
     */
    public Complex multiply(Complex that) {
        double real = this.real * that.real - this.imaginary * that.imaginary;
        double imag = this.real * that.imaginary + this.imaginary * that.real;
        return new Complex(real, imag);
    }

    @Override
    public boolean equals(Object obj) {
        // Both parts are compared with exact double ==, and the runtime classes must match, so an
        // instance of a subclass never equals a plain Complex.
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Complex that = (Complex) obj;
        return this.real == that.real && this.imaginary == that.imaginary;
    }

    @Override
    public int hashCode() {
        return Objects.hash(real, imaginary);
    }

    @Override
    public String toString() {
        // Examples: (3,0) prints "3.0", (0,2) prints "2.0i", and (3,−2) prints "3.0 - 2.0i", with
        // the sign moved into the separator.
        if (this.imaginary == 0) return real + "";
        if (real == 0) return imaginary + "i";
        if (imaginary < 0) return real + " - " + (-imaginary) + "i";
        else return real + " + " + imaginary + "i";
    }
}
