/*
 * Reads little-endian 32-bit ints from a wrapped InputStream and counts the bytes consumed in
 * position. reset swaps in a new stream and zeroes the count, and close shuts the stream and then
 * resets to null, so a fresh reset is needed before reading again.
 */
package com.volcengine.zeus.pm.packageinfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class DataInput {
    private InputStream stream;
    private int position;

    public DataInput(InputStream stream) {
        this.reset(stream);
    }

    public final void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            reset(null);
        }
    }

    public final int readInt() throws IOException {
        int result = 0;
        // Shifts of 0, 8, 16 and 24 put the first byte lowest, so bytes 01 02 03 04 yield
        // 0x04030201.
        for (int i = 0; i != 4 * 8; i += 8) {
            int b = stream.read();
            if (b == -1) {
                throw new EOFException();
            }
            position++;
            result |= (b << i);
        }
        return result;
    }

    public final int[] readIntArray(int len) throws IOException {
        if (len < 0) {
            throw new IOException("Invalid array length: " + len);
        }
        // Starting at no more than 1024 slots keeps a huge declared length from allocating up
        // front before its data is actually read.
        int[] result = new int[Math.min(len, 1024)];
        for (int i = 0; i < len; i++) {
            if (i == result.length) {
                // Doubling in long arithmetic avoids int overflow and is capped at len, so len
                // 3000 grows 1024, 2048, 3000.
                result = Arrays.copyOf(result, (int) Math.min((long) len, result.length * 2L));
            }
            result[i] = readInt();
        }
        return result;
    }

    public final void reset(InputStream in) {
        stream = in;
        position = 0;
    }

    public void skipCheckInt(int expected) throws IOException {
        int i = readInt();
        if (i != expected) {
            throw new IOException(String.format("Expected: 0x%08x got: 0x%08x",
                    expected, i));
        }
    }

    public final void skipInt() throws IOException {
        // skip may move fewer than 4 bytes, so position adds the real count before the shortfall
        // raises EOFException.
        long skipped = stream.skip(4);
        position += skipped;
        if (skipped != 4)
            throw new EOFException();
    }
}
