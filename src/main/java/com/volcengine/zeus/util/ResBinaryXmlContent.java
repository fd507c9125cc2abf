package com.volcengine.zeus.util;

import java.util.ArrayList;

/**
 * 存放资源文件（arsc和manifest）二进制内容中的部分chunk信息
 */
public class ResBinaryXmlContent {

    /*
     *  Header
     *  |high-----------------------|
     *  | 2 bytes |   2 bytes       |
     *  | headerSize   type         |
     *  |---------------------------|
     *  |   4 bytes                 |
     *  |   fileSize                |
     *  |---------------------------|
     */
    /**用于存放arsc和manifest文件前4个字节，标志文件类型*/
    public byte[] mMagicNumber = new byte[4];
    /**
     * Per the header layout, this is the 4-byte fileSize, counting the whole file.
     */
    public int mFileSize;

    /**
     *  String chunk
     *  |high-----------------------|
     *  | 2 bytes |   2 bytes       |
     *  | type       headerSize     |
     *  |---------------------------|
     *  |   4 bytes                 |
     *  |   size                    |
     *  |---------------------------|
     *  |   4 bytes                 |
     *  |   stringCount             |
     *  |---------------------------|
     *  |   4 bytes                 |
     *  |   styleCount              |
     *  |---------------------------|
     *  |   4 bytes                 |
     *  |   flags                   |
     *  |---------------------------|
     *  |   4 bytes                 |
     *  |   stringOffset            |
     *  |---------------------------|
     *  |   4 bytes                 |
     *  |   styleOffset             |
     *  |---------------------------|
     *  |   4*stringCount bytes     |
     *  |   stringIndexTable        |
     *  |---------------------------|
     *  |   4*styleCount bytes      |
     *  |   styleIndexTable         |
     *  |---------------------------|
     *  |   var bytes               |
     *  |   stringContent           |
     *  |---------------------------|
     *  |   var bytes               |
     *  |   styleContent            |
     *  |---------------------------|
     */
    public class StringChunk {
        /**用于存放String chunk的前4个字节，标志String chunk元素*/
        public byte[] type = new byte[4];
        /**
         * Byte length of the whole string chunk, header included.
         */
        public int size;
        /**
         * The string index table takes 4 bytes per string, so 10 strings need 40 bytes.
         */
        public int stringCount;
        public int styleCount;
        /**判断string由UTF-8还是UTF-16编码*/
        public int flags;
        /**
         * Start of stringContent; in the binary resource format it is counted from the chunk's
         * first byte.
         */
        public int stringOffset;
        /**用于存放package name的stringContent*/
        public byte[] stringContent;
        public ArrayList<String> stringList = new ArrayList<String>();
    }

    /**
     *  resourceIdChunk
     *  |high-----------------------|
     *  | 2 bytes |   2 bytes       |
     *  | type       headerSize     |
     *  |---------------------------|
     *  |   4 bytes                 |
     *  |   size                    |
     *  |---------------------------|
     *  |   4*n bytes               |
     *  |   resourceId              |
     *  |---------------------------|
     */
    public class ResourceIdChunk {
        /**用于存放resourceId chunk的前4个字节，标志resourceId chunk元素*/
        public byte[] type = new byte[4];
        public int size;
        /**
         * Holds 4 bytes per id after the 8-byte header, so a size of 24 gives 4 ids.
         */
        public byte[] resourceIdContent;
        public ArrayList<Integer> resourceIdList = new ArrayList<>();
    }

    public int mStringChunkOffset;
    /**用于存放资源文件中String chunk结束字节相对于整个文件首字节的位移*/
    public int mResourceIdChunkOffset;
    /**用于与flags按位与的常数，判断是否UTF-8编码*/
    public static final int UTF8_FLAG = 0x00000100;
    /**判断package name是否UTF-8编码*/
    public boolean mIsUTF8;
    /**用于在几个chunk上跳转的坐标用于指向下一个chunk的元素*/
    public int mXmlContentNextChunkOffset;
    /**
     * The inner classes are not static, so each instance needs this enclosing object.
     */
    public StringChunk mStringChunk = new StringChunk();
    public ResourceIdChunk mResourceIdChunk = new ResourceIdChunk();

    public ResBinaryXmlContent() {
        // Chunk walking starts at the first byte of the file.
        mXmlContentNextChunkOffset = 0;
    }

}
