/*
 * Builds dialogs for the app and adjusts their windows. The generic builders take a content view
 * and a theme, make the dialog cancelable by back press and outside touch, then center it through
 * centerDialog. The list builders create one of the list dialog classes, attach an
 * OnItemActionListener and hand it the items. The window helpers change gravity, size and padding,
 * and discard any exception their window calls throw, so a null window leaves the dialog as it
 * was. The short names at the end forward to the longer helpers.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hm.live.R;
import com.hm.live.ui.activity.v88.SourceListItemDialog;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ListItemDialog;
import com.hm.live.ui.widgets.ListSourceItemDialog;
import com.hm.live.ui.widgets.ListVipItemDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.config2.AppConfig;
import app.config3.DirectorLayout;

public class DialogHelper {

    /**
     * Both cancel paths are enabled before the dialog is returned, and the gravity is set last; if
     * the window is missing, centerDialog discards the error and the dialog keeps its default
     * gravity.
     */
    public static Dialog createDialog(Context context, View contentView, int style) {
        Dialog dialog = new Dialog(context, style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        centerDialog(dialog);
        return dialog;
    }

    public static ListItemDialog createListDialog(Context context, List<?> items, OnItemActionListener listener) {
        ListItemDialog listItemDialog = new ListItemDialog(context);
        listItemDialog.setOnItemActionListener(listener);
        listItemDialog.setItems(items);
        return listItemDialog;
    }

    /**
     * Gives the dialog a new empty list instead of null, for callers that fill it later.
     */
    public static ListItemDialog createEmptyListDialog(Context context, OnItemActionListener listener) {
        ListItemDialog listItemDialog = new ListItemDialog(context);
        listItemDialog.setItems(new ArrayList<>());
        listItemDialog.setOnItemActionListener(listener);
        return listItemDialog;
    }

    /**
     * The flag goes unchanged to the ListItemDialog constructor, which decides what it means.
     */
    public static ListItemDialog createFlaggedListDialog(Context context, boolean flag, List<?> items, OnItemActionListener listener) {
        final ListItemDialog listItemDialog = new ListItemDialog(context, flag);
        listItemDialog.setOnItemActionListener(listener);
        listItemDialog.setItems(items);
        return listItemDialog;
    }

    /**
     * The source and VIP variants register the same listener type through setOnItemClickListener
     * instead of setOnItemActionListener.
     */
    public static ListSourceItemDialog createSourceListDialog(Context context, boolean flag, List<?> items, OnItemActionListener listener) {
        final ListSourceItemDialog listItemDialog = new ListSourceItemDialog(context, flag);
        listItemDialog.setOnItemClickListener(listener);
        listItemDialog.setItems(items);
        return listItemDialog;
    }

    public static ListVipItemDialog createVipListDialog(Context context, List<?> items, OnItemActionListener listener) {
        final ListVipItemDialog listItemDialog = new ListVipItemDialog(context);
        listItemDialog.setOnItemClickListener(listener);
        listItemDialog.setItems(items);
        return listItemDialog;
    }

    public static SourceListItemDialog createSourceItemListDialog(Context context, List<?> items, OnItemActionListener listener) {
        final SourceListItemDialog listItemDialog = new SourceListItemDialog(context);
        listItemDialog.setOnItemClickListener(listener);
        listItemDialog.setItems(items);
        return listItemDialog;
    }

    /**
     * Same steps as createDialog, but with the fixed DefaultUnDimDialogTheme style in place of a
     * caller-supplied one.
     */
    public static Dialog createUnDimDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.DefaultUnDimDialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        centerDialog(dialog);
        return dialog;
    }

    /**
     * Forwards to dismissDialogSafely, so a null dialog is ignored, but any exception from dismiss
     * itself still reaches the caller.
     */
    public static void dismissDialog(Dialog dialog) {
        dismissDialogSafely(dialog);
    }

    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Makes the window match its parent both ways and clears the decor padding so the content
     * reaches the edges; a null window throws inside the try and is ignored.
     */
    public static void fillWindow(Window window) {
        try {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
        } catch (Exception ignored) {

        }
    }

    /**
     * getWindow may return null; the resulting exception is caught and the gravity stays
     * unchanged.
     */
    public static void centerDialog(Dialog dialog) {
        try {
            dialog.getWindow().setGravity(Gravity.CENTER);
        } catch (Exception ignored) {

        }
    }

    public static void setDialogGravity(Dialog dialog, int gravity) {
        try {
            dialog.getWindow().setGravity(gravity);
        } catch (Exception ignored) {

        }
    }

    /**
     * Acts only when the v88 flag is on and the layout is one of the six V88 variants listed. It
     * pins the window to the right edge, centered vertically, and widens it by 10dp. It also adds
     * the same 10dp as right padding on the decor view, so the content keeps its old width.
     * Example: if 10dp is N px, a 300px window becomes 300+N px with N px of right padding.
     */
    public static void applyV88Layout(Window window, DirectorLayout layout) {
        if (AppConfig.v88LayoutEnabled) {
            if (layout != null && (layout == DirectorLayout.V88Horizontal ||
                    layout == DirectorLayout.V88Horizontal4K ||
                    layout == DirectorLayout.V88Vertical ||
                    layout == DirectorLayout.V88Vertical4K ||
                    layout == DirectorLayout.V88Vertical4Line ||
                    layout == DirectorLayout.V88Vertical4LineVVS)) {
                try {
                    window.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    int add10 = DensityUtils.dp2px(SnApplication.getInstance().getApplicationContext(), 10);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    int width = layoutParams.width;
                    // Only an explicit pixel width grows; MATCH_PARENT and WRAP_CONTENT are
                    // negative constants, so they stay as they are.
                    if (width > 0) {
                        layoutParams.width = width + add10;
                    }
                    window.setAttributes(layoutParams);
                    window.getDecorView().setPadding(0, 0, DensityUtils.dp2px(SnApplication.getInstance().getApplicationContext(), 10), 0);
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Ignores a null dialog, and any exception thrown by show is discarded, so the caller gets no
     * signal that the dialog did not appear.
     */
    public static void showDialogSafely(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception ignored) {

            }
        }
    }

    // The same helpers under the names the director screens use.
    public static void dismiss(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void showSafely(Dialog dialog) {
        showDialogSafely(dialog);
    }

    public static void applyWindowLayout(Window window, DirectorLayout layout) {
        applyV88Layout(window, layout);
    }
}
