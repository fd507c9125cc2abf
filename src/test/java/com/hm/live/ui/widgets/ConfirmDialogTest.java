package com.hm.live.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.hm.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void eachButtonHandsBackItsChoiceWithTheData() {
        ConfirmDialog dialog = new ConfirmDialog(RuntimeEnvironment.getApplication());
        final List<String> got = new ArrayList<>();
        final Object data = new Object();
        dialog.setData(data);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog d, Object o) {
                assertSame(data, o);
                got.add("confirm");
            }

            @Override
            public void onCancel(Dialog d, Object o) {
                assertSame(data, o);
                got.add("cancel");
            }
        });
        dialog.setOnNeutralClickListener(new ConfirmDialog.OnNeutralClickListener() {
            @Override
            public void onNeutralClick(Dialog d, Object o) {
                got.add("neutral");
            }
        });
        dialog.setNeutralText("Later");
        dialog.setNeutralVisibility(View.VISIBLE);
        dialog.show();

        dialog.findViewById(R.id.confirm_positive).performClick();
        dialog.findViewById(R.id.confirm_negative).performClick();
        dialog.findViewById(R.id.confirm_neutral).performClick();

        assertEquals("[confirm, cancel, neutral]", got.toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.confirm_neutral).getVisibility());
    }

    @Test
    public void withoutListenerAButtonOnlyCloses() {
        ConfirmDialog dialog = new ConfirmDialog(RuntimeEnvironment.getApplication());
        dialog.show();
        dialog.findViewById(R.id.confirm_positive).performClick();
        assertEquals(false, dialog.isShowing());
    }
}
