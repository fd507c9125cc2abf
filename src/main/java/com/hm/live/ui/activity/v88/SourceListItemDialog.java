/*
 * Shows a centered, cancelable dialog with a ListView of mixed items, such as SourceRecord,
 * AddSourceKind, TextItem or TextProvider objects. The dialog owns one items list and hands it to
 * its adapter in the constructor; setItems refills that same list. Clicks on a row, its delete
 * button or its edit button all go to one OnItemActionListener with the position and the item.
 * Check marks are keyed by a string derived from each item, and delete and edit buttons appear
 * only for items the EditableChecker accepts.
 */
package com.hm.live.ui.activity.v88;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.stream.SourceRecord;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.model3.AddSourceKind;

import app.adapter.OnItemActionListener;
import app.adapter.TextProvider;
import app.adapter.TextItem;

import app.util2.ScreenUtils;

public class SourceListItemDialog extends Dialog {

    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Caller-supplied value stored by setTag and returned by getTag; nothing else in this class
     * reads it.
     */
    private Object tag;
    /**
     * The single list given to the adapter in the constructor; setItems clears and refills it
     * rather than replacing it.
     */
    private List<Object> items = new ArrayList();

    ListDialogAdapter adapter;

    public static class ListDialogAdapter extends BaseListAdapter<Object, ListDialogAdapter.ViewHolder> {

        /**
         * Zero in any of these four fields means keep the row view's default, because
         * bindViewHolder applies each value only when it is non-zero.
         */
        private int textBackgroundRes = 0;
        private int maxLines = 0;
        private int dividerColor = 0;
        private int textColor = 0;

        /**
         * Check state per key from getKey: a key missing here hides the check view entirely, while
         * a stored false shows it unselected.
         */
        Map<String ,Boolean> checkedStates=new HashMap<String,Boolean>();
        EditableChecker editableChecker;

        public ListDialogAdapter(Context context, List<Object> data) {
            super(context, data);
        }

        /**
         * Chooses the display string by type, and the first match wins: a TextItem's own text, a
         * TextProvider's string resource resolved through the context, a SourceRecord's getName2,
         * and otherwise toString. A null item gives null.
         */
        private String getItemText(int position) {
            Object item = getItem(position);
            if(item==null){
                return null;
            }

            if (item instanceof TextItem) {
                TextItem i = (TextItem) item;
                return i.getText();
            } else if (item instanceof TextProvider) {
                return context.getString(((TextProvider) item).getText());
            }else if(item instanceof SourceRecord){
                return((SourceRecord)item).getName2();
            }

            return item.toString();
        }

        // Key under which the checked state of the item is stored
        private String getKey(int position){
            // SourceRecord items use their tag and AddSourceKind items use toString; every other
            // type returns null and so never shows a check mark.
            Object item = getItem(position);
            if(item==null){
                return null;
            }
            if(item instanceof SourceRecord){
                return ((SourceRecord)item).getTag();
            }else if(item instanceof AddSourceKind){
                return ((AddSourceKind)item).toString();
            }
            return null;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_dialog_listitem2;
        }

        @Override
        protected ViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        /**
         * Stores the state and redraws the whole list; a key that matches no current item is kept
         * but changes nothing visible.
         */
        public void setChecked(String key,boolean selected){
            checkedStates.put(key,selected);
            notifyDataSetChanged();
        }
        @Override
        protected void bindViewHolder(ViewHolder holder, final int position, final Object item) {
            holder.text.setText(getItemText(position));
            if (textBackgroundRes != 0) {
                holder.text.setBackgroundResource(textBackgroundRes);
            }

            if (maxLines != 0) {
                holder.text.setMaxLines(maxLines);
            }

            if (dividerColor != 0) {
                holder.divide.setBackgroundColor(dividerColor);
            }

            if (textColor != 0) {
                holder.text.setTextColor(textColor);
            }

            // With no checker set, no item is editable, so delete and edit stay GONE.
            boolean isEditable=editableChecker!=null?editableChecker.isEditable(item):false;

            holder.delete.setVisibility(isEditable?View.VISIBLE:View.GONE);
            holder.edit.setVisibility(isEditable?View.VISIBLE:View.GONE);
            // Row, delete and edit clicks all pass the clicked view v, so the listener can tell
            // the three apart by it. Position and item are captured at bind time, so a recycled
            // row reports the item it was last bound to.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null) {
                        activityListener.onItemClick(v, position, item);
                    }

                }
            });

            holder.divide.setVisibility(View.VISIBLE);

            // Example: a SourceRecord with tag "a" shows a selected check after setChecked("a",
            // true), a visible unselected check after setChecked("a", false), and no check if
            // neither was called.
            String key = getKey(position);
            if(key!=null && checkedStates.containsKey(getKey(position))){
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setSelected(checkedStates.get(key));

            }else{
                holder.check.setVisibility(View.GONE);
            }
            // Color and typeface are set in both branches on every bind, so a recycled row never
            // keeps another item's styling; only the interactive AddSourceKind is drawn blue and
            // bold.
            if(item instanceof AddSourceKind){
                boolean isInteractive=(AddSourceKind)item== AddSourceKind.interactive;
                if(isInteractive) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.blue));
                    holder.text.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    holder.text.setTextColor(context.getResources().getColor(R.color.subtitle_color));
                    holder.text.setTypeface(Typeface.DEFAULT);
                }
            }else{
                holder.text.setTextColor(context.getResources().getColor(R.color.subtitle_color));
                holder.text.setTypeface(Typeface.DEFAULT);
            }
        }

        /**
         * Decides for each item whether its delete and edit buttons are shown; it is asked once
         * per bind.
         */
        public static interface EditableChecker{
            public boolean isEditable(Object item);
        }

        public void setEditableChecker(EditableChecker checker){
            editableChecker=checker;
        }

        static class ViewHolder extends AdapterViewHolder {

            @BindView(R.id.item_text)
            TextView text;

            @BindView(R.id.item_layout)
            View layout;

            @BindView(R.id.item_divide)
            View divide;

            @BindView(R.id.item_delete)
            View delete;

            @BindView(R.id.item_edit)
            View edit;

            @BindView(R.id.item_check)
            View check;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Uses isWrap false, so the window height is fixed at ScreenUtils' three-quarters height.
     */
    public SourceListItemDialog(Context context) {
        this(context, false);
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Forwards to the adapter, which stores the state and redraws the list.
     */
    public void setChecked(String key,boolean selected){
        adapter.setChecked(key,selected);
    }
    /**
     * Copies data into the shared list, so later changes to the caller's list do not appear until
     * setItems is called again; the list is then handed to the adapter again.
     */
    public void setItems(List<?> data) {
        items.clear();
        items.addAll(data);
        adapter.setItems(items);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * One listener serves row, delete and edit clicks.
     */
    public void setOnItemClickListener(OnItemActionListener l) {
        adapter.setActivityListener(l);
    }

    public void setEditableChecker(ListDialogAdapter.EditableChecker checker){
        adapter.setEditableChecker(checker);
    }

    /**
     * isWrap is passed to ScreenUtils.setDialogWidthWrap, and when it is false the window height
     * is also fixed at three quarters of the screen.
     */
    public SourceListItemDialog(Context context, boolean isWrap) {
        super(context, R.style.DefaultDialogStyle65);
        View root = LayoutInflater.from(context).inflate(R.layout.view_dialog_listitem, null);
        // mListView is only set by this bind, so the adapter can be attached only after it.
        ButterKnife.bind(this, root);

        setContentView(root);
        adapter = new ListDialogAdapter(context, items);
        mListView.setAdapter(adapter);
        // A Dialog creates its window in its constructor, so getWindow is not null here.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        ScreenUtils.setDialogWidthWrap(dialogWindow,isWrap);

        if(!isWrap) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = ScreenUtils.getThreeQuartersHeight(context);
            dialogWindow.setAttributes(lp);
        }
        // Both the back key and a touch outside the window dismiss the dialog.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }
}
