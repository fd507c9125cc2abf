package app.dispatch;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives the file list of ListenerRegistry.notifyFiles.
 */
public interface FileListener {
    void onFiles(ArrayList<File> list);
}
