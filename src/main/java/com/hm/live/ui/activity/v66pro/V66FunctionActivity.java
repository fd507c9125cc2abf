/*
 * Offers two ways into the V66 protocol screen, opening the feature or trying it, and passes the
 * choice on as the boolean state extra (true for open, false for trial). Tapping open while no
 * trial is active, or try while one is active, first shows a confirm dialog. The dialog's type
 * records which button raised it, so the single callback registered in initViews can branch on it.
 * Every path that leaves for V66ProtocolActivity also finishes this screen.
 */
package com.hm.live.ui.activity.v66pro;

import android.app.Dialog;
import android.content.Intent;

import butterknife.OnClick;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

public class V66FunctionActivity extends TitleBarActivity
{
    @OnClick(R.id.btn_open)
    public void clickOpen()
    {
        // With no service the check is skipped, and open goes straight to the protocol screen with
        // state true.
        if (service != null && !service.isTrialActive())
        {
            getPopupDialog().setMessage(getString(R.string.v66_prompt_try));
            // Each button's label names what its callback in initViews does (onConfirm: trial,
            // onCancel: open).
            getPopupDialog().setPositiveText(R.string.v66_btn_text_trial);
            getPopupDialog().setNegativeText(R.string.v66pro_function_btn_text_open);
            // Set before showPopup because the shared callback reads getType only when a dialog
            // button is pressed.
            getPopupDialog().setType(0);
            showPopup();
        } else
        {
            Intent intent = new Intent(this, V66ProtocolActivity.class);
            intent.putExtra(IntentKey.state.getKey(), true);
            startActivity(intent);
            // finish removes this screen from the back stack, so leaving the protocol screen does
            // not come back here.
            finish();
        }
    }

    @OnClick(R.id.btn_try)
    public void clickTry()
    {
        // An active trial turns a try tap into a prompt offering open instead; with no service the
        // trial path is taken directly.
        if (service != null && service.isTrialActive())
        {
            getPopupDialog().setMessage(getString(R.string.v66_prompt_has_try));
            getPopupDialog().setPositiveText(R.string.v66pro_function_btn_text_open);
            getPopupDialog().setNegativeText(R.string.cancel);
            // For type 1 only the positive button acts; onCancel handles type 0 alone, so cancel
            // here just dismisses.
            getPopupDialog().setType(1);
            showPopup();
        } else
        {
            Intent intent = new Intent(this, V66ProtocolActivity.class);
            intent.putExtra(IntentKey.state.getKey(), false);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Left empty: this screen needs no work in these base hooks.
     */
    @Override
    public void getId()
    {

    }

    @Override
    public void getIp()
    {

    }

    @Override
    public int getBitrate()
    {
        // Returns this screen's layout resource id.
        return R.layout.activity_v66pro_function;
    }

    @Override
    protected void initViews()
    {
        // dialog type 0 is shown by clickOpen, type 1 by clickTry
        setPopupCallback(new ConfirmDialog.ConfirmListener()
        {
            @Override
            public void onConfirm(Dialog dialog, Object data)
            {
                dialog.dismiss();
                // For type 0 the positive button (trial) sends state false and the negative button
                // (open), handled in onCancel, sends true.
                if (getPopupDialog().getType() == 0)
                {
                    Intent intent = new Intent(V66FunctionActivity.this, V66ProtocolActivity.class);
                    intent.putExtra(IntentKey.state.getKey(), false);
                    startActivity(intent);
                    finish();
                } else if (getPopupDialog().getType() == 1)
                {
                    // Type 1's positive button is labelled open, so it sends state true.
                    Intent intent = new Intent(V66FunctionActivity.this, V66ProtocolActivity.class);
                    intent.putExtra(IntentKey.state.getKey(), true);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCancel(Dialog dialog, Object data)
            {
                dialog.dismiss();
                if (getPopupDialog().getType() == 0)
                {
                    Intent intent = new Intent(V66FunctionActivity.this, V66ProtocolActivity.class);
                    intent.putExtra(IntentKey.state.getKey(), true);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate2()
    {

    }

    @Override
    public void onNewIntent2(Intent intent)
    {

    }
}
