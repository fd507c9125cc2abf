/*
 * Filters a file list to directories and MP4 or MKV paths, then sorts it with directories first
 * and each group by name.
 */
package app.camera.util;

import com.hm.live.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util2.FileTypes;

public class SortedFileList extends BaseFragment {

    /**
     * Names compare with String.compareTo, so ordering is case-sensitive; [b.mp4, dirZ, a.mkv,
     * dirA] becomes [dirA, dirZ, a.mkv, b.mp4].
     */
    private static Comparator<File> sortComparator = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            if (f1.isDirectory() && f2.isDirectory()) {
                return f1.getName().compareTo(f2.getName());
            } else if (!f1.isDirectory() && !f2.isDirectory()) {
                return f1.getName().compareTo(f2.getName());
            } else {
                if (f1.isDirectory() && !f2.isDirectory()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    };

    /**
     * A null input returns an empty list.
     */
    public static List<File> filterAndSortFiles(List<File> files) {
        List<File> list = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() || FileTypes.isMp4OrMkv(file.getAbsolutePath()))
                    list.add(file);
            }
        }
        sortFiles(list);
        return list;
    }

    private static void sortFiles(List<File> files) {
        // Any exception from sorting is printed and the filtered list is still returned.
        try {
            Collections.sort(files, sortComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
