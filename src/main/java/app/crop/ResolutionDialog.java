/*
 * A modal dialog that offers a resolution choice in a radio group and passes its two buttons to a
 * listener, which reads the choice with isResolution1080p. Back presses and outside touches do
 * nothing, so only the listener can close it. Each show also refreshes a privilege badge for the
 * 1080p meeting feature.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hm.live.R;

import app.live.model.FeatureType;
import app.util2.VipHelper;

public class ResolutionDialog extends Dialog implements View.OnClickListener {
    private TextView titleText;
    private Button leftButton;
    private Button rightButton;

    private ResolutionListener listener;

    private RadioGroup resolutionGroup;

    /**
     * False whenever any other button, or none, is checked.
     */
    public boolean isResolution1080p(){
        return resolutionGroup.getCheckedRadioButtonId() == R.id.rb_1080p;
    }
    public ResolutionDialog(Context context) {
        super(context, R.style.DefaultDialogStyle65);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_interact_meetting_resolution,
                null);
        this.setContentView(view);
        leftButton = (Button) view.findViewById(R.id.prompt_btn_left);
        titleText = (TextView) view.findViewById(R.id.prompt_title);
        leftButton.setOnClickListener(this);
        rightButton = (Button) view.findViewById(R.id.prompt_btn_right);
        rightButton.setOnClickListener(this);
        resolutionGroup = view.findViewById(R.id.resolution_radiogroup);

        vipLayout=view.findViewById(R.id.vip_layout);
        vipText=view.findViewById(R.id.vip_text);
        vipImage=view.findViewById(R.id.vip_image);
        
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        final Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public void setListener(ResolutionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // the back key is ignored
    }

    /**
     * Clicks are ignored while no listener is set; the dialog never dismisses itself here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prompt_btn_left:
                if (listener != null)
                    listener.onLeftClick(this);
                break;
            case R.id.prompt_btn_right:
                if (listener != null)
                    listener.onRightClick(this);
                break;
        }
    }

    /**
     * Badge views, filled only in show.
     */
    View vipLayout;
    TextView vipText;
    ImageView vipImage;

    @Override
    public void show(){
        super.show();

        VipHelper.setPrivilegeBadge(vipLayout,vipText,vipImage,FeatureType.Meetting1080);
    }

    public interface ResolutionListener {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }
}
