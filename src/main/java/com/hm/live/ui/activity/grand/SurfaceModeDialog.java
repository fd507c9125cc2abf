/*
 * Edits the position and size of one or two overlay boxes on a small preview area and saves them
 * per DirectorLayout. Each box is a CustomBoxRecord holding left, top, width and height as
 * fractions of the preview, and is drawn by a TextView whose tag is its index in boxRecords.
 * setBoxes, reached through show, showWithLayout, loadBoxes or recoverBoxes, fills the records,
 * lays out the views and selects box 0. The drag, arrow-button and seek-bar handlers then move or
 * resize the selected box through layoutBox, which writes the new fractions back into its record.
 * Confirm serializes the visible records with BoxRecordStore under the current orientation.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;
import com.sn.stream.model.CustomBoxRecord;

import app.camera.util.BoxRecordStore;
import app.config3.DirectorLayout;
import app.util2.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SurfaceModeDialog implements View.OnClickListener{
    View rootView;
    TextView selectedView;
    /**
     * Backgrounds picked by box index, matching each view's tag.
     */
    public static final int[] boxIconIds={ R.drawable.mode_type_custom_one,R.drawable.mode_type_custom_two,R.drawable.mode_type_custom_three,R.drawable.mode_type_custom_four};
    private FrameLayout showContainer;
    ModeDialogListener listener;
    private SeekBar sizeSeekBar;

    /**
     * Top-left of the selected box in preview pixels, shared by the drag, arrow and seek-bar
     * handlers; selectBox reloads them from the record, and layoutBox stores them back after
     * clamping.
     */
    private int offsetX;
    private int offsetY;

    CustomBoxRecord selectedBox;
    /**
     * Slot i pairs a record with boxViews[i]; slot 1 may keep an earlier record while its view is
     * hidden, and confirm skips that slot.
     */
    CustomBoxRecord[] boxRecords=new CustomBoxRecord[2];
    TextView[] boxViews=new TextView[2];

    /**
     * Size of the preview in pixels, from 180x320 dp or 320x180 dp; every percent is relative to
     * this size, not to the device screen.
     */
    private Point screenSize=new Point();
    /**
     * ratioWidth holds the selected box's pixel height and ratioHeight its pixel width, set by
     * selectBox and used as the aspect when resizing; before any box is selected they are 9 and
     * 16.
     */
    private float ratioWidth=9.0f;
    private float ratioHeight=16.0f;

    /**
     * True only while a gesture that began inside a visible box is in progress.
     */
    private boolean dragging;
    private float touchStartX;
    private float touchStartY;
    DirectorLayout orientation=DirectorLayout.Vertical;
    public SurfaceModeDialog(final Context context,boolean isVerticalScreen){
        int layId=R.layout.grand_dialog_pop_surface_mode_change;
        if(isVerticalScreen){
            layId=R.layout.grand_dialog_pop_surface_mode_change_vertical;
        }
        rootView= LayoutInflater.from(context).inflate(layId,null);
        rootView.findViewById(R.id.recover_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recoverBoxes();
			}
		});
        rootView.findViewById(R.id.pop_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

        rootView.findViewById(R.id.pop_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Saves only visible boxes, in index order, so a hidden second box is left out of
                // the saved record.
                if(SurfaceModeDialog.this.boxRecords!=null) {
                    List<CustomBoxRecord> savedBoxes = new ArrayList<CustomBoxRecord>();
                    for (int i = 0; i < boxViews.length; i++) {
                        if (boxViews[i].getVisibility() == View.VISIBLE) {
                            savedBoxes.add(boxRecords[i]);
                        }
                    }
                    String saved = BoxRecordStore.serialize(savedBoxes);
                    BoxRecordStore.saveBoxes(saved, orientation);
                    if (listener != null) {
                        listener.onConfirmed();
                    }
                }else{
                    if(listener!=null){
                        listener.onError(context.getString(R.string.param_error));
                    }
                }
                // The dialog hides whether or not anything was saved.
                hide();
			}
		});

        showContainer = (FrameLayout) rootView.findViewById(R.id.show_view);

        sizeSeekBar = (SeekBar) rootView.findViewById(R.id.explain_size_seekBar);
        // Progress 0..90 maps to a width of 10%..100% below, so a box never gets narrower than a
        // tenth of the preview.
        sizeSeekBar.setMax(90);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from syncSeekBar also fires this callback with fromUser false, and
                // that case is ignored.
                if(fromUser) {
                    float widthRatio = (progress+10) / 100.0f;
                    selectedBox.setWidthPercent(widthRatio);
                    float w=scaleOf(screenSize.x, selectedBox.getWidthPercent());
                    // Keeps the box's aspect: ratioWidth/ratioHeight is its height over width, so
                    // a 160x90 px box set to progress 15 becomes 25% wide (80 px) and 80*90/160 =
                    // 45 px tall, stored as 45 over the preview height.
                    float hPercent=ratioWidth/ratioHeight*w/(screenSize.y*1.0f);
                    selectedBox.setHeightPercent(hPercent);
                    layoutBox(selectedView, selectedBox, offsetX, offsetY);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rootView.findViewById(R.id.up_button).setOnClickListener(this);
        rootView.findViewById(R.id.down_button).setOnClickListener(this);
        rootView.findViewById(R.id.left_button).setOnClickListener(this);
        rootView.findViewById(R.id.right_button).setOnClickListener(this);

		TextView one=new TextView(context);
        FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        one.setLayoutParams(params1);
        one.setTextColor(Color.WHITE);
        one.setText("1");
        int resId=boxIconIds[0];
		one.setBackgroundResource(resId);
        one.setGravity(Gravity.CENTER);
        // The tag is the index selectBox uses to find the view's record.
        one.setTag(0);
        showContainer.addView(one);
        boxViews[0]=one;

		TextView two=new TextView(context);
        FrameLayout.LayoutParams params2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        two.setLayoutParams(params2);
        two.setTextColor(Color.WHITE);
        two.setText("2");
        resId=boxIconIds[1];
        two.setBackgroundResource(resId);
        two.setGravity(Gravity.CENTER);
        two.setTag(1);
        showContainer.addView(two);
        boxViews[1]=two;

        if(isVerticalScreen){
            screenSize.x = DensityUtils.dpToPx(context, 180.0f);
            screenSize.y = DensityUtils.dpToPx(context, 320.0f);
        }else{
            screenSize.x = DensityUtils.dpToPx(context, 320.0f);
            screenSize.y = DensityUtils.dpToPx(context, 180.0f);
        }

        showContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Masking strips the pointer-index bits so only the action code is compared.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:{
                        touchStartX = 0;
                        touchStartY = 0;
                        dragging = false;
                        // Lifting or cancelling ends the drag and snaps the selected box to a
                        // nearby edge.
                        snapToEdge();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        touchStartX = 0;
                        touchStartY = 0;
                        dragging = false;
                        snapToEdge();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {
                        float x = event.getX();
                        float y = event.getY();
                        // A touch outside every visible box starts no drag; isTouchInBox also
                        // selects the box that was hit.
                        if(isTouchInBox(x,y)){
                            dragging = true;
                            touchStartX = x;
                            touchStartY = y;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (dragging) {
                            float x = event.getX();
                            float y = event.getY();
                            // Offsets are whole pixels, and touchStart advances by the same
                            // truncated amount, so a 2.7 px move shifts the box 2 px and carries
                            // 0.7 px into the next event.
                            int dx = (int) (x - touchStartX);
                            int dy = (int) (y - touchStartY);
                            touchStartX += dx;
                            touchStartY += dy;
                            offsetX += dx;
                            offsetY += dy;
                            layoutBox(selectedView, selectedBox, offsetX, offsetY);
                        }
                        break;
                    }
                }
                // Consuming every event keeps the later MOVE and UP events coming to this
                // listener.
                return true;
            }
        });
    }

    /**
     * ratioOf turns pixels into a fraction of the preview and scaleOf turns it back: 80 px of 320
     * is 0.25, and 0.25 of 320 is 80 px.
     */
    public static float ratioOf(float total,float part){
        return part/total;
    }

    public static float scaleOf(float total,float ratio){
        return total*ratio;
    }

    /**
     * Snaps only the top and left edges: when either lies within 5 px of zero, on either side, it
     * is set to 0. selectBox then reloads offsetX and offsetY from the updated record, so
     * layoutBox draws the snapped position.
     */
    private void snapToEdge() {
        if(selectedBox==null){
            return;
        }
        float boxTop=selectedBox.getTopPercent();

        float top=scaleOf(screenSize.y,boxTop);
        float bottom=scaleOf(screenSize.y,selectedBox.getHeightPercent()+selectedBox.getTopPercent());
        float left=scaleOf(screenSize.x,selectedBox.getLeftPercent());
        float right=scaleOf(screenSize.x,selectedBox.getLeftPercent()+selectedBox.getWidthPercent());
        boolean needRepaint=false;
        // 顶部边缘检测
        if (Math.abs(top) < 5) {
            selectedBox.setTopPercent(0);
            needRepaint=true;
        }
        // 左侧边缘检测
        if (Math.abs(left) < 5) {
            selectedBox.setLeftPercent(0);
            needRepaint=true;
        }
        if(needRepaint){
            selectBox(selectedView);
            layoutBox(selectedView, selectedBox, offsetX, offsetY);
        }
    }
    /**
     * Boxes are tested in index order, so box 0 wins where they overlap. The bounds come from the
     * layout params that layoutBox sets, and a touch exactly on an edge misses.
     */
    private boolean isTouchInBox(float x,float y){
        for(int i=0;i<boxViews.length;i++){
            TextView v=boxViews[i];
            if(v.getVisibility()==View.VISIBLE) {
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) v.getLayoutParams();
                int height = lp1.height;
                int width = lp1.width;
                int top = lp1.topMargin;
                int left = lp1.leftMargin;
                if (x > (left) && x < (left + width)) {
                    if (y > top && y < (top + height)) {
                        selectBox(v);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Sizes the view from the record's fractions and sets its text to a sixth of the shorter side,
     * in pixels.
     */
    private void layoutBox(TextView textView,CustomBoxRecord box,int offsetX,int offsetY){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textView.getLayoutParams();
        int showWidth = (int)scaleOf(screenSize.x, box.getWidthPercent());
        int showHeight = (int)scaleOf(screenSize.y, box.getHeightPercent());

        int marginX=showWidth/6;
        int marginY=showHeight/6;

        lp.height = showHeight;
        lp.width = showWidth;

        int textSize=showWidth;
        if(showWidth>showHeight){
            textSize=showHeight;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize/6);

        // Clamping keeps at least a sixth of the box inside the preview: a 120 px wide box in a
        // 320 px preview has marginX 20, so offsetX stays within -100..300.
        if(offsetX<(marginX-showWidth)){
            offsetX=marginX-showWidth;
        }
        if(offsetX>(screenSize.x-marginX)){
            offsetX=screenSize.x-marginX;
        }
        if(offsetY<(marginY-showHeight)){
            offsetY=marginY-showHeight;
        }
        if(offsetY>(screenSize.y-marginY)){
            offsetY=screenSize.y-marginY;
        }
        // Storing the clamped offsets for the selected box makes later nudges and drags start from
        // where the box was actually drawn.
        if(box==selectedBox){
            this.offsetX=offsetX;
            this.offsetY=offsetY;
        }
        // The record always ends up matching the drawn position, and that position is what confirm
        // saves.
        box.setLeftPercent(ratioOf(screenSize.x, offsetX));
        box.setTopPercent(ratioOf(screenSize.y, offsetY));
        lp.setMargins(offsetX, offsetY, 0, 0);
        textView.setLayoutParams(lp);
    }

    /**
     * Inverse of the seek-bar mapping: a width of 0.5 gives progress 40, and a full-width box puts
     * the thumb at the end.
     */
    private void syncSeekBar(CustomBoxRecord box){
        if(box.getWidthPercent()==1.0f){
            sizeSeekBar.setProgress(100);
        }else {
            int diff = (int) (box.getWidthPercent() * 100 - 10);
            sizeSeekBar.setProgress(diff);
        }
    }
    /**
     * Makes this view's record current, syncs the seek bar, captures the box's pixel size as the
     * resize aspect and reloads the offsets from the record; only this view is marked selected.
     */
    private void selectBox(TextView one) {
        selectedView=one;
        Integer index=(Integer)one.getTag();
        selectedBox=boxRecords[index];
        syncSeekBar(selectedBox);
        ratioWidth =selectedBox.getHeightPercent()*screenSize.y;
        ratioHeight=selectedBox.getWidthPercent()*screenSize.x;
        offsetX = (int) scaleOf(screenSize.x, selectedBox.getLeftPercent());
        offsetY = (int) scaleOf(screenSize.y, selectedBox.getTopPercent());
        for(int i=0;i<boxViews.length;i++){
            boxViews[i].setSelected(boxViews[i]==one);
        }
    }

    public void show(DirectorLayout orientation) {
        if (rootView != null) {
            this.orientation=orientation;
            rootView.setVisibility(View.VISIBLE);
            // Loading again replaces the records with the stored ones, so unsaved edits from an
            // earlier showing are discarded.
            loadBoxes();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.up_button:
            // Each arrow nudges the box by 5 px, and layoutBox clamps the result.
            offsetY=offsetY-5;
            layoutBox(selectedView,selectedBox, offsetX, offsetY);
            break;
            case R.id.down_button:
            offsetY=offsetY+5;
            layoutBox(selectedView,selectedBox, offsetX, offsetY);
            break;
            case R.id.left_button:
            offsetX=offsetX-5;
            layoutBox(selectedView,selectedBox, offsetX, offsetY);
            break;
            case R.id.right_button:
            offsetX=offsetX+5;
            layoutBox(selectedView,selectedBox, offsetX, offsetY);
            break;
        }
    }

    public View getRootView() {
        return rootView;
    }

    /** Shows the boxes saved for this layout. */
    public void showWithLayout(DirectorLayout layout){
        orientation = layout;
        loadBoxes();
        if(rootView!=null){
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        if(rootView!=null){
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the boxes with the layout's defaults; nothing is stored until confirm.
     */
    public void recoverBoxes(){
        setBoxes(BoxRecordStore.getDefaultRecord(orientation).getRecords());
    }

    public void loadBoxes(){
        setBoxes(BoxRecordStore.getSavedRecord(orientation).getRecords());
    }

    /**
     * boxes must hold at least one record; a second record shows box 2, otherwise box 2 is hidden,
     * and any further records are ignored. Each visible box is laid out at its stored position,
     * which may clamp it, and box 0 ends up selected.
     */
    public void setBoxes(List<CustomBoxRecord> boxes) {
        boxRecords[0]=boxes.get(0);
        if(boxes.size()>1) {
            boxRecords[1]=boxes.get(1);
            boxViews[1].setVisibility(View.VISIBLE);

        }else{
            boxViews[1].setVisibility(View.GONE);
        }

        for(int i=0;i<boxViews.length;i++){
            if(boxViews[i].getVisibility()==View.VISIBLE) {
                layoutBox(boxViews[i], boxRecords[i], (int) scaleOf(screenSize.x, boxRecords[i].getLeftPercent())
                        , (int) scaleOf(screenSize.y, boxRecords[i].getTopPercent()));
            }
        }
        selectBox(boxViews[0]);
    }

    public void setListener(ModeDialogListener listener) {
        this.listener = listener;
    }

    public interface ModeDialogListener{
        public void onConfirmed();
        public void onError(String mssage);
    }
}
