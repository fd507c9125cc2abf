/*
 * Builds a list of choices from the UIMENU_LIST string extra, inflating one row per entry in list
 * order and marking the row that matches UIMENU_CHECK_ITEM. checkedItem must be set by parseIntent
 * before initViews builds the rows, or no row is marked. Tapping the already-checked row, the
 * cancel row, or a spot where no view consumes the touch closes the screen without setting a
 * result.
 */
package com.hm.live.ui.menu;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.hm.live.R;
import com.hm.live.ui.widgets.ItemPickLayout;

import java.util.Iterator;
import java.util.List;

import app.base2.BaseCompatActivity;
import app.model3.ActionCode;

/**
 * Generic option list. Each string in UIMENU_LIST must be the exact name of a ActionCode
 * constant. Picking a different option returns that option's code as the result code.
 */
public class CommonMenu extends BaseCompatActivity {

    /**
     * The option the caller marked as current. It is null when UIMENU_CHECK_ITEM is absent or
     * null; then no row is checked and every option tap returns a result.
     */
    private ActionCode checkedItem = null;

    public void onBeforeInit() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_common;
    }

    public void onAfterInit() {

    }

    public void onResumeData() {

    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent.hasExtra("UIMENU_CHECK_ITEM")) {
            String option = intent.getStringExtra("UIMENU_CHECK_ITEM");
            if (option != null) {
                this.checkedItem = ActionCode.valueOf(option);
            }
        }
    }

    @Override
    protected void initViews() {
        LinearLayout container = this.findViewById(R.id.menu_content);
        ItemPickLayout cancelButton = this.findViewById(R.id.dialog_pick_cancel);
        cancelButton.setOnClickListener(new ItemPickLayout.OnPickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        Intent intent = getIntent();
        List<String> data = intent.getStringArrayListExtra("UIMENU_LIST");
        Iterator it = data.iterator();
        while (it.hasNext()) {
            String option = (String) it.next();
            // Each name is turned into its ActionCode, and that code's label resource becomes the
            // row text.
            final ActionCode selectedOption = ActionCode.valueOf(option);


            View selectView = LayoutInflater.from(this).inflate(R.layout.layout_item_menu, null);
            ItemPickLayout pickItem = selectView.findViewById(R.id.dialog_pick_item);
            pickItem.setText(selectedOption.getLabelRes());

            if (checkedItem != null && checkedItem == selectedOption) {
                pickItem.setChecked(true);
            }
            container.addView(selectView);

            // selectedOption is final, so each row's listener keeps its own option.
            pickItem.setOnClickListener(new ItemPickLayout.OnPickListener() {
                @Override
                public void onClick(View view) {

                    // Picking the current option changes nothing, so the screen closes with no
                    // result set.
                    if (checkedItem != null && checkedItem == selectedOption) {
                        finish();
                        return;
                    }

                    // The result copies every extra of the launching intent, so the caller gets
                    // back whatever it sent. The chosen option is identified only by the result
                    // code from getCode.
                    Intent intent = new Intent();
                    intent.putExtras(getIntent());
                    setResult(selectedOption.getCode(), intent);
                    finish();
                }
            });

        }

    }

    /**
     * Called only for touches that no view consumed; it closes the menu with no result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
