/*
 * Ties a view to a single-list dialog built by DialogHelper, and clicking the view shows that
 * dialog. Picking an item notifies the listener when the position changed, records the selection,
 * updates the view's text and dismisses the dialog. The constructor selects index 0 so the view
 * starts with the first item's text.
 */
package widget.picker;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.hm.live.ui.widgets.ListItemDialog;

import java.util.List;

import app.adapter.OnItemActionListener;

import app.util2.DialogHelper;

public class ListPicker {

    View view;
    ListItemDialog dialog;
    /**
     * Starts at 0 and is compared with each picked position to decide whether the listener fires.
     */
    int selectedIndex = 0;

    Object tag;
    OnItemActionListener listener;
    boolean multiSelect;

    public ListPicker(Context context, View view, boolean limitHeight, List<?> list, OnItemActionListener listener) {
        this(context, view, limitHeight, list, false, listener);
    }

    public ListPicker(Context context, View view, boolean limitHeight, List<?> list, boolean multiSelect, OnItemActionListener listener) {
        this.multiSelect = multiSelect;
        this.listener = listener;
        this.view = view;

        dialog = DialogHelper.createFlaggedListDialog(context, limitHeight, list, new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // The listener runs before selectIndex, so getSelectedIndex still returns the
                // previous position inside it.
                if (listener != null && position != selectedIndex) {
                    listener.onItemClick(view, position, item);
                }
                // Unlike the listener call, this runs on every pick, including a repeat of the
                // current position.
                selectIndex(position);
                DialogHelper.dismissDialogSafely(dialog);
            }
        });

        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });

        selectIndex(0);
    }

    public void dismiss() {
        DialogHelper.dismissDialog(dialog);
    }

    public Adapter getAdapter() {
        return dialog.getAdapter();
    }

    public View getView() {
        return view;
    }

    public ListItemDialog getDialog() {
        return dialog;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void selectIndex(int position) {
        this.selectedIndex = position;
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(dialog.getItemText(position));
        }
        // The dialog's own selection is moved to the position only in multi-select mode.
        if (multiSelect) {
            dialog.selectPosition(position);
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void show() {
        DialogHelper.showDialogSafely(dialog);
    }

}
