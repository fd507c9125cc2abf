/*
 * Ties a view to a list dialog that opens when the view is clicked; the adapter set here is kept
 * and handed to the dialog.
 */
package widget.picker;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;

import com.hm.live.ui.widgets.CustomizeListItemDialog;

import app.util2.DialogHelper;

public class SingleListPicker {

    View view;
    Adapter adapter;
    CustomizeListItemDialog dialog;
    int selectedIndex = 0;

    public SingleListPicker(Context context, View view, boolean hasTitle) {
        this.view = view;
        dialog = new CustomizeListItemDialog(context, hasTitle);
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showDialogSafely(dialog);
            }
        });
        setSelectedIndex(0);
    }

    public CustomizeListItemDialog getDialog() {
        return dialog;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        dialog.setAdapter(adapter);
    }

    /**
     * Only stores the index, leaving both the dialog and the view unchanged; the constructor
     * starts it at 0.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
