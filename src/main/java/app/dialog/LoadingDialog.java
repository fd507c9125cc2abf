package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * The settings pages' busy dialog: a spinner and a message.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context, int style) {
        super(context, style);
        setContentView(LayoutIds.sys_settings_view_dialog_loading);
        messageView = (TextView) findViewById(ViewIds.loading_msg);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
