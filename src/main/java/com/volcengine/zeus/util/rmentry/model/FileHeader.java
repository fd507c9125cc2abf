/*
 * Describes one zip entry's header values and derives from them how many bytes the entry's local
 * header and data occupy. Sizes and crc start at 0, and every field is filled only through
 * setters; lengths are computed on each call, not cached.
 */
package com.volcengine.zeus.util.rmentry.model;

public class FileHeader {
   private long compressedSize = 0;
   private int compressionMethod;
   private long crc = 0;
   private int extraFieldLength;
   private String fileName;
   private int fileNameLength;
   private final long fileHeaderPartSize;
   private long offsetLocalHeader;
   private long uncompressedSize = 0;
   private int LOCExtraFieldLength;

   public FileHeader() {
      this.fileHeaderPartSize = 30L;
   }

   public long getCompressedSize() {
      return this.compressedSize;
   }

   public int getCompressionMethod() {
      return this.compressionMethod;
   }

   public long getCrc() {
      return this.crc;
   }

   /**
    * Falls back to the uncompressed size when the compressed size is 0 or negative; for example,
    * compressed 0 and uncompressed 500 give 500.
    */
   public long getDataSize() {
      return this.compressedSize <= 0L ? this.uncompressedSize : this.compressedSize;
   }

   public int getExtraFieldLength() {
      return this.extraFieldLength;
   }

   /**
    * Adds the data size to the local header length; for example, a 44-byte header and 100 data
    * bytes give 144.
    */
   public long getFileLocalAndDataLength() {
      return this.getFileLocalHeaderLength() + this.getDataSize();
   }

   /**
    * Adds the 30-byte fixed part of a zip local header to the name length and the local extra
    * field length, not extraFieldLength; for example, a name of 10 and a local extra field of 4
    * give 44.
    */
   public long getFileLocalHeaderLength() {
      return this.fileNameLength + 30L + this.LOCExtraFieldLength;
   }

   /**
    * Returns a fixed 28, independent of every field.
    */
   public long getFileLocalHeaderLengthCutOffExtraField() {
      return 28L;
   }

   public String getFileName() {
      return this.fileName;
   }

   public int getFileNameLength() {
      return this.fileNameLength;
   }

   public int getLOCExtraFieldLength() {
      return this.LOCExtraFieldLength;
   }

   public long getOffsetLocalHeader() {
      return this.offsetLocalHeader;
   }

   public long getUncompressedSize() {
      return this.uncompressedSize;
   }

   public void setCompressedSize(long compressedSize) {
      this.compressedSize = compressedSize;
   }

   public void setCompressionMethod(int compressionMethod) {
      this.compressionMethod = compressionMethod;
   }

   public void setCrc(long crc) {
      this.crc = crc;
   }

   public void setExtraFieldLength(int extraFieldLength) {
      this.extraFieldLength = extraFieldLength;
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   public void setFileNameLength(int fileNameLength) {
      this.fileNameLength = fileNameLength;
   }

   public void setLOCExtraFieldLength(int LOCExtraFieldLength) {
      this.LOCExtraFieldLength = LOCExtraFieldLength;
   }

   public void setOffsetLocalHeader(long offsetLocalHeader) {
      this.offsetLocalHeader = offsetLocalHeader;
   }

   public void setUncompressedSize(long uncompressedSize) {
      this.uncompressedSize = uncompressedSize;
   }
}
