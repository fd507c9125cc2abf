package com.hm.live.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import account.KeyValuePair;

/**
 * The directors' comment list: a comment added to it is announced to the list at its own row.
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
}
