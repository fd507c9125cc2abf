/*
 * Builds a string key from two ints joined by an underscore; both start at -1, so an untouched
 * PairKey gives "-1_-1", and name is not part of the key.
 */
package app.stream;

public class PairKey {
    private int first = -1;
    private int second =-1;
    private String name;

    /**
     * For example, joinPair(3, 7) returns "3_7".
     */
    public static String joinPair(int first, int second){
        return first +"_"+second;
    }

    public String toKey() {
        return joinPair(first, second);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

}
