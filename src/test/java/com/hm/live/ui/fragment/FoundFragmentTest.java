package com.hm.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hm.live.ui.base.FragmentLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.StreamStatus;
import app.listener.EventDispatcher2;
import app.model3.IntentKey;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

    @Test
    public void platformListFromTheServerReplacesTheChannels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), FoundFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FoundFragment fragment = (FoundFragment) host.getSupportFragmentManager().getFragments().get(0);

        List<StreamStatus> platforms = new ArrayList<>();
        for (String pid : new String[]{"p1", "p2"}) {
            StreamStatus status = new StreamStatus();
            status.setName(pid);
            status.setTitle("platform " + pid);
            platforms.add(status);
        }
        EventDispatcher2.getInstance().notifyDevicesLoaded(platforms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.adapter.getItemCount());

        EventDispatcher2.getInstance().notifyDevicesLoaded(new ArrayList<StreamStatus>(platforms.subList(0, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.adapter.getItemCount());
        EventDispatcher2.getInstance().removeListener(fragment);
    }
}
