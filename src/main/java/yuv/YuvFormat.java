package yuv;

/** The 4:2:0 layouts the camera and encoder code convert between. */
public enum YuvFormat {
    /** Y plane, then interleaved U/V. */
    NV12,
    /** Y plane, then interleaved V/U (the camera preview format). */
    NV21,
    /** Y plane, then the U plane, then the V plane. */
    I420
}
