/*
 * An account dialog that shows an avatar and a name, with a logout button and a clear-view toggle,
 * each forwarded to an AccountDialogListener when one is set. The toggle's state is the selected
 * flag of clearViewCheck. A click only notifies the listener and does not flip it, so the owner
 * has to call setChecked to show any change.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import app.util2.ScreenUtils;
import app.util2.FrescoUtils;

public class DouyinSwitch extends Dialog {

    boolean checked;
    ImageView clearViewCheck;

    SimpleDraweeView avatarImage;
    TextView nameText;

    public void setChecked(boolean checked) {
        // Only the view's selected flag changes; isChecked reads that flag, not the checked field.
        clearViewCheck.setSelected(checked);
    }

    public boolean isChecked() {
        return clearViewCheck.isSelected();
    }

    public interface AccountDialogListener {
        void onLogout();
        void onClearView();
    }

    AccountDialogListener listener;

    public void setListener(AccountDialogListener listener) {
        this.listener = listener;
    }

    public DouyinSwitch(Context context, boolean vertical) {
        super(context, R.style.DefaultDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_dialog_douyin, null);
        setContentView(view);
        this.checked = vertical;

        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        // The dialog width depends on the vertical flag.
        ScreenUtils.setWideDialogWidth(getWindow(), vertical);
        nameText = view.findViewById(R.id.name_text);
        avatarImage = view.findViewById(R.id.image);
        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        });

        clearViewCheck = view.findViewById(R.id.clearview_check);

        // The click does not toggle the selected state itself; the listener's owner reports the
        // result back through setChecked.
        clearViewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClearView();
                }
            }
        });

    }

    public void setAvatar(String avatar) {
        // A null avatar shows a gray oval resource; any other value, even an empty string, is
        // loaded as a URL through Fresco.
        if (avatar == null) {
            avatarImage.setImageURI(FrescoUtils.toResUri(R.drawable.bg_oval_fill_gray));
        } else {
            FrescoUtils.loadUrl(avatarImage, avatar);
        }
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    @Override
    public void show() {
        super.show();
    }
}
