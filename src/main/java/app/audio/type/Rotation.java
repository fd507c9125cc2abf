package app.audio.type;

/**
 * Ordinal times 90 gives the degrees, for example Rotation_180 is ordinal 2.
 */
public enum Rotation {
    Rotation_0,
    Rotation_90,
    Rotation_180,
    Rotation_270;

    /** No rotation, the same as Rotation_0. */
    public static final Rotation NORMAL = Rotation_0;

    /** The rotation for 0, 90, 180 or 270 degrees; any other value gives Rotation_0. */
    public static Rotation fromInt(int degrees) {
        switch (degrees) {
            case 90:
                return Rotation_90;
            case 180:
                return Rotation_180;
            case 270:
                return Rotation_270;
            default:
                return Rotation_0;
        }
    }
}
