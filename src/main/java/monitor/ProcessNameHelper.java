package monitor;

import android.content.Context;

import process.ProcessUtils;

public class ProcessNameHelper {
    private static String processSuffix;

    // Process name with the package name shortened to "p" and ':' / '.' replaced by '_'
    public static String getProcessSuffix(Context context) {
        // Computed on the first call and cached in a static field; concurrent first calls just
        // compute the same value twice.
        if (processSuffix == null) {
            String processName = ProcessUtils.getProcessName(context);
            // For package "com.x.app", process "com.x.app:push" becomes "p:push", then "p_push";
            // the main process gives just "p".
            String suffix = processName.replace(context.getPackageName(), "p");
            suffix = suffix.replace(":", "_");
            processSuffix = suffix.replace(".", "_");
        }
        return processSuffix;
    }

}
