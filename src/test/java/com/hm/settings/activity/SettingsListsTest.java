package com.hm.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.Launcher;
import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.adapters.FilePickAdapter;
import app.settings.NetworkInterface2;
import draglist.DragListAdapter;
import draglist.DragListView;

/** The rows of the settings' file list and network-priority list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListsTest {

    @Test
    public void aFileRowShowsTheFileAndATapSelectsIt() throws Exception {
        SettingsFilesActivity page = Robolectric.buildActivity(SettingsFilesActivity.class).setup().get();
        FilePickAdapter adapter = (FilePickAdapter) ((RecyclerView) page.findViewById(R.id.listView)).getAdapter();
        File file = File.createTempFile("clip", ".mp4");
        adapter.setFileList(file.getParentFile(), Collections.singletonList(file));

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(page), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(file.getName(), ((TextView) row.itemView.findViewById(R.id.item_name)).getText().toString());
        row.itemView.findViewById(R.id.item_layout).performClick();
        assertTrue(adapter.isSelected(file.getAbsolutePath()));
    }

    @Test
    public void aFileRowSpansTheWholeList() throws Exception {
        SettingsFilesActivity page = Robolectric.buildActivity(SettingsFilesActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.listView);
        File file = File.createTempFile("clip", ".mp4");
        ((FilePickAdapter) list.getAdapter()).setFileList(file.getParentFile(), Collections.singletonList(file));
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        // the row (and so its tap area) is as wide as the list, not only as wide as its texts
        assertEquals(800, list.getChildAt(list.getChildCount() - 1).getWidth());
    }

    @Test
    public void thePriorityPageListsTheSavedNodesEachWithAHandle() throws Exception {
        // saved on the device: Wi-Fi before the others
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "wlan_score", 90);
        Launcher system = SettingsActivityTest.start();
        Intent rows = new Intent().putStringArrayListExtra("intent_list", new ArrayList<>(Collections.singletonList("networkPriority")));
        SettingsActivity home = SettingsActivityTest.openHome(system, rows);
        SettingsNetworkPriorityActivity page = Robolectric.buildActivity(SettingsNetworkPriorityActivity.class,
                SettingsActivityTest.tapRow(system, home, home.getString(R.string.sys_settings_item_networkpriority))).setup().get();

        ListView list = (ListView) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
        DragListAdapter adapter = (DragListAdapter) list.getAdapter();
        assertEquals(6, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals(page.getString(NetworkInterface2.WLAN.getLabelRes()),
                ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertNotNull(row.findViewById(R.id.iconDrag));
    }

    @Test
    public void aCancelledDragTakesItsFloatingRowAway() {
        DragListView list = new DragListView(RuntimeEnvironment.getApplication());
        list.startDrag(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0);
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        ShadowWindowManagerImpl windows = Shadow.extract(list.getContext().getSystemService("window"));
        assertTrue(windows.getViews().isEmpty());
    }
}
