package com.hm.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hm.live.R;
import com.hm.live.ui.activity.circle.CommentsActivity;
import com.hm.live.ui.base.FragmentLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.listener.CircleEventBus;
import app.model3.IntentKey;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    /**
     * CircleEventBus is process-wide: the circle page of a main screen that an earlier test left
     * open would take this test's posts too (and count a thumb-up twice), so the test starts from
     * a new bus.
     */
    @Before
    public void setUp() {
        org.robolectric.util.ReflectionHelpers.setStaticField(CircleEventBus.class, "instance", null);
    }

    private CircleFragment open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), CircleFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (CircleFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    private static List<MediaRecord> posts(int count, int firstId) {
        List<MediaRecord> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MediaRecord record = new MediaRecord();
            record.setId(firstId + i);
            record.setType(ShareType.TextShare);
            record.setDesc("post " + (firstId + i));
            record.setUserName("user");
            record.setUserAvatarUrl("");
            list.add(record);
        }
        return list;
    }

    @Test
    public void pagesFromTheBusFillTheListInOrderAndOtherCategoriesAreDropped() {
        CircleFragment fragment = open();
        CircleEventBus bus = CircleEventBus.getInstance();

        bus.notifyItemList(1, 10, MessageCategory.All, posts(10, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.mRecyclerView.getVisibility());

        // a page for another category (a request still pending after a switch) is ignored
        bus.notifyItemList(2, 10, MessageCategory.MyFollow, posts(10, 100));
        // a page that does not follow the current one is ignored
        bus.notifyItemList(3, 10, MessageCategory.All, posts(10, 200));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, fragment.adapter.getItemCount());

        bus.notifyItemList(2, 10, MessageCategory.All, posts(3, 11));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, fragment.adapter.getItemCount());

        // page 1 again (a refresh) replaces the list
        bus.notifyItemList(1, 10, MessageCategory.All, posts(2, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.adapter.getItemCount());
        bus.unregister(fragment);
    }

    @Test
    public void deletedAndThumbedUpPostsUpdateTheList() {
        CircleFragment fragment = open();
        CircleEventBus bus = CircleEventBus.getInstance();
        bus.notifyItemList(1, 10, MessageCategory.All, posts(3, 1));
        shadowOf(Looper.getMainLooper()).idle();

        bus.notifyCodeOnly(2);
        shadowOf(Looper.getMainLooper()).idle();
        MediaRecord second = (MediaRecord) fragment.adapter.getItem(1);
        assertEquals(true, second.isThumbsUped());
        assertEquals(1, second.getThumbsUp());

        bus.notifyIndex(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.adapter.getItemCount());
        bus.unregister(fragment);
    }
    @Test
    public void tappingAPostOpensItsComments() {
        CircleFragment fragment = open();
        CircleEventBus.getInstance().notifyItemList(1, 10, MessageCategory.All, posts(2, 1));
        shadowOf(Looper.getMainLooper()).idle();
        XRecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = list.getChildAt(i).findViewById(R.id.item_layout);
        }
        row.performClick();

        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), started.getComponent().getClassName());
        MediaRecord opened = (MediaRecord) started.getSerializableExtra(IntentKey.serializable.getKey());
        assertEquals(1, opened.getId());
        CircleEventBus.getInstance().unregister(fragment);
    }

    @Test
    public void aPostsRowSpansTheListsWidth() {
        CircleFragment fragment = open();
        CircleEventBus.getInstance().notifyItemList(1, 10, MessageCategory.All, posts(1, 1));
        shadowOf(Looper.getMainLooper()).idle();
        XRecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAt(i).findViewById(R.id.item_layout) != null) {
                row = list.getChildAt(i);
            }
        }
        assertEquals("the row spans the list", 480, row.getWidth());
        CircleEventBus.getInstance().unregister(fragment);
    }
}
