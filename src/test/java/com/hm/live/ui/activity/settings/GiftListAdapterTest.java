package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.ShareInfo;

@RunWith(RobolectricTestRunner.class)
public class GiftListAdapterTest {

    private static ShareInfo gift(ShareInfo.Status status) {
        ShareInfo info = new ShareInfo();
        info.setStatus(status);
        info.setCover("Gift");
        info.setValidityType(ShareInfo.ValidityType.duration);
        info.setValidDuration(7);
        info.setUrl("2026-12-01");
        return info;
    }

    private static View bind(GiftListAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void claimModeOffersOnlyAvailableGifts() {
        List<ShareInfo> gifts = new ArrayList<>(Arrays.asList(gift(ShareInfo.Status.available),
                gift(ShareInfo.Status.nothing), gift(ShareInfo.Status.received), gift(ShareInfo.Status.expired)));
        GiftListAdapter adapter = new GiftListAdapter(RuntimeEnvironment.getApplication(), gifts);
        final List<Object> clicked = new ArrayList<>();
        adapter.setActivityListener((view, position, item) -> clicked.add(item));

        View available = bind(adapter, 0);
        assertEquals(View.VISIBLE, available.findViewById(R.id.item_btn).getVisibility());
        assertEquals(View.GONE, available.findViewById(R.id.item_tag).getVisibility());
        assertEquals("Valid for 7 days", text(available, R.id.item_time));
        available.findViewById(R.id.item_btn).performClick();
        assertSame(gifts.get(0), clicked.get(0));

        String[] tags = {"None left", "Received", "Ended"};
        for (int i = 1; i < 4; i++) {
            View row = bind(adapter, i);
            assertEquals(View.GONE, row.findViewById(R.id.item_btn).getVisibility());
            assertEquals(tags[i - 1], text(row, R.id.item_tag));
        }
    }

    @Test
    public void historyModeShowsTheReceiveTimeAndNoButton() {
        List<ShareInfo> gifts = new ArrayList<>(Arrays.asList(gift(ShareInfo.Status.available)));
        GiftListAdapter adapter = new GiftListAdapter(RuntimeEnvironment.getApplication(), gifts);
        adapter.setShowGetTime(true);

        View row = bind(adapter, 0);
        assertEquals(View.GONE, row.findViewById(R.id.item_btn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_get_time).getVisibility());
        assertEquals("Received at 2026-12-01", text(row, R.id.item_get_time));
    }
}
