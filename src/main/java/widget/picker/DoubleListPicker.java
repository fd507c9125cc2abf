/*
 * Ties a view to a two-column list dialog: clicking the view shows the dialog, and the stored
 * column indices drive the text written back to the view. A column click is acted on only when
 * that column's listener is set and the position differs from the stored index. In that case it
 * updates the index and the dialog selection before calling the listener. Clicks do not rewrite
 * the view's text; setSelection, setSeparator and refreshText do.
 */
package widget.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hm.live.ui.widgets.ListDoubleItemDialog;

import java.util.List;

import app.adapter.OnItemActionListener;

import app.util2.DialogHelper;

public class DoubleListPicker {

    View view;
    ListDoubleItemDialog dialog;

    public DoubleListPicker(Context context, View view, boolean hasTitle) {
        this.view = view;
        dialog = new ListDoubleItemDialog(context, hasTitle);
        dialog.setLeftClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // With no first listener, a click leaves firstIndex and the dialog's left
                // selection as they were.
                if (firstListener != null && position != firstIndex) {
                    setFirstSelection(position);
                    firstListener.onItemClick(view, position, item);
                }
            }
        });
        dialog.setRightClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (secondListener != null && position != secondIndex) {
                    setSecondSelection(position);
                    secondListener.onItemClick(view, position, item);
                }
            }
        });

        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });
    }

    public ListDoubleItemDialog.ListDialogAdapter getFirstAdapter() {
        return dialog.getLeftAdapter();
    }

    public ListDoubleItemDialog.ListDialogAdapter getSecondAdapter() {
        return dialog.getRightAdapter();
    }

    public ListDoubleItemDialog getDialog() {
        return dialog;
    }

    public Object getFirstSelected() {
        return getFirstAdapter().getSelectedItem();
    }

    public Object getSecondSelected() {
        return getSecondAdapter().getSelectedItem();
    }

    /**
     * Both indices start at 0 and are read by buildText; they change only through the setters and
     * the click handlers.
     */
    int firstIndex = 0;
    int secondIndex = 0;

    /**
     * Looks up each column's text by its stored index and joins the two, so left text A and right
     * text B with the default separator give A B.
     */
    public String buildText() {
        String first = dialog.getLeftText(firstIndex);
        String second = dialog.getRightText(secondIndex);
        return first + separator + second;
    }

    public void setFirstItems(List<?> list) {
        dialog.setLeftItems(list);
    }

    public void setSecondItems(List<?> list) {
        dialog.setRightItems(list);
    }

    public void refreshText() {
        // A view that is not a TextView is left unchanged.
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(buildText());
        }
    }

    public void setDialogListener(ListDoubleItemDialog.DialogCallback dialogCallback) {
        dialog.setCallback(dialogCallback);
    }

    String separator = " "; // 两级之间的分隔符

    public void setSeparator(String separator) {
        this.separator = separator;
        refreshText();
    }

    OnItemActionListener firstListener;
    OnItemActionListener secondListener;

    public void setFirstListener(OnItemActionListener listener) {
        this.firstListener = listener;
    }

    public void setSecondListener(OnItemActionListener listener) {
        this.secondListener = listener;
    }

    // 设置第一级选中索引
    public void setFirstSelection(int first) {
        this.firstIndex = first;
        dialog.selectLeft(first);
    }

    // 设置选中索引
    public void setSelection(int first, int second) {
        // Both indices are set before refreshText so the text matches the new selection;
        // setFirstSelection and setSecondSelection do not refresh it.
        this.firstIndex = first;
        this.secondIndex = second;
        refreshText();
        dialog.selectLeft(first);
        dialog.selectRight(second);
    }

    // 设置第二级选中索引
    public void setSecondSelection(int second) {
        this.secondIndex = second;
        dialog.selectRight(second);
    }

    public void show() {
        DialogHelper.showDialogSafely(dialog);
    }

}
