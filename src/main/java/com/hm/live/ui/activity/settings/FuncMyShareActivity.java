/*
 * Lists the user's share records and lets a tapped record be removed after a confirmation dialog.
 * Records and text from the share service arrive through ShareListener and are handed to the base
 * class as data or error messages. TitleCallback results are routed through the handler to
 * handleOtherMessage, so toasts and loading changes run on the handler's thread. The class
 * registers with ShareRegistry in getId and unregisters in onCreate2.
 */
package com.hm.live.ui.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.hm.live.R;
import com.hm.live.mode.ShareRecord;
import com.hm.live.ui.base.BaseRecyclerActivity;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.BaseRecyclerAdapter;
import app.listener.ShareListener;
import app.listener.ShareRegistry;
import app.listener.TitleCallback;

public class FuncMyShareActivity extends BaseRecyclerActivity<ShareRecord> implements ShareListener, TitleCallback {

    @Override
    public void onShareText(String message) {
        sendErrorMessage(message);
    }

    @Override
    public void onCreate2() {
        ShareRegistry.getInstance().unregister(this);
    }

    @Override
    public void getId() {
        ShareRegistry.getInstance().register(this);
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onShareRecords(List<ShareRecord> data) {
        sendDataMessage(data);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public BaseRecyclerAdapter createAdapter(List<ShareRecord> data) {
        final FuncMyShareAdapter adapter = new FuncMyShareAdapter(this, data);
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, Object item) {
                final ShareRecord record = (ShareRecord) item;
                // The record is attached to the shared dialog, so the confirm callback set in
                // setupTitleBar knows which one to delete.
                ConfirmDialog popupDialog = getPopupDialog();
                String content = getString(R.string.prompt_share_func_unshare, record.getTitle());
                popupDialog.setMessage(content);
                popupDialog.setData(record);
                showPopup();
            }
        });
        return adapter;
    }

    @Override
    public int getRequestType() {
        return service.getShareRequestType();
    }

    @Override
    public void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitleTag(R.string.share_func_my_share);
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                dialog.dismiss();
                final ShareRecord record = (ShareRecord) object;
                // Deletion is skipped when no service is available; the dialog is dismissed either
                // way.
                if (service != null) {
                    checkSubmitState(service.deleteShare(record.getId()));
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object object) {
                dialog.dismiss();
            }
        });
    }

    // 255 carries an error text in obj, 254 reloads the list
    @Override
    protected void handleOtherMessage(Message msg) {
        // The base handling runs first, then codes 255 and 254 are handled here.
        super.handleOtherMessage(msg);
        switch (msg.what) {
            case 255:
                dismissLoading();
                showErrorToast((String) msg.obj);
                break;
            case 254:
                dismissLoading();
                getRequestType();
                break;
        }
    }

    @Override
    public void onTitle(String title, String message) {
        // Routes the message through the handler, so the error toast is shown from
        // handleOtherMessage.
        sendMessageWithObj(getHandler(), 255, message);
    }

    @Override
    public void onTitleOnly(String title) {
        // Code 254 carries no object; handleOtherMessage dismisses the loading indicator and calls
        // getRequestType.
        sendEmptyMessage(getHandler(), 254);
    }
}
