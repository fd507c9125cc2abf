/*
 * Names four pixel layouts by constant alone, with no stored values or lookup.
 */
package app.audio.type;

public enum ColorFormat {
    Rgba,
    Rgba_yuv,
    Rgba_gl_yuv,
    Encodec_decode_yuv;
}
