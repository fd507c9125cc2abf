/*
 * Carries two values of a zip end-of-central-directory record: the central directory's start
 * offset as a long and its entry count as an int; both are 0 until their setters run.
 */
package com.volcengine.zeus.util.rmentry.model;

public class EndOfCentralDirectoryRecord {
   private long offsetOfStartOfCentralDirectory;
   private int totalNumberOfEntriesInCentralDirectory;

   public long getOffsetOfStartOfCentralDirectory() {
      return this.offsetOfStartOfCentralDirectory;
   }

   public int getTotalNumberOfEntriesInCentralDirectory() {
      return this.totalNumberOfEntriesInCentralDirectory;
   }

   public void setOffsetOfStartOfCentralDirectory(long offsetOfStartOfCentralDirectory) {
      this.offsetOfStartOfCentralDirectory = offsetOfStartOfCentralDirectory;
   }

   public void setTotalNumberOfEntriesInCentralDirectory(int totalNumberOfEntriesInCentralDirectory) {
      this.totalNumberOfEntriesInCentralDirectory = totalNumberOfEntriesInCentralDirectory;
   }
}
