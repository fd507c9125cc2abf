package com.hm.live.manager;

import java.util.List;

/**
 * Receives the file lists that FileListManager hands on, on the thread that loaded them.
 */
public interface FileListCallback {

    /** The files found (a list of File). */
    void sendFiles(List files);

    /** No file was found. */
    default void showEmptyError() {
    }
}
