package app.audio.type;

/**
 * Ordinal times 90 gives the degrees, for example Rotation_180 is ordinal 2.
 */
public enum Rotation {
    Rotation_0,
    Rotation_90,
    Rotation_180,
    Rotation_270;
}
