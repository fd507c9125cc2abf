/*
 * Advances an input stream past one whole string pool chunk without keeping any strings, so
 * reading can go on after the pool. It reads the header counts and offsets, skips both offset
 * arrays, then the string data, then any style data.
 */
package com.volcengine.zeus.res.modify;

import java.io.IOException;

public class StringBlock {
    private StringBlock() {
    }

    private static final int CHUNK_STRINGPOOL_TYPE = 0x001C0001;
    private static final int CHUNK_NULL_TYPE = 0x0000;

    public static void read(ExtDataInput in) throws IOException {
        int chunkSize;

        // Accepts a string pool chunk, letting the reader skip null chunk headers before it.
        in.skipCheckChunkTypeInt(CHUNK_STRINGPOOL_TYPE, CHUNK_NULL_TYPE);

        chunkSize = in.readInt();

        int stringsCount = in.readInt();
        int stylesCount = in.readInt();


        in.skipInt();

        int stringsStart = in.readInt(); // offset of string table (when add padding ,need add it)
        int stylesStart = in.readInt();

        in.skipBytes(stringsCount * 4); // 跳过stringOffsets

        if (stylesCount != 0) {
            in.skipBytes(stylesCount * 4); // 跳过styleOffsets
        }

        // String data runs from stringsStart up to the styles, or to the chunk end when there are
        // none, e.g. 400 - 100 = 300 bytes.
        int size = ((stylesStart == 0) ? chunkSize : stylesStart) - stringsStart;

        in.skipBytes(size);

        //style群组
        if (stylesStart != 0) {
            int begin = stylesStart;
            int end = chunkSize;
            int style_size = end - begin;

            // Whole 4-byte words are skipped first, then any remaining 1 to 3 bytes are read
            // singly.
            in.skipBytes(style_size - (style_size % 4));

            //style与string之间可能有直接补的'\0'（没有对齐的问题）
            int padding = (style_size % 4);
            if (padding >= 1) {
                while (padding-- > 0) {
                    in.readByte();
                }
            }
        }
    }
}
