package com.hm.live.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hm.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.TimeRange;
import app.adapter.OnItemActionListener;
import app.adapter.OnItemSelectListener;

@RunWith(RobolectricTestRunner.class)
public class PushStreamListAdapterTest {

    private static TimeRange range(String subtitle, String remark) {
        TimeRange r = new TimeRange();
        r.setSubtitle(subtitle);
        r.setRemark(remark);
        return r;
    }

    @Test
    public void rowsShowTheirItemAndClicksReportIt() {
        Application app = RuntimeEnvironment.getApplication();
        final TimeRange second = range("Second", "two");
        PushStreamListAdapter adapter = new PushStreamListAdapter(app, Arrays.asList(range("First", "one"), second));
        final List<String> events = new ArrayList<>();
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                assertSame(second, item);
                events.add("click:" + position + ":" + view.getId());
            }
        });
        adapter.setItemListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, Object item) {
                assertSame(second, item);
                events.add("long:" + position);
            }
        });
        FrameLayout parent = new FrameLayout(app);
        View row = adapter.getView(1, null, parent);

        assertEquals("Second", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("two", ((TextView) row.findViewById(R.id.item_desc)).getText().toString());
        row.findViewById(R.id.item_layout).performClick();
        row.findViewById(R.id.item_layout).performLongClick();
        row.findViewById(R.id.item_del).performClick();
        assertEquals("[click:1:" + R.id.item_layout + ", long:1, click:1:" + R.id.item_del + "]", events.toString());

        adapter.setEditable(false);
        View locked = adapter.getView(1, null, parent);
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.item_del).getVisibility());
    }
}
