/*
 * Holds the list of zip file headers and lets callers drop headers by file name.
 */
package com.volcengine.zeus.util.rmentry.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CentralDirectory {
   private List<FileHeader> fileHeaders = new ArrayList();

   public List<FileHeader> getFileHeaders() {
      return this.fileHeaders;
   }

   /**
    * Builds a new list of headers whose names are not in names and swaps it in, so a list fetched
    * earlier from getFileHeaders keeps its old entries; every header sharing a removed name is
    * dropped.
    */
   public void removeHeaders(Set<String> names) {
      List<FileHeader> fileHeaders = new ArrayList<>();
      for (FileHeader header : this.fileHeaders){
         if (!names.contains(header.getFileName())){
            fileHeaders.add(header);
         }
      }
      this.fileHeaders = fileHeaders;
   }

   public void setFileHeaders(List<FileHeader> fileHeaders) {
      this.fileHeaders = fileHeaders;
   }
}
