/*
 * Shows a list dialog of source entries, built on CustomizeListItemDialog, whose rows can carry a
 * check mark, a delete button and a privilege badge. The dialog keeps its own item list, which the
 * nested adapter displays. Callers fill that list with setItems, mark rows by key with
 * setItemChecked, and decide per item whether delete is offered through a DeleteChecker. Taps on
 * rows and on delete buttons both arrive through one OnItemActionListener. Row keys come only from
 * SourceRecord tags or AddSourceKind toString values, so rows of other item types never show a
 * check mark.
 */
package com.hm.live.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.OnItemActionListener;
import app.adapter.TextItem;
import app.adapter.TextProvider;
import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;
import app.live.model.FeatureType;
import app.model3.AddSourceKind;
import app.stream.SourceRecord;
import app.util2.DensityUtils;
import app.util2.VipHelper;

public class ListSourceItemDialog extends CustomizeListItemDialog {

    ListDialogAdapter adapter;

    /**
     * The dialog's own list. setItems copies the given elements into it, so later changes to the
     * caller's list are not shown.
     */
    List<Object> items = new ArrayList<>();

    public ListSourceItemDialog(Context context, boolean wrapWidth) {
        super(context, wrapWidth);

        // The adapter is built over the same list that setItems later refills.
        adapter = new ListDialogAdapter(context, items);
        setAdapter(adapter);
    }

    public void setItemChecked(String key, boolean checked) {
        adapter.setChecked(key, checked);
    }

    /**
     * Clears before adding, so the call replaces the rows rather than appending. An empty list
     * leaves the dialog with no rows.
     */
    public void setItems(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.setItems(this.items);
    }

    public void setDeleteChecker(ListDialogAdapter.DeleteChecker deleteChecker) {
        adapter.setDeleteChecker(deleteChecker);
    }

    /**
     * Takes the height in dp and converts it to pixels. The current window attributes are read,
     * changed and written back, so the other attributes are kept.
     */
    public void setDialogHeight(int heightDpi) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = DensityUtils.dpToPx(getContext(), heightDpi);
        window.setAttributes(lp);
    }

    /**
     * The listener receives taps on both the row and its delete button; see bindViewHolder.
     */
    public void setOnItemClickListener(OnItemActionListener listener) {
        adapter.setActivityListener(listener);
    }

    public static class ListDialogAdapter extends BaseListAdapter<Object, ListDialogAdapter.ViewHolder> {
        /**
         * Nothing here changes it from -1, which matches no position, so no row is drawn as
         * selected.
         */
        private int selectedPosition = -1;
        /**
         * When this is null, no row shows a delete button.
         */
        DeleteChecker deleteChecker;

        /**
         * Maps a row key to its check state. A key's absence, not a false value, is what hides the
         * check view.
         */
        Map<String, Boolean> checkedStates = new HashMap<>();

        public ListDialogAdapter(Context context, List<Object> items) {
            super(context, items);
        }

        /**
         * Returns the key used to look up check state: a SourceRecord's tag, an AddSourceKind's
         * toString, or null for anything else. A null key keeps that row's check view hidden.
         */
        private String getItemKey(int position) {
            Object item = getItem(position);
            if (item == null)
                return null;

            if (item instanceof SourceRecord)
                return ((SourceRecord) item).getTag();

            if (item instanceof AddSourceKind)
                return item.toString();

            return null;
        }

        /**
         * Picks the row text in a fixed order, so an item that is both a TextItem and a
         * TextProvider uses its TextItem text. A TextProvider supplies a string resource id, which
         * is resolved here. Anything unmatched falls back to toString.
         */
        private String getItemText(int position) {
            Object item = getItem(position);
            if (item == null)
                return null;

            if (item instanceof TextItem)
                return ((TextItem) item).getText();

            if (item instanceof TextProvider)
                return context.getString(((TextProvider) item).getText());

            if (item instanceof SourceRecord)
                return ((SourceRecord) item).getName2();

            return item.toString();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_dialog_listitem_source;
        }

        @Override
        protected ViewHolder createViewHolder(View root) {
            return new ViewHolder(root);
        }

        /**
         * Stores the state and redraws every row. A key stored with false still shows the check
         * view, just not selected; only keys never stored hide it, and nothing here removes a key.
         * A null key can be stored but matches no row, because keyless rows skip the lookup.
         */
        public void setChecked(String key, boolean checked) {
            checkedStates.put(key, checked);
            notifyDataSetChanged();
        }

        @Override
        protected void bindViewHolder(ViewHolder holder, final int position, final Object item) {
            // Every visible property below is set in both branches because rows are reused.
            // Without that, a row would keep the previous item's state.
            if (deleteChecker != null) {
                holder.delete.setVisibility(deleteChecker.canDelete(item) ? View.VISIBLE : View.GONE);
            } else {
                holder.delete.setVisibility(View.GONE);
            }

            holder.text.setText(getItemText(position));
            holder.layout.setSelected(position == selectedPosition);

            // Only the AddSourceKind.interactive entry is styled as an add button, in blue bold
            // text. Every other row gets the normal color and typeface back.
            boolean addButton = item instanceof AddSourceKind && (AddSourceKind) item == AddSourceKind.interactive;
            if (addButton) {
                holder.text.setTextColor(context.getResources().getColor(R.color.blue));
                holder.text.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.subtitle_color));
                holder.text.setTypeface(Typeface.DEFAULT);
            }

            // A row shows its check view only when it has a key and setChecked has stored that
            // key. The stored boolean then sets the view's selected state.
            String key = getItemKey(position);
            if (key != null && checkedStates.containsKey(getItemKey(position))) {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setSelected(checkedStates.get(key));
            } else {
                holder.check.setVisibility(View.GONE);
            }

            // All badge views are hidden first. VipHelper then shows them only for the DLNA entry
            // or for a SourceRecord it treats as a USB camera request.
            holder.vipLayout.setVisibility(View.GONE);
            holder.vipImage.setVisibility(View.GONE);
            holder.vipText.setVisibility(View.GONE);
            if (item instanceof AddSourceKind) {
                if ((AddSourceKind) item == AddSourceKind.dlna)
                    VipHelper.setPrivilegeBadge(holder.vipLayout, holder.vipText, holder.vipImage, FeatureType.DLNA);
            } else if ((item instanceof SourceRecord)) {
                if (VipHelper.isUsbCameraRequest((SourceRecord) item)) {
                    VipHelper.setPrivilegeBadge(holder.vipLayout, holder.vipText, holder.vipImage, FeatureType.MoreUsbCamera);
                }
            }

            // Row taps and delete taps go to the same callback with the same position and item, so
            // the listener tells them apart by the view passed in. The listener is read at tap
            // time, so one set after binding still receives taps.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null)
                        activityListener.onItemClick(v, position, item);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null)
                        activityListener.onItemClick(v, position, item);
                }
            });

            // Hides the divider under the last row only. With 3 rows, getCount() is 3 and only
            // position 2 loses its divider.
            if (position == getCount() - 1)
                holder.divide.setVisibility(View.GONE);
            else
                holder.divide.setVisibility(View.VISIBLE);
        }

        public void setDeleteChecker(DeleteChecker deleteChecker) {
            this.deleteChecker = deleteChecker;
        }

        /**
         * These fields are filled by ListSourceItemDialog$ListDialogAdapter$ViewHolder_ViewBinding
         * from the row layout ids named here.
         */
        static class ViewHolder extends AdapterViewHolder {
            @BindView(R.id.item_text)
            TextView text;
            @BindView(R.id.item_divide)
            View divide;
            @BindView(R.id.item_layout)
            View layout;
            @BindView(R.id.item_check)
            View check;
            @BindView(R.id.item_delete)
            View delete;

            @BindView(R.id.vip_layout)
            View vipLayout;
            @BindView(R.id.vip_image)
            ImageView vipImage;
            @BindView(R.id.vip_text)
            TextView vipText;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Called on every bind of a row; returning true shows that row's delete button.
         */
        public interface DeleteChecker {
            boolean canDelete(Object item);
        }
    }
}
