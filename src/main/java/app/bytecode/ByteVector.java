package app.bytecode;

public class ByteVector {

    int length;

    byte[] data;

    public ByteVector() {
        data = new byte[64];
    }

    public ByteVector(final int initialSize) {
        data = new byte[initialSize];
    }

    private void growBuffer(final int n){
        final byte[] newData = new byte[Math.max(2 * this.data.length, length + n )];
        System.arraycopy(this.data, 0,newData,0,length );
        data = newData;
    }

    ByteVector putBytePair(final int byteValue, final int shortValue) {
        int currentLength = length;
        if (currentLength + 2 > data.length) {
            growBuffer(2);
        }
        byte[] currentData = data;
        currentData[currentLength++] = (byte) byteValue;
        currentData[currentLength++] = (byte) shortValue;
        length = currentLength;
        return this;
    }

    ByteVector putByteAndShort(final int byteValue, final int shortValue) {
        int currentLength = length;
        if (currentLength + 3 > data.length) {
            growBuffer(3);
        }
        byte[] currentData = data;
        currentData[currentLength++] = (byte) byteValue;
        currentData[currentLength++] = (byte) (shortValue >>> 8);
        currentData[currentLength++] = (byte) shortValue;
        length = currentLength;
        return this;
    }

    public ByteVector putByte(final int byteValue) {
        int currentLength = length;
        if (currentLength + 1 > data.length) {
            growBuffer(1);
        }
        data[currentLength++] = (byte) byteValue;
        length = currentLength;
        return this;
    }

    public ByteVector putByteArray(final byte[] byteArrayValue, int start, int n) {
        if (length + n > data.length) {
            growBuffer(n);
        }
        if (byteArrayValue != null) {
            System.arraycopy(byteArrayValue,start,data,length,n );
        }
        length += n;
        return this;
    }

    public ByteVector putInt(final int intValue) {
        int currentLength = length;
        if (currentLength + 4 > data.length) {
            growBuffer(4);
        }
        byte[] currentData = data;
        currentData[currentLength++] = (byte) (intValue >>> 24);
        currentData[currentLength++] = (byte) (intValue >>> 16);
        currentData[currentLength++] = (byte) (intValue >>> 8);
        currentData[currentLength++] = (byte) intValue;
        length = currentLength;
        return this;
    }

    public ByteVector putShort(final int shortValue) {
        int currentLength = length;
        if (currentLength + 2 > data.length) {
            growBuffer(2);
        }
        byte[] currentData = data;
        currentData[currentLength++] = (byte) (shortValue >>> 8);
        currentData[currentLength++] = (byte) shortValue;
        length = currentLength;
        return this;
    }

    public ByteVector putUtf8(String utf8Value) {
        int utf8Length = utf8Value.length();
        int currentLength = length;
        if (currentLength + 2 + utf8Length > data.length) {
            growBuffer(2 + utf8Length);
        }
        byte[] currentData = data;
        currentData[currentLength++] = (byte) (utf8Length >>> 8);
        currentData[currentLength++] = (byte) utf8Length;
        for (int i = 0; i < utf8Length; ++i) {
            char charValue = utf8Value.charAt(i);
            if (charValue < '\u0001' || charValue > '\u007F') {
                throw new UnsupportedOperationException();
            }
            currentData[currentLength++] = (byte) charValue;
        }
        length = currentLength;
        return this;
    }
}
