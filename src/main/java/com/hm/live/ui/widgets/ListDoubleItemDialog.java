package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.util2.ScreenUtils;

/**
 * Two lists side by side in one dialog (for example the logo's in and out animations). A tapped
 * row goes to that side's OnItemActionListener; the caller marks the chosen row with selectLeft /
 * selectRight. The confirm and cancel buttons call the DialogCallback (without one they close the
 * dialog). With hasTitle the column tags set by setLeftTag / setRightTag are shown above the lists.
 */
public class ListDoubleItemDialog extends Dialog {

    /** Confirm and cancel buttons. */
    public interface DialogCallback {
        void confirm();

        void dismiss();
    }

    private final ListDialogAdapter leftAdapter;
    private final ListDialogAdapter rightAdapter;
    private final ListView leftList;
    private final ListView rightList;
    private final TextView leftTag;
    private final TextView rightTag;
    private DialogCallback callback;

    public ListDoubleItemDialog(Context context, boolean hasTitle) {
        super(context, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_double_listitem, null);
        setContentView(view);
        leftList = (ListView) view.findViewById(R.id.double_list_left);
        rightList = (ListView) view.findViewById(R.id.double_list_right);
        leftTag = (TextView) view.findViewById(R.id.double_list_left_tag);
        rightTag = (TextView) view.findViewById(R.id.double_list_right_tag);
        view.findViewById(R.id.double_list_tags).setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        leftAdapter = new ListDialogAdapter(context);
        rightAdapter = new ListDialogAdapter(context);
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);
        view.findViewById(R.id.double_list_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.confirm();
                } else {
                    ListDoubleItemDialog.this.dismiss();
                }
            }
        });
        view.findViewById(R.id.double_list_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.dismiss();
                } else {
                    ListDoubleItemDialog.this.dismiss();
                }
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ScreenUtils.setDialogWidthWrap(window, false);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setLeftClickListener(OnItemActionListener listener) {
        leftAdapter.setListener(listener);
    }

    public void setRightClickListener(OnItemActionListener listener) {
        rightAdapter.setListener(listener);
    }

    public ListDialogAdapter getLeftAdapter() {
        return leftAdapter;
    }

    public ListDialogAdapter getRightAdapter() {
        return rightAdapter;
    }

    public void setLeftItems(List<?> items) {
        leftAdapter.setItems(items);
    }

    public void setRightItems(List<?> items) {
        rightAdapter.setItems(items);
    }

    public void setLeftTextProvider(ListDialogAdapter.TextProvider provider) {
        leftAdapter.setTextProvider(provider);
    }

    public void setRightTextProvider(ListDialogAdapter.TextProvider provider) {
        rightAdapter.setTextProvider(provider);
    }

    public void setLeftTag(String text) {
        leftTag.setText(text);
    }

    public void setRightTag(String text) {
        rightTag.setText(text);
    }

    /** Text of the left item at position; empty for a position outside the list. */
    public String getLeftText(int position) {
        return leftAdapter.getText(position);
    }

    public String getRightText(int position) {
        return rightAdapter.getText(position);
    }

    public void selectLeft(int position) {
        leftAdapter.select(position);
        if (position >= 0 && position < leftAdapter.getCount()) {
            leftList.setSelection(position);
        }
    }

    public void selectRight(int position) {
        rightAdapter.select(position);
        if (position >= 0 && position < rightAdapter.getCount()) {
            rightList.setSelection(position);
        }
    }

    /** One column: its items, the marked row and how an item is shown. */
    public static class ListDialogAdapter extends BaseAdapter {

        /** The text a row shows for its item. */
        public interface TextProvider {
            String toText(Object target);
        }

        private final Context context;
        private final List<Object> items = new ArrayList<>();
        private int selectedPosition = -1;
        private TextProvider textProvider;
        private OnItemActionListener listener;

        public ListDialogAdapter(Context context) {
            this.context = context;
        }

        /** Copies the items; the marked row is kept. */
        public void setItems(List<?> list) {
            List<Object> copy = list != null ? new ArrayList<Object>(list) : new ArrayList<Object>();
            items.clear();
            items.addAll(copy);
            notifyDataSetChanged();
        }

        public void setTextProvider(TextProvider textProvider) {
            this.textProvider = textProvider;
            notifyDataSetChanged();
        }

        public void setListener(OnItemActionListener listener) {
            this.listener = listener;
        }

        public void select(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /** The item of the marked row; null when no row (or a row outside the list) is marked. */
        public Object getSelectedItem() {
            if (selectedPosition < 0 || selectedPosition >= items.size()) {
                return null;
            }
            return items.get(selectedPosition);
        }

        public String getText(int position) {
            if (position < 0 || position >= items.size()) {
                return "";
            }
            Object item = items.get(position);
            if (item == null) {
                return "";
            }
            return textProvider != null ? textProvider.toText(item) : item.toString();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_dialog_listitem, parent, false);
            TextView text = (TextView) row.findViewById(R.id.item_text);
            text.setText(getText(position));
            text.setSelected(position == selectedPosition);
            row.findViewById(R.id.item_divide).setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
            final Object item = items.get(position);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, item);
                    }
                }
            });
            return row;
        }
    }
}
