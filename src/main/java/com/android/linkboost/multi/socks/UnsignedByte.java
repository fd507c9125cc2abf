package com.android.linkboost.multi.socks;

/**
 * Byte值的二进制补码的表示。
 */
public final class UnsignedByte {
    private byte num;

    /**
     * 创建对象并设置正确表示的字节。
     *
     * @param num 要正确表示的字节。
     */
    public UnsignedByte(byte num) {
        this.num = num;
    }

    /**
     * 创建对象并设置正确表示的整数。
     *
     * @param num 此字节数据类型被截断为正确表示的数字。
     */
    public UnsignedByte(int num) {
        this.num = (byte) num;
    }

    /**
     * 返回给定字节作为无符号整数的十六进制字符串。
     * @param num 要转换的字节.
     * @return Given Byte 作为无符号整数的十六进制值的字符串值.
     */
    public static String toHexString(byte num) {
        return Integer.toHexString(toInt(num));
    }

    public static int toInt(byte num) {
        return num & 0xFF;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof UnsignedByte)
                && (num == ((UnsignedByte) other).getSignedValue());
    }

    /**
     * Returns the signed (normal java byte) value of this object.
     *
     * @return 此对象的有符号（普通java字节）值。
     */
    public byte getSignedValue() {
        return num;
    }

    /**
     * Returns an integer representing the unsigned byte value of the object.
     *
     * @return 此对象的无符号整数值。
     */
    public int getUnsignedValue() {
        return num & 0xFF;
    }

    @Override
    public int hashCode() {
        return new Integer(num).hashCode();
    }
}
