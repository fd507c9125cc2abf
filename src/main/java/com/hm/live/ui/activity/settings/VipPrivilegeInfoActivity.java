/*
 * Builds the VIP privilege comparison screen. The list starts with a null header entry, followed
 * by the FeatureType values that pass the config filters. VipPrivilegeInfoAdapter shows this list
 * in a vertical RecyclerView.
 */
package com.hm.live.ui.activity.settings;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.live.R;

import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.live.model.FeatureType;
import app.util2.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeInfoActivity extends TitleBarActivity {
    @BindView(R.id.listView)
    RecyclerView recyclerView;
    VipPrivilegeInfoAdapter adapter;

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.title_vip_privilege);
        List<FeatureType> list = new ArrayList<>();
        // header row
        list.add(null);
        // Enum order decides row order. Unknow and GetStreamUrl are always skipped. The six
        // flag-gated types appear only when their AppConfig flag is true; for example, with
        // dlnaEnabled false the DLNA row is left out.
        FeatureType[] types = FeatureType.values();
        for (FeatureType item : types) {
            if (item == FeatureType.Unknow) continue;
            if (!AppConfig.meetting4LineEnabled && item == FeatureType.Meetting4Line)
                continue;
            if (!AppConfig.trtcEnabled && item == FeatureType.TRTC)
                continue;
            if (item == FeatureType.GetStreamUrl)
                continue;
            if (!AppConfig.moreUsbCameraEnabled && item == FeatureType.MoreUsbCamera)
                continue;
            if (!AppConfig.recPaintBrushEnabled && item == FeatureType.RecPaintBrush)
                continue;
            if (!AppConfig.remoteControlEnabled && item == FeatureType.RemoteControl)
                continue;
            if (!AppConfig.dlnaEnabled && item == FeatureType.DLNA)
                continue;
            list.add(item);
        }
        // The adapter draws any null entry as the header, so the null added first has to stay at
        // index 0 for the header to sit on top.
        adapter = new VipPrivilegeInfoAdapter(this, list);
        KeyboardUtils.setVerticalLayout(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Supplies the content layout for this screen.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_vip_privilege_info;
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public void getId() {
    }

    @Override
    public void getIp() {

    }

    @Override
    public void onNewIntent2(Intent intent) {
    }
}
