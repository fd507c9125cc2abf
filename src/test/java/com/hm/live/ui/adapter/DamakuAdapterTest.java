package com.hm.live.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.ChatMessage;
import account.KeyValuePair;

/**
 * The directors' comment list: a comment added to it is announced to the list at its own row, and
 * a shown list that is refilled shows the new comments.
 */
@RunWith(RobolectricTestRunner.class)
public class DamakuAdapterTest {

    @Test
    public void anAddedCommentIsAnnouncedAtTheLastRow() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> items = new ArrayList<>();
        items.add(new KeyValuePair("#FF0000", "one"));
        DamakuAdapter adapter = new DamakuAdapter(app, items);
        final List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });

        adapter.addItem(new KeyValuePair("#00FF00", "two"));
        assertEquals("[1]", inserted.toString());
    }

    @Test
    public void aShownListRefilledWithFewerCommentsShowsThem() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> items = new ArrayList<>();
        items.add(new KeyValuePair("#FF0000", "one"));
        items.add(new KeyValuePair("#FF0000", "two"));
        items.add(new KeyValuePair("#FF0000", "three"));
        DamakuAdapter adapter = new DamakuAdapter(app, items);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        layOut(list);

        ChatMessage status = new ChatMessage();
        status.setType(ChatMessage.MessageType.status);
        status.setContent("live again");
        adapter.setItems(Collections.singletonList(status), true);
        layOut(list);
        assertEquals(1, list.getChildCount());
        assertEquals("live again", ((TextView) list.getChildAt(0).findViewById(R.id.item_content)).getText().toString());
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }
}
