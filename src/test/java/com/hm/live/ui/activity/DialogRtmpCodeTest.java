package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.ServerTestSupport;
import app.model3.IntentKey;

/**
 * The RTMP code dialog, opened as the director opens it for its RTMP server's addresses: each
 * address is shown with its QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogRtmpCodeTest {

    @Test
    public void eachAddressIsShownWithItsCode() throws Exception {
        Directors.startSnService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogRtmpCode.class);
        intent.putStringArrayListExtra(IntentKey.list.getKey(),
                new ArrayList<>(Arrays.asList("rtmp://127.0.0.1/live/main", "rtmp://127.0.0.1/live/second")));
        intent.putExtra(IntentKey.type.getKey(), 0);
        DialogRtmpCode dialog = Robolectric.buildActivity(DialogRtmpCode.class, intent).setup().get();

        TextView second = dialog.findViewById(R.id.item_url2);
        ServerTestSupport.idleMainUntil(() -> "rtmp://127.0.0.1/live/second".contentEquals(second.getText()));
        assertEquals("rtmp://127.0.0.1/live/main", ((TextView) dialog.findViewById(R.id.item_url)).getText().toString());
        assertEquals("rtmp://127.0.0.1/live/second", second.getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.code_share)).getDrawable());
        assertNotNull(((ImageView) dialog.findViewById(R.id.code_share2)).getDrawable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.code_layout2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.code_layout3).getVisibility());
    }
}
