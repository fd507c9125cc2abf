package com.hm.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hm.live.ui.base.FragmentLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.feed.model.TradeScope;
import app.listener.CircleEventBus;
import app.listener.GiftListenerRegistry;
import app.model3.IntentKey;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    private static MediaRecord post(int id, TradeScope scope) {
        MediaRecord record = new MediaRecord();
        record.setId(id);
        record.setScope(scope);
        record.setType(scope == TradeScope.Trade ? ShareType.TradeClientPicture : ShareType.TextShare);
        record.setUserName("user");
        record.setUserAvatarUrl("");
        return record;
    }

    @Test
    public void mixedFeedKeepsCircleAndTradeResultsApart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), RecommendFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecommendFragment fragment = (RecommendFragment) host.getSupportFragmentManager().getFragments().get(0);

        MediaRecord common = post(7, TradeScope.Common);
        MediaRecord trade = post(8, TradeScope.Trade);
        List<MediaRecord> page = new ArrayList<>(Arrays.asList(common, trade, post(9, TradeScope.Common)));
        CircleEventBus.getInstance().notifyPositionList(1, 10, page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.adapter.getItemCount());

        // a thumb-up answer only marks the post of its own scope
        CircleEventBus.getInstance().notifyCodeOnly(7);
        GiftListenerRegistry.getInstance().notifyFlagChanged(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(common.isThumbsUped());
        assertTrue(trade.isThumbsUped());
        assertFalse(((MediaRecord) fragment.adapter.getItem(2)).isThumbsUped());

        // a trade delete does not remove the circle post with the same id, and the reverse
        GiftListenerRegistry.getInstance().notifyCountChanged(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.adapter.getItemCount());
        CircleEventBus.getInstance().notifyIndex(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.adapter.getItemCount());

        CircleEventBus.getInstance().unregister(fragment);
        GiftListenerRegistry.getInstance().unregister(fragment);
    }
}
