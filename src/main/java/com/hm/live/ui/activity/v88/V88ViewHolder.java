/*
 * Holds one tile's views for the V88 screen, extending Line6ViewHolder and acting as
 * InteractRoomController's PositionView. The constructor finds the corner, progress, interact,
 * settings and video-button views by id, while the video-filter views are bound by the ViewBinding
 * class. The PositionView methods map onto inherited views: name, volumeView as the check box,
 * image for video and icon, and mute as the video mask. refresh hides add, calls
 * setOpVisible(true), shows the add progress, then calls clear so the interact view shows instead
 * of settings.
 */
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

        // findViewById returns null when an id is absent from the layout, which is why clear
        // checks interactView and settingsView before using them.
        conner= view.findViewById(R.id.item_conner);
        addProgress = view.findViewById(R.id.item_add_progress);

        interactView= view.findViewById(R.id.img_interact);
        settingsView= view.findViewById(R.id.img_settings);


        progressView=view.findViewById(R.id.item_progress);
        videoButton=view.findViewById(R.id.video_btn);
    }

    @Override
    public TextView getNameView(){
        return name;
    }
    @Override
    public View getCheckBox(){
        return volumeView;
    }

    @Override
    public void setVideoVisible(boolean show){
        image.setVisibility(show?View.VISIBLE:View.GONE);
    }

    @Override
    public void refresh(){
        add.setVisibility(View.GONE);
        setOpVisible(true);
        addProgress.setVisibility(View.VISIBLE);
        clear();
    }

    @Override
    public void setIconRes(int resId){
        image.setImageResource(resId);
    }

    @Override
    public void clear(){
        if(interactView!=null && settingsView!=null){
            settingsView.setVisibility(View.GONE);
            interactView.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public View getContainer(){ return conner; }

    @Override
    public View getVideoMask(){return mute;}

    /** Shows or hides the tile's video on/off button (the meeting and V88 screens hide it when a tile is reset). */
    public void setVideoButtonVisible(boolean visible) {
        videoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
