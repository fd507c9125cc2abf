package com.hm.live.ui.activity.v88;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo6.Line6ViewHolder;
import com.hm.live.ui.activity.interact.InteractRoomController;

public class V88ViewHolder extends Line6ViewHolder implements InteractRoomController.PositionView{

    public View conner;
    public View addProgress;

    public View interactView;
    public View settingsView;

    @BindView(R.id.videofilter_layout)
    public View videoFilterLayout;

    @BindView(R.id.videofilter_check)
    public ImageView videoFilterCheck;

    @BindView(R.id.videofilter_btn)
    public View videoFilterBtn;

    public View progressView;
    public View videoButton;

    public V88ViewHolder(View view) {
        super(view);

        // findViewById returns null when the row layout lacks the id.
        conner= view.findViewById(R.id.item_conner);
        addProgress = view.findViewById(R.id.item_add_progress);

        interactView= view.findViewById(R.id.img_interact);
        settingsView= view.findViewById(R.id.img_settings);


        progressView=view.findViewById(R.id.item_progress);
        videoButton=view.findViewById(R.id.video_btn);
    }

    @Override
    public TextView getNameText(){
        return name;
    }
    @Override
    public View getVolumeView(){
        return volumeView.getView();
    }

    @Override
    public void setImageVisible(boolean show){
        image.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     * Swaps the add button for progress and op controls. Needs item_add_progress in the layout,
     * because addProgress is not null-checked.
     */
    @Override
    public void showAddProgress(){
        add.setVisibility(View.GONE);
        setOpVisible(true);
        addProgress.setVisibility(View.VISIBLE);
        showInteractButton();
    }

    @Override
    public void setImageResource(int resId){
        image.setImageResource(resId);
    }

    @Override
    public void showInteractButton(){
        // Layouts lacking either icon skip the swap silently.
        if(interactView!=null && settingsView!=null){
            settingsView.setVisibility(View.GONE);
            interactView.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public View getCornerView(){ return conner; }

    @Override
    public View getMuteView(){return mute;}
}
