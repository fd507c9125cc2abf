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

    RecyclerView picsRecycler;
    PicsAdapter picsAdapter;
    /**
     * The dialog owns this list. setPics copies into it, so later changes to the caller's list are
     * not seen, and the adapter always holds this same instance.
     */
    List<String> pics = new ArrayList<>();
    private String sourcePath;

    private TextView sourceNameText;
    View deleteButton;

    public PicsDialog(Context context, boolean fullscreen) {
        super(context, R.style.DefaultDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_dialog_ppt_settings_hm, null);
        setContentView(view);

        picsRecycler = view.findViewById(R.id.recycleview);
        sourceNameText = view.findViewById(R.id.source_name);
        deleteButton = view.findViewById(R.id.delete_btn);

        // Passes the current source path, which is null after PptManager.resetDialog.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(sourcePath);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Returns thumbnail views to the pool when the recycler is detached, for example when the
        // dialog window is removed.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        picsRecycler.setLayoutManager(linearLayoutManager);
        picsAdapter = new PicsAdapter(context, pics);
        picsAdapter.setShowIndex(true);
        picsRecycler.setAdapter(picsAdapter);
        DialogHelper.centerDialog(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ScreenUtils.setWideDialogWidth(getWindow(), fullscreen);
    }

    public void clearPics() {
        pics.clear();
        picsAdapter.setPaths(pics);
    }

    /**
     * Scrolling happens after super.show so the selected thumbnail is in view when the dialog
     * opens. -1 means nothing is selected.
     */
    @Override
    public void show() {
        super.show();
        int sIndex = getSelectedIndex();
        if (sIndex != -1) {
            picsRecycler.scrollToPosition(sIndex);
        }
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public int getSelectedIndex() {
        return picsAdapter.indexOfSelected();
    }

    public void setPics(List<String> pics) {
        this.pics.clear();
        this.pics.addAll(pics);
        picsAdapter.setPaths(this.pics);
    }

    public void selectPic(String path) {
        picsAdapter.setSelectedPath(path);
    }

    public void setItemClickListener(OnItemActionListener itemClickListener) {
        picsAdapter.setOnItemClickListener(itemClickListener);
    }

    public void setSourceName(String sourceName) {
        sourceNameText.setText(sourceName);
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
    /**
     * The recycler must sit in a LinearLayout, or the cast fails. Its height is 128dp for portrait
     * or 72dp for landscape, plus 20dp: portrait gives 148dp and landscape gives 92dp.
     */
    public void setPreviewSize(boolean vertical, int sourceWidth, int sourceHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picsRecycler.getLayoutParams();
        if (layoutParams != null) {
            int height = vertical ? 128 : 72;
            height += 20;

            layoutParams.height = DensityUtils.dp2px(getContext(), height);
        }

        picsAdapter.setLandscapeWithSize(vertical, sourceWidth, sourceHeight);
    }

    public void setDeleteListener(DeleteCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    DeleteCallback deleteListener;
}
