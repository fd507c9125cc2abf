/*
 * Lets the user pick a stream address from five fixed entries and hands it back to the calling
 * screen as an activity result. Each button reads the text of its matching view. In single-address
 * mode that text is returned at once with index 0. Otherwise a two-entry list dialog opens with
 * that text preselected, and the entry the user taps is returned with its index. The dialog is
 * built in initViews, and until it exists, presses in list mode do nothing.
 */
package com.hm.live.ui.activity.r4;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ListItemDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.model3.IntentKey;
import app.util2.DialogHelper;

public class R4AddrActivity extends TitleBarActivity {

    @BindView(R.id.text_mlp)               TextView mMlpTextView;
    @BindView(R.id.text_relay)             TextView mRelayTextView;
    @BindView(R.id.text_channel0)          TextView mChannelTextView0;
    @BindView(R.id.text_channel1)          TextView mChannelTextView1;
    @BindView(R.id.text_channel2)          TextView mChannelTextView2;

    /**
     * Built once by showAddrDialog and then reused; it stays null until then, which makes
     * updateDialog a no-op.
     */
    ListItemDialog listDialog;

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.find_r4_title);
        showAddrDialog();
    }

    /**
     * Only creates the dialog and does not show it; the null check keeps repeated calls from
     * building a second one. Its entries are the two push address strings, so positions are 0 and
     * 1.
     */
    private void showAddrDialog() {
        if (listDialog == null) {
            List<String> addrList = new ArrayList<>();
            addrList.add(getString(R.string.push_addr1));
            addrList.add(getString(R.string.push_addr2));
            listDialog = DialogHelper.createListDialog(this, addrList, new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object data) {
                    // The result comes from the dialog's selected item rather than from the tapped
                    // data, so a tap with nothing selected is ignored and the activity stays open.
                    if (listDialog.getSelectedItem() == null) {
                        return;
                    }
                    String addr = (String) listDialog.getSelectedItem();
                    returnResult(position, addr);
                    DialogHelper.dismissDialogSafely(listDialog);
                }
            });
        }
    }

    /**
     * Puts the address under the data key and the index under the path key, sets RESULT_OK and
     * closes the activity; the caller sees index 0 for every direct button pick.
     */
    private void returnResult(final int position, String addr) {
        Intent intent = new Intent();
        intent.putExtra(IntentKey.data.getKey(), addr);
        intent.putExtra(IntentKey.path.getKey(), position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Marks the clicked address as the selected entry, then shows the dialog so the user can
     * confirm or change it.
     */
    private void updateDialog(Object selectedItem) {
        if (listDialog != null) {
            listDialog.setSelectedItem(selectedItem);
            listDialog.show();
        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_r4_addr;
    }

    public void initEvents() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Fills the five views with fixed addresses; the click handlers return whatever text these
     * views hold at the moment of the press.
     */
    @Override
    public void initData() {
        mMlpTextView.setText("rtmp://stream.example/mlp/ch01");
        mRelayTextView.setText("rtmp://stream.example/relay/ch01");
        mChannelTextView0.setText("rtmp://stream.example/live/ch01");
        mChannelTextView1.setText("rtmp://stream.example/live/ch02");
        mChannelTextView2.setText("rtmp://stream.example/live/ch03");
    }

    @OnClick(R.id.btn_mlp)
    public void clickMlp() {
        String addr = mMlpTextView.getText().toString();
        // All five handlers branch the same way: a direct result with index 0 in single-address
        // mode, otherwise the dialog.
        if (AppConfig.isSingleAddress()) {
            returnResult(0, addr);
        } else {
            updateDialog(addr);
        }
    }

    @OnClick(R.id.btn_relay)
    public void clickRelay() {
        String addr = mRelayTextView.getText().toString();
        if (AppConfig.isSingleAddress()) {
            returnResult(0, addr);
        } else {
            updateDialog(addr);
        }
    }

    @OnClick(R.id.btn_channel0)
    public void clickChannel0() {
        String addr = mChannelTextView0.getText().toString();
        if (AppConfig.isSingleAddress()) {
            returnResult(0, addr);
        } else {
            updateDialog(addr);
        }
    }

    @OnClick(R.id.btn_channel1)
    public void clickChannel1() {
        String addr = mChannelTextView1.getText().toString();
        if (AppConfig.isSingleAddress()) {
            returnResult(0, addr);
        } else {
            updateDialog(addr);
        }
    }

    @OnClick(R.id.btn_channel2)
    public void clickChannel2() {
        String addr = mChannelTextView2.getText().toString();
        if (AppConfig.isSingleAddress()) {
            returnResult(0, addr);
        } else {
            updateDialog(addr);
        }
    }

}
