/*
 * Computes a message digest of a byte array, a file or a string and renders the first 16 bytes as
 * 32 characters through the hexDigits lookup table. A single lazily created instance is shared. On
 * failure each method prints the stack trace; the byte and file forms return null, and the string
 * form returns an empty string.
 */
package app.util3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Hasher {

    private static Md5Hasher instance = null;
    private static char[] hexDigits = {};

    /**
     * Each byte gives two table entries, high nibble first; masking with 0xf after >>> removes the
     * sign extension, so byte -1 (int -1) gives index 15 for both nibbles.
     */
    private String toHex(byte[] bytes) {
        char[] carray = new char[32];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            int b = bytes[i];
            carray[k++] = hexDigits[b >>> 4 & 0xf];
            carray[k++] = hexDigits[b & 0xf];
        }
        return new String(carray);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized Md5Hasher getInstance() {
        if (instance == null) {
            instance = new Md5Hasher();
        }
        return instance;
    }

    public String digestBytes(byte[] bytes) {

        String s = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(bytes);
            s = toHex(messageDigest.digest());
        } catch (Exception localException) {
            localException.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * Reads in 1024-byte chunks and feeds only the bytes actually read; the finally block closes
     * the stream on both success and failure.
     */
    public String digestFile(File file) {

        String s = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("");
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                messageDigest.update(buffer, 0, len);
            }
            s = toHex(messageDigest.digest());
        } catch (Exception localException) {
            localException.printStackTrace();
            s = null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * getBytes uses the platform's default charset, so the result depends on that encoding; a null
     * string throws inside the try and yields "".
     */
    public String digestString(String str) {

        String s = "";
        try {
            byte[] strTemp = str.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(strTemp);
            s = toHex(messageDigest.digest());
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return s;
    }
}
