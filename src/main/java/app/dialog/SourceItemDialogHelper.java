package app.dialog;

import android.content.Context;

/**
 * Tells whether the source item dialog of a conference SDK build is showing
 * (StreamSession.isEchoCancelEnabled follows it there). That dialog is not part of this source,
 * so it is never showing here.
 */
public class SourceItemDialogHelper {
    private static SourceItemDialogHelper instance;

    private SourceItemDialogHelper() {
    }

    public static synchronized SourceItemDialogHelper get(Context context) {
        if (instance == null) {
            instance = new SourceItemDialogHelper();
        }
        return instance;
    }

    public boolean isShowing() {
        return false;
    }
}
