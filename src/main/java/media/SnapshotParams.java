/*
 * Holds the settings for one image snapshot: output width and height, bitmap compress format and
 * quality, a path, a label and an IntTriple source. Every field is set once in the constructor and
 * only read afterward.
 */
package media;

import android.graphics.Bitmap;

public class SnapshotParams {
    private int width;
    private int height;
    private Bitmap.CompressFormat format;
    private int quality;
    private String path;
    private String label;
    private IntTriple source;

    /**
     * Arguments are stored without checks, so nulls or out-of-range sizes and quality values reach
     * whatever reads them.
     */
    public SnapshotParams(int width, int height, Bitmap.CompressFormat format, int quality, String path, String label, IntTriple source) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.path = path;
        this.label = label;
        this.source = source;
    }

    public Bitmap.CompressFormat getFormat() {
        return this.format;
    }

    public int getQuality() {
        return this.quality;
    }

    public IntTriple getSource() {
        return this.source;
    }

    public String getPath() {
        return this.path;
    }

    public String getLabel() {
        return this.label;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
