package yuv;

/**
 * YUV 4:2:0 helpers for the camera and encoder paths: rotating an NV21 preview frame and
 * converting a frame in place between NV12, NV21 and I420.
 */
public class Bootstrap {

    /** Called once when the mixer starts; the helpers are plain Java and need no preparation. */
    public static void init() {
    }

    /**
     * Rotates an NV21 frame of width x height clockwise by 90, 180 or 270 degrees into dst (same
     * size as src). outWidth[0]/outHeight[0] receive the rotated frame's size. Other angles copy
     * the frame unchanged.
     */
    public static void rotate(int degrees, byte[] src, int width, int height, byte[] dst, int[] outWidth, int[] outHeight) {
        int ySize = width * height;
        int angle = ((degrees % 360) + 360) % 360;
        int w = (angle == 90 || angle == 270) ? height : width;
        int h = (angle == 90 || angle == 270) ? width : height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[target(angle, x, y, width, height)] = src[y * width + x];
            }
        }
        int cw = width / 2;
        int ch = height / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int to = ySize + 2 * target(angle, x, y, cw, ch);
                int from = ySize + 2 * (y * cw + x);
                dst[to] = src[from];
                dst[to + 1] = src[from + 1];
            }
        }
        if (outWidth != null && outWidth.length > 0) {
            outWidth[0] = w;
        }
        if (outHeight != null && outHeight.length > 0) {
            outHeight[0] = h;
        }
    }

    /** Index in the rotated plane of the sample at (x, y) of a width x height plane. */
    private static int target(int angle, int x, int y, int width, int height) {
        switch (angle) {
            case 90:
                return x * height + (height - 1 - y);
            case 180:
                return (height - 1 - y) * width + (width - 1 - x);
            case 270:
                return (width - 1 - x) * height + y;
            default:
                return y * width + x;
        }
    }

    /** Converts the width x height frame in data from one layout to the other, in place. */
    public static void convert(YuvFormat from, YuvFormat to, byte[] data, int width, int height) {
        if (from == to) {
            return;
        }
        int ySize = width * height;
        int quarter = ySize / 4;
        byte[] u = new byte[quarter];
        byte[] v = new byte[quarter];
        for (int i = 0; i < quarter; i++) {
            switch (from) {
                case NV12:
                    u[i] = data[ySize + 2 * i];
                    v[i] = data[ySize + 2 * i + 1];
                    break;
                case NV21:
                    v[i] = data[ySize + 2 * i];
                    u[i] = data[ySize + 2 * i + 1];
                    break;
                default:
                    u[i] = data[ySize + i];
                    v[i] = data[ySize + quarter + i];
                    break;
            }
        }
        for (int i = 0; i < quarter; i++) {
            switch (to) {
                case NV12:
                    data[ySize + 2 * i] = u[i];
                    data[ySize + 2 * i + 1] = v[i];
                    break;
                case NV21:
                    data[ySize + 2 * i] = v[i];
                    data[ySize + 2 * i + 1] = u[i];
                    break;
                default:
                    data[ySize + i] = u[i];
                    data[ySize + quarter + i] = v[i];
                    break;
            }
        }
    }
}
