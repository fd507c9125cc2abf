/*
 * Shows the crop boxes in a cancelable, centered dialog whose recycler view lays them out three
 * per row. The dialog keeps one list, items, and shares it with CropBoxAdapter. setBoxes refills
 * that list and appends an "ADD" marker string as the last cell, so the adapter gets the boxes and
 * the marker in one list. Selection and listeners go straight to the adapter, so getSelectedBox
 * returns whatever the adapter tracks.
 */
package cropbox;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.ui.activity.crop.CropBox;
import com.hm.live.ui.activity.crop.CropBoxAdapter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

import app.util2.DialogHelper;
import app.util2.ScreenUtils;

public class CropBoxDialog extends Dialog {
    CropBoxAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Holds CropBox entries plus the "ADD" string, which is why the element type is Object; this
     * same list instance is handed to the adapter in the constructor.
     */
    List<Object> items = new ArrayList<>();

    public CropBoxDialog(Context context) {
        super(context, R.style.DefaultDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root_view = layoutInflater.inflate(R.layout.dialog_cropbox, null);
        recyclerView = (RecyclerView) root_view.findViewById(R.id.recycleview);

        adapter = new CropBoxAdapter(context, items);
        // Three columns; with vertical orientation, new rows are added downward.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        this.setContentView(root_view);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(root_view);
        this.setCancelable(true);
        Window w = getWindow();
        DialogHelper.centerDialog(this);
        ScreenUtils.setWindowWidthWrap(w, 420);
    }

    public CropBox getSelectedBox() {
        return adapter.getSelectedBox();
    }

    /**
     * The keyword is passed to the adapter as the id of the box to mark as selected.
     */
    public void setBoxKeyword(String keyword) {
        adapter.setSelectedBoxId(keyword);
    }

    /**
     * Clears before adding, so repeated calls replace the contents rather than append. For
     * example, two boxes give three cells: box, box, "ADD".
     */
    public void setBoxes(List<CropBox> boxes) {
        items.clear();
        items.addAll(boxes);
        items.add("ADD");
        adapter.setItems(items);
    }

    public void setCropBoxFilter(OnItemActionListener l) {
        adapter.setActivityListener(l);
    }

    public void setCropBoxFilterItem(OnItemSelectListener l) {
        adapter.setItemListener(l);
    }
}
