package com.hm.live.ui.utils.danmu;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import com.hm.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopWebViewTest {

    /** A web-view holder built on a layout whose root is the out_layout frame holds that frame. */
    @Test
    public void webViewHolderBindsItsFrame() {
        View frame = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.dialog_pop_float, null);
        assertSame(frame, new PopWebView$WebViewHolder(frame).frameLayout);
    }
}
