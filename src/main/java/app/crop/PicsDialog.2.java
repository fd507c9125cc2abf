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

import app.adapter.OnItemActionListener;
import app.callback.DeleteCallback;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;

/**
 * Picks one picture of a source from a horizontal strip, and offers edit and delete actions.
 */
public class PicsDialog extends Dialog {

    View editButton;

    /**
     * Empties the list and passes it to the adapter again so the strip clears.
     */
    public void clearPics(){
        picList.clear();
        adapter.setPaths(picList);
    }

    private TextView sourceNameText;
    private String sourceId;
    
    public String getSourceId(){
        return this.sourceId;
    }

    /**
     * Returns -1 when nothing is selected.
     */
    public int getSelectedIndex(){
        return adapter.indexOfSelected();
    }

    /**
     * Replaces the contents in place. picList is never reassigned, and it is the list given to the
     * adapter at construction. A null argument throws from addAll.
     */
    public void setPics(List<String> paths){
        picList.clear();
        picList.addAll(paths);
        adapter.setPaths(picList);
    }

    public void setCurrentPic(String path){
        adapter.setSelectedPath(path);
    }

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

    View deleteButton;

    public PicsDialog(Context context){
        this(context,false);
    }

    RecyclerView recyclerView;

    List<String> picList=new ArrayList<>();

    PicsAdapter adapter;

    /**
     * isVertical picks a 128dp or 72dp strip height and is passed unchanged to setLandscape.
     */
    public PicsDialog(Context context,boolean isVertical) {
        super(context, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_multiple_pic,
                null);
        setContentView(view);

        recyclerView = view.findViewById(R.id.recycleview);
        sourceNameText = view.findViewById(R.id.source_name);
        deleteButton = view.findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteCallback!=null){
                    deleteCallback.onDelete(sourceId);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)recyclerView.getLayoutParams();
        // The height is changed only if the inflated layout gave the strip LinearLayout params.
        if(layoutParams!=null){
            layoutParams.height= DensityUtils.dp2px(context,isVertical?128.0f:72.0f);
        }



        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Children are recycled when the strip is detached, which happens when the dialog window
        // closes.
        manager.setRecycleChildrenOnDetach(true);
        this.recyclerView.setLayoutManager(manager);

        adapter=new PicsAdapter(context,picList);

        adapter.setLandscape(isVertical);
        
        recyclerView.setAdapter(adapter);

        this.editButton=view.findViewById(R.id.edit_btn);

        DialogHelper.centerDialog(this);
        this.setCancelable(true);
        setCanceledOnTouchOutside(true);
        ScreenUtils.setWideDialogWidth(getWindow(),isVertical);
    }

    /**
     * Scrolls after showing so the selected picture is visible. Nothing scrolls when there is no
     * selection.
     */
    @Override
    public void show(){
        super.show();

        int index=getSelectedIndex();
        if(index!=-1) {
            this.recyclerView.scrollToPosition(index);
        }
    }
}
