/*
 * Keeps a first-in, first-out list of byte chunks, each a private copy of the caller's data, and
 * synchronizes every method on the queue; totalSize tracks the bytes held, while size reports the
 * chunk count.
 */
package app.media;

import java.util.ArrayList;

public class ByteQueue {
    private ArrayList<byte[]> chunks = new ArrayList<>();
    private int totalSize = 0;

    /**
     * Copies the first size bytes, so the caller may reuse data; null data is ignored.
     */
    public synchronized void append(byte[] data, int size) {
        if (data != null) {
            byte[] buffer = new byte[size];
            System.arraycopy(data, 0, buffer, 0, size);
            chunks.add(buffer);
            totalSize += size;
        }
    }

    /**
     * The chunk goes to the head, so the next poll returns it.
     */
    public synchronized void prepend(byte[] data, int size) {
        if (data != null) {
            byte[] buffer = new byte[size];
            System.arraycopy(data, 0, buffer, 0, size);
            chunks.add(0, buffer);
            totalSize += size;
        }
    }

    public synchronized void clear() {
        chunks.clear();
        totalSize = 0;
    }

    public synchronized byte[] poll() {
        byte[] data = null;
        if (chunks.size() > 0) {
            data = chunks.get(0);
            totalSize -= data.length;
            chunks.remove(0);
        }
        return data;
    }

    /**
     * Drops up to number chunks from the head; asking for more than are held empties the queue,
     * and zero or a negative number removes nothing.
     */
    public synchronized void discard(int number) {
        if (chunks.size() < number) {
            chunks.clear();
            totalSize = 0;
        } else {
            for (int i = 0; i < number; i++) {
                try {
                    byte[] data = chunks.remove(0);
                    totalSize -= data.length;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    public synchronized int size() {
        return chunks.size();
    }
}
