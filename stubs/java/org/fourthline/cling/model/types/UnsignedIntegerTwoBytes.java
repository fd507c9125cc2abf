// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): an unsigned 16-bit UPnP value.
package org.fourthline.cling.model.types;

public final class UnsignedIntegerTwoBytes {
    private final int value;

    public UnsignedIntegerTwoBytes(long value) {
        if (value < 0 || value > 0xFFFF) {
            throw new NumberFormatException("Value out of range: " + value);
        }
        this.value = (int) value;
    }

    public UnsignedIntegerTwoBytes(String s) {
        this(Long.parseLong(s.trim()));
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
