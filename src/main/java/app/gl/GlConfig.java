package app.gl;

/**
 * GL debugging switch: while checkErrors is set (the app sets it from its debug setting), the
 * frame recorders check for GL errors after their draw calls.
 */
public class GlConfig {
    public static boolean checkErrors = false;
}
