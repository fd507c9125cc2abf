/*
 * Groups what is known about one zip file: its path as a File, a CentralDirectory and an
 * EndOfCentralDirectoryRecord that begin empty and can be swapped through setters, and one RawIO
 * created with the model and never replaced. Getters return the held objects themselves, so
 * changes made through them, such as removeHeaders, show up on the model.
 */
package com.volcengine.zeus.util.rmentry.model;

import com.volcengine.zeus.util.rmentry.io.RawIO;

import java.io.File;

public class ZipModel {
    private CentralDirectory centralDirectory = new CentralDirectory();
    private EndOfCentralDirectoryRecord endOfCentralDirectoryRecord = new EndOfCentralDirectoryRecord();
    private final RawIO rawIO = new RawIO();
    private final File zipFile;

    public ZipModel(String zipPath) {
        this.zipFile = new File(zipPath);
    }

    public File getZipFile() {
        return this.zipFile;
    }

    public EndOfCentralDirectoryRecord getEndOfCentralDirectoryRecord() {
        return this.endOfCentralDirectoryRecord;
    }

    public CentralDirectory getCentralDirectory() {
        return this.centralDirectory;
    }

    public void setCentralDirectory(CentralDirectory centralDirectory) {
        this.centralDirectory = centralDirectory;
    }

    public void setEndOfCentralDirectoryRecord(EndOfCentralDirectoryRecord endOfCentralDirectoryRecord) {
        this.endOfCentralDirectoryRecord = endOfCentralDirectoryRecord;
    }

    public RawIO getRawIO() {
        return this.rawIO;
    }
}
