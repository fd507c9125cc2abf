/*
 * Filters a file list down to directories and paths that FileTypes reports as JPEG or PNG, keeping
 * input order; a null list yields a new, empty list.
 */
package app.camera.util;

import com.hm.live.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util2.FileTypes;

public class VideoFileList extends BaseFragment {
    public static List<File> filterVideoFiles(List<File> files) {
        List<File> list = new ArrayList<>();
        if (files == null)
            return list;
        for (File file : files) {
            if (file.isDirectory() || FileTypes.isJpegOrPng(file.getAbsolutePath())) {
                list.add(file);
            }
        }
        return list;
    }
}
