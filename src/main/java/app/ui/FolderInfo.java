/*
 * Takes a snapshot of one directory when constructed: a file count, and the absolute paths of the
 * mp4/mkv files directly inside it as judged by FileTypes.isMp4OrMkv.
 */
package app.ui;

import app.util2.FileTypes;
import app.util2.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderInfo {
    private File dir;
    private long modified;
    private int count;
    private List<String> paths = new ArrayList<>();

    public FolderInfo(File dir) {
        this.dir = dir;
        this.setModified(FileUtils2.getFolderSize(dir));
        // The countFiles result minus one, floored at zero: 5 gives 4, and 0 or 1 gives 0.
        int count = FileUtils2.countFiles(dir) - 1;
        this.setCount(count <= 0 ? 0 : count);
        if (dir != null) {
            // listFiles returns null when dir is not a readable directory, and then no paths are
            // added; subdirectories are not searched.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (!f.isDirectory()) {
                        if (FileTypes.isMp4OrMkv(f.getAbsolutePath())) {
                            this.addPath(f.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    public void addPath(String path) {
        this.paths.add(path);
    }

    public File getDir() {
        return this.dir;
    }

    /**
     * Returns the live list, not a copy, so addPath and callers share it.
     */
    public List<String> getPaths() {
        return this.paths;
    }

    public int getCount() {
        return this.count;
    }

    public long getModified() {
        return this.modified;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }
}
