/*
 * A dialog with a horizontal strip of picture thumbnails for one source, plus a source name label
 * and delete and edit buttons. picList is the dialog's own list: setPics and clearPics change it
 * and then hand it to the adapter, which tracks the selected path. show scrolls the strip to the
 * selected item. Delete notifies two independent callbacks, one with the source path and one with
 * the source id, and either may be unset.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.ui.adapter.PicsAdapter;

import java.util.ArrayList;
import java.util.List;

import app.callback.DeleteCallback;
import app.adapter.OnItemActionListener;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;

public class PicsDialog extends Dialog {

    private String sourcePath;

    private TextView sourceNameText;
    View deleteButton;

    public PicsDialog(Context context,boolean isVertical) {
        super(context, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_multiple_pic,
                null);
        setContentView(view);

        recyclerView = view.findViewById(R.id.recycleview);
        sourceNameText = view.findViewById(R.id.source_name);
        deleteButton = view.findViewById(R.id.delete_btn);
        // The two callbacks get different identifiers: deleteListener gets sourcePath and
        // deleteCallback gets sourceId.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener!=null){
                    deleteListener.onDelete(sourcePath);
                }
                if(deleteCallback!=null){
                    deleteCallback.onDelete(sourceId);
                }
            }
        });

        // The strip is 128dp tall for vertical and 72dp otherwise. The cast requires the
        // RecyclerView's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)recyclerView.getLayoutParams();
        if(layoutParams!=null){
            layoutParams.height= DensityUtils.dp2px(context,isVertical?128.0f:72.0f);
        }



        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Children go back to the view pool when the RecyclerView detaches, for example when the
        // dialog closes.
        manager.setRecycleChildrenOnDetach(true);
        this.recyclerView.setLayoutManager(manager);

        // The adapter is built on picList; later changes to that list are followed by setPaths.
        adapter=new PicsAdapter(context,picList);

        adapter.setLandscape(isVertical);
        
        recyclerView.setAdapter(adapter);

        this.editButton=view.findViewById(R.id.edit_btn);

        DialogHelper.centerDialog(this);
        this.setCancelable(true);
        setCanceledOnTouchOutside(true);
        ScreenUtils.setWideDialogWidth(getWindow(),isVertical);
    }

    public void clearPics(){
        picList.clear();
        adapter.setPaths(picList);
    }

    @Override
    public void show(){
        super.show();

        // indexOfSelected returns -1 for no selection; scrolling happens after super.show so the
        // list is attached first.
        int index=getSelectedIndex();
        if(index!=-1) {
            this.recyclerView.scrollToPosition(index);
        }
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getSelectedIndex() {
        return adapter.indexOfSelected();
    }

    /**
     * Copies the caller's entries into picList, so later changes to the caller's list do not
     * affect the dialog.
     */
    public void setPics(List<String> pics) {
        picList.clear();
        picList.addAll(pics);
        adapter.setPaths(picList);
    }

    public void selectPic(String path) {
        adapter.setSelectedPath(path);
    }

    public void setItemClickListener(OnItemActionListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }

    public void setSourceName(String sourceName) {
        sourceNameText.setText(sourceName);
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
    /**
     * Adds 20dp to the base strip height, for example 148dp vertical or 92dp otherwise, and passes
     * the source size to the adapter for thumbnail sizing.
     */
    public void setPreviewSize(boolean vertical, int sourceWidth, int sourceHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (layoutParams != null) {
            int height = vertical ? 128 : 72;
            height += 20;

            layoutParams.height = DensityUtils.dp2px(getContext(), height);
        }

        adapter.setLandscapeWithSize(vertical, sourceWidth, sourceHeight);
    }

    public void setDeleteListener(DeleteCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    DeleteCallback deleteListener;

    View editButton;
    private String sourceId;
    
    public String getSourceId(){
        return this.sourceId;
    }

    /**
     * Same effect as selectPic.
     */
    public void setCurrentPic(String path){
        adapter.setSelectedPath(path);
    }

    /**
     * Same effect as setItemClickListener.
     */
    public void setPicListener(OnItemActionListener listener){
        this.adapter.setOnItemClickListener(listener);
    }
    public void setEditClickListener(View.OnClickListener listener){
         editButton.setOnClickListener(listener);
    }

    public void setSourceNameText(String name){
        sourceNameText.setText(name);
    }

    public void setSourceIdValue(String sourceId){
        this.sourceId=sourceId;
    }

    DeleteCallback deleteCallback;

    public void setDeleteCallback(DeleteCallback deleteCallback){
        this.deleteCallback=deleteCallback;
    }

    public PicsDialog(Context context){
        this(context,false);
    }

    RecyclerView recyclerView;

    /**
     * The dialog owns this list; it is never replaced, only cleared and refilled.
     */
    List<String> picList=new ArrayList<>();

    PicsAdapter adapter;
}
