package app.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.channel.ChannelHandAddrAddActivity;
import com.hm.live.ui.activity.channel.ChannelHandOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import account.ChannelInfo;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;

/**
 * CallbackHub's RtmpCallback: a hand-out address added on its screen is stored by the server, the
 * success answer closes the add screen, and the channel's hand-out list shows the address.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackHubTest {

    private static ActivityController<ChannelHandOutActivity> openHandOut(ChannelInfo channel) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChannelHandOutActivity.class)
                .putExtra(IntentKey.data.getKey(), channel);
        return Robolectric.buildActivity(ChannelHandOutActivity.class, open).setup();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addedHandOutAddressClosesTheAddScreenAndIsListed() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        ChannelInfo channel = new ChannelInfo();
        channel.setTitle("stream" + System.nanoTime());

        ActivityController<ChannelHandOutActivity> list = openHandOut(channel);
        // ButterKnife drops taps until its main-looper post (lost if an earlier test ended before it ran) turns them on
        ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        list.get().findViewById(R.id.add_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        list.destroy();

        ActivityController<ChannelHandAddrAddActivity> adding = Robolectric.buildActivity(ChannelHandAddrAddActivity.class, add).setup();
        ((EditText) adding.get().findViewById(R.id.name_edit)).setText("relay");
        ((EditText) adding.get().findViewById(R.id.addr_edit)).setText("rtmp://127.0.0.1/live/out1");
        View addButton = withText(adding.get().getWindow().getDecorView(), adding.get().getString(R.string.add));
        assertNotNull(addButton);
        addButton.performClick();
        ServerTestSupport.idleMainUntil(() -> adding.get().isFinishing());
        assertTrue("the add screen closes on the server's success answer", adding.get().isFinishing());
        adding.destroy();

        ActivityController<ChannelHandOutActivity> again = openHandOut(channel);
        ServerTestSupport.idleMainUntil(() -> again.get().findViewById(R.id.listView) != null
                && ((android.widget.ListView) again.get().findViewById(R.id.listView)).getAdapter().getCount() == 1);
        android.widget.ListView shown = again.get().findViewById(R.id.listView);
        assertEquals(1, shown.getAdapter().getCount());
        assertEquals("rtmp://127.0.0.1/live/out1", ((com.hm.live.mode.mlc.RtmpRecord) shown.getAdapter().getItem(0)).getUrl());
        again.destroy();
    }
}
