/*
 * A dialog that hosts a caller-supplied preview view at a fixed size, 1280x720 on screens wider
 * than 1280 pixels and 960x540 otherwise, with a source name label and a delete button. The source
 * id set by addPreview is passed to startWordTouch when the dialog starts, to stopWordTouch when
 * it is cancelled, and to the delete callback. addPreview should therefore run before show, since
 * onStart reads the id.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.callback.DeleteCallback;
import app.util2.DensityUtils;
import app.util2.ScreenUtils;

public class PptSettingsDialog extends Dialog {

    FrameLayout container;
    private TextView sourceNameText;
    private int width,height;
    private String sourceId;

    /**
     * The view is added with match-parent params, then its params are overwritten with the fixed
     * preview size.
     */
    public void addPreview(String sourceId,View view){
        this.sourceId =sourceId;
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        view.getLayoutParams().height = height;
        view.getLayoutParams().width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Removes the preview views but keeps sourceId, so a later cancel or delete still uses the
     * last id.
     */
    public void clearPreview(){
       container.removeAllViews();
    }
    public void setSourceName(String name){
        sourceNameText.setText(name);
    }
    DeleteCallback deleteCallback;

    public void setDeleteCallback(DeleteCallback deleteCallback){
        this.deleteCallback=deleteCallback;
    }
    public PptSettingsDialog(Context context) {
        super(context, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_ppt_settings,
                null);
        setContentView(view);

        // Both size choices keep a 16:9 ratio.
        if(ScreenUtils.getScreenWidth(context)>1280){
            width = 1280;
            height = 720;
        }else{
            width = 960;
            height = 540;
        }

        container = view.findViewById(R.id.container);
        sourceNameText = view.findViewById(R.id.source_name);

        view.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteCallback!=null){
                    deleteCallback.onDelete(sourceId);
                }
            }
        });

        container.setLayoutParams(new LinearLayout.LayoutParams(width,height));

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // Runs only on cancel through back or an outside touch; dismissing by code does not call
        // stopWordTouch.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel( DialogInterface dialog) {
                SnService service = SnApplication.getInstance().getSnService();
                if (null != service) {
                    service.stopWordTouch(sourceId);
                }
            }
        });

        // The window is 20dp wider than the preview to leave room around the container.
        ScreenUtils.setWindowWidthOnly(window,width + DensityUtils.dp2px(context,20.0f));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SnService service = SnApplication.getInstance().getSnService();
        if (null != service)
            service.startWordTouch(sourceId);
    }


}
