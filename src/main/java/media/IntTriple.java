/*
 * Value type for three ints, with equality and hashing over all three fields; only the second and
 * third have getters.
 */
package media;

public class IntTriple {
    private int first;
    private int second;
    private int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getSecond() {
        return this.second;
    }

    public int getThird() {
        return this.third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals a plain IntTriple,
        // even with the same three values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IntTriple intTriple = (IntTriple) o;
        if (this.first != intTriple.first) {
            return false;
        }
        if (this.second != intTriple.second) {
            return false;
        }
        return this.third == intTriple.third;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash, e.g. (1,2,3) gives (1*31+2)*31+3 = 1026; equal triples
        // always produce equal hashes, as equals requires.
        return ((this.first * 31) + this.second) * 31 + this.third;
    }
}
