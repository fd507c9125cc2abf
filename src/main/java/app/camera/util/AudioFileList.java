/*
 * Filters a file list down to directories and paths that FileTypes reports as MP3, keeping input
 * order; a null list yields a new, empty list.
 */
package app.camera.util;

import com.hm.live.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util2.FileTypes;

public class AudioFileList extends BaseFragment {

    public static List<File> filterAudioFiles(List<File> files) {
        List<File> list = new ArrayList<>();
        if (files == null)
            return list;
        for (File file : files) {
            if (file.isDirectory() || FileTypes.isMp3(file.getAbsolutePath())) {
                list.add(file);
            }
        }
        return list;
    }
}
