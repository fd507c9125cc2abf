/*
 * Four integer margins that start at 0. They are set directly as ints or by parsing decimal
 * strings, and copyFrom mirrors all four from another instance.
 */
package app.device.model;

public class Margins {
    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * source must not be null; its four values replace these.
     */
    public void copyFrom(Margins source) {
        this.left = source.left;
        this.top = source.top;
        this.right = source.right;
        this.bottom = source.bottom;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text such as "12px".
     * The catch prints the trace and leaves top at its earlier value. Text like "12" or "-3" is
     * stored as given, with no range check. The other three parse methods follow the same rule.
     */
    public void parseTop(String top) {
        try {
            this.top = Integer.valueOf(top);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void parseRight(String right) {
        try {
            this.right = Integer.valueOf(right);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void parseLeft(String left) {
        try {
            this.left = Integer.valueOf(left);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void parseBottom(String bottom) {
        try {
            this.bottom = Integer.valueOf(bottom);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
