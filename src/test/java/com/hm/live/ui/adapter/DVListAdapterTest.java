package com.hm.live.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hm.live.R;
import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * The virtual device list: each row shows its own device's capabilities, also when the list
 * reuses a row that showed another device.
 */
@RunWith(RobolectricTestRunner.class)
public class DVListAdapterTest {

    /** A device as the device kit reports it. */
    private static VirtualDevice device(final String name, final EnumSet<Capability> capabilities) {
        return new VirtualDevice() {
            @Override
            public String getDeviceName() {
                return name;
            }

            @Override
            public EnumSet<Capability> getDeviceCapability() {
                return capabilities;
            }

            @Override
            public String getData(String key) {
                return null;
            }
        };
    }

    @Test
    public void aReusedRowShowsItsOwnDevicesCapabilities() {
        Application app = RuntimeEnvironment.getApplication();
        DVListAdapter adapter = new DVListAdapter(app, Arrays.asList(
                device("Tablet", EnumSet.of(Capability.CAMERA, Capability.MIC)),
                device("Speaker", EnumSet.of(Capability.SPEAKER))));
        FrameLayout parent = new FrameLayout(app);
        View row = adapter.getView(0, null, parent);
        assertEquals("CAMERA, MIC", ((TextView) row.findViewById(R.id.item_type)).getText().toString());

        adapter.getView(1, row, parent);
        assertEquals("Speaker", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("SPEAKER", ((TextView) row.findViewById(R.id.item_type)).getText().toString());
        assertFalse(row.findViewById(R.id.item_enable_btn).isEnabled());
    }
}
