/*
 * Shows a centered prompt that cannot be cancelled, with a title, two message views and two
 * buttons. Each button tap goes to one WelcomeDialogListener along with the dialog itself. Callers
 * set the message text through the exposed TextViews, and the dialog never dismisses itself.
 */
package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hm.live.R;

public class WelcomeDialog extends Dialog implements View.OnClickListener {
    private WelcomeDialogListener listener;
    private TextView message1View;
    private TextView message2View;
    private TextView titleView;
    private Button button1;
    private Button button2;

    public interface WelcomeDialogListener {
        void onButton1Click(Dialog dialog);

        void onButton2Click(Dialog dialog);
    }

    public WelcomeDialog(Context context) {
        super(context, R.style.WelcomeDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_welcome_prompt, null);
        setContentView(view);
        this.message1View = (TextView) view.findViewById(R.id.prompt_msg1);
        this.titleView = (TextView) view.findViewById(R.id.prompt_title);
        this.message2View = (TextView) view.findViewById(R.id.prompt_msg2);
        this.button1 = (Button) view.findViewById(R.id.btn1);
        this.button2 = (Button) view.findViewById(R.id.btn2);
        this.button1.setOnClickListener(this);
        this.button2.setOnClickListener(this);
        setCancelable(false);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Returns the view itself, so callers can set text, spans or click handling directly.
     */
    public TextView getMessage1View() {
        return this.message1View;
    }

    public TextView getMessage2View() {
        return this.message2View;
    }

    public void setListener(WelcomeDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Back is ignored. With setCancelable(false), closing is left to the listener or the caller.
     */
    public void onBackPressed() {
    }

    /**
     * Taps made before setListener, or with a null listener, are ignored. The listener decides
     * whether to dismiss.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                if (this.listener != null) {
                    this.listener.onButton1Click(this);
                }
                break;
            case R.id.btn2:
                if (this.listener != null) {
                    this.listener.onButton2Click(this);
                }
                break;
            default:
                break;
        }
    }
}
