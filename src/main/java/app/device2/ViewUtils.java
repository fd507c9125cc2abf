/*
 * Holds small helpers for Android views. They move the caret to the end of an EditText, switch an
 * EditText between masked and visible password input, give a RecyclerView a vertical or horizontal
 * LinearLayoutManager, and make a RecyclerView item fill the parent's width.
 */
package app.device2;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtils {
    public static void moveCursorToEnd(EditText p_et){
        Editable v_etable = p_et.getText();
        // Places the caret after the last character, where the next typed text will go.
        p_et.setSelection(v_etable.length());
    }
    public static void setPasswordVisible(EditText p_et, boolean p_show){
        if(p_show){
            // TYPE_CLASS_TEXT must be combined with the variation, or the password variation has
            // no effect.
            p_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }else {
            p_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }
    public static void setupLinearLayout(Context p_context, RecyclerView p_rv, boolean p_vertical) {
        LinearLayoutManager v_layoutManager = new LinearLayoutManager(p_context);
        if (p_vertical) {
            v_layoutManager.setOrientation(RecyclerView.VERTICAL);
        } else {
            v_layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }

        // When the RecyclerView detaches from its window, its children go back to the recycled
        // pool instead of being kept.
        v_layoutManager.setRecycleChildrenOnDetach(true);
        // LinearLayoutManager.HORIZONTAL表示横向排列，VERTICAL表示纵向排列。
        p_rv.setLayoutManager(v_layoutManager);
    }
    public static void setMatchParent(View p_view) {
        // The cast requires the view's existing params to be RecyclerView.LayoutParams, so the
        // view must already belong to a RecyclerView or have none yet.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) p_view.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        p_view.setLayoutParams(lp);
    }
}
