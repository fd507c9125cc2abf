package app.config2;

import com.hm.live.R;

/**
 * The kind of a picture overlay (PictureRecord.picType, saved as its id): the user's own file
 * (Custom), the preset pictures, the watermark and the full-frame virtual-studio scene pictures.
 * Type2 and Type3 are animated presets (GIF resources, drawn as overlays); Custom without a file
 * shows the DEFAULT_MODE picture.
 */
public enum SceneMode {
    Custom(0, R.drawable.os_pic_mode_logo, false, false),
    TypeLOGO(1, R.drawable.os_pic_mode_logo, false, false),
    Type2(2, R.raw.os_pic_type2, true, false),
    Type3(3, R.raw.os_pic_type3, true, false),
    Watermark(4, R.drawable.logo_watermark, false, false),
    Scencevss1(5, R.drawable.os_pic_vss_1, false, true),
    Scencevss2(6, R.drawable.os_pic_vss_2, false, true),
    Scencevss3_top(7, R.drawable.os_pic_vss_3_top, false, true),
    Scencevss3_right(8, R.drawable.os_pic_vss_3_right, false, true),
    Scencevss3_bottom(9, R.drawable.os_pic_vss_3_bottom, false, true),
    Scencevss3_left(10, R.drawable.os_pic_vss_3_left, false, true),
    Scencevss4(11, R.drawable.os_pic_vss_4, false, true);

    /** The preset picture a new or file-less picture overlay shows. */
    public static final SceneMode DEFAULT_MODE = TypeLOGO;

    final int id;
    final int layoutRes;
    final boolean overlay;
    final boolean fullScreen;

    SceneMode(int id, int layoutRes, boolean overlay, boolean fullScreen) {
        this.id = id;
        this.layoutRes = layoutRes;
        this.overlay = overlay;
        this.fullScreen = fullScreen;
    }

    /** Unknown ids give Custom. */
    public static SceneMode fromId(int id) {
        for (SceneMode m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return Custom;
    }

    public int getId() {
        return id;
    }

    /** The picture: a drawable, or for an overlay a raw GIF resource. */
    public int getLayoutRes() {
        return layoutRes;
    }

    public boolean isOverlay() {
        return overlay;
    }

    /** Drawn over the whole frame rather than scaled to logo size. */
    public boolean isFullScreen() {
        return fullScreen;
    }
}
