/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue inclusive. Each is
 * shown either as a plain number or through an optional String.format pattern.
 */
package app.timewheel;

public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range, so 0 to 59 gives 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaxTextLength() {
        // Width of the larger absolute bound, plus one for a minus sign when minValue is negative.
        // For example, -5 to 12 gives 2 + 1 = 3.
        String maxValueStr = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue)));
        int maxValueLen = maxValueStr.length();
        return minValue < 0 ? maxValueLen + 1 : maxValueLen;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // An index of i maps to minValue + i. With format "%02d", a value of 5 gives "05"; an
            // index out of range returns null.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }
}
