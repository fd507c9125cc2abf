/*
 * Lists the input source types a user can add, and opens the matching add or search screen for the
 * tapped one. initViews filters the SourceType enum, feeds the remaining types to an
 * InputTypeAdapter and handles clicks. Some choices are started for a result under request code
 * 255, so a successful add closes this screen with RESULT_OK for its caller. The other choices
 * hand off and finish right away. A 254 result carrying a PushStream is forwarded to the RTSP add
 * screen, whose outcome returns as 255.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.greendao.PushStream;
import com.hm.live.ui.activity.DriftWifiActivity;
import com.hm.live.ui.activity.GoproSearchActivity;
import com.hm.live.ui.activity.OSMOSearchActivity;
import com.hm.live.ui.activity.RecordScreenPickActivity;
import com.hm.live.ui.activity.WifiEncoderScanActivity;
import com.hm.live.ui.activity.XiaoYiSearchActivity;
import com.hm.live.ui.adapter.InputTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.base2.TitleBarActivity;
import app.config2.AppConfig;
import app.model3.IntentKey;
import app.model3.SourceType;

/**
 * 源视频类型
 */
public class InputTypeActivity extends TitleBarActivity {

    @BindView(R.id.listView)
    ListView mListView;

    InputTypeAdapter adapter;

    /**
     * Supplies the layout resource for the base activity, here a single list view.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_listview;
    }

    @Override
    public void onCreate2() {

    }

    @Override
    public void getIp() {

    }

    @Override
    public void getId() {

    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleTag(R.string.source_type_title);
        // Filters in enum order, so the list follows SourceType's declaration order. Three types
        // are always omitted and four appear only when their AppConfig flag is true; every other
        // type is kept.
        List<SourceType> allTypes = Arrays.asList(SourceType.values());
        List<SourceType> types = new ArrayList<>();
        for (SourceType type : allTypes) {
            if (type == SourceType.GoPro) {
                continue;
            }
            if (type == SourceType.OSMO) {
                continue;
            }

            if (type == SourceType.XiaoYi) {
                continue;
            }

            // For example, with localSrtEnabled false, LocalSRT hits this continue and never
            // reaches types.add.
            if (type == SourceType.LocalSRT) {
                if (!AppConfig.localSrtEnabled) {
                    continue;
                }
            }

            if (type == SourceType.WIFI) {
                if (!(AppConfig.wifiEncoderEnabled)) {
                    continue;
                }
            }
            if (type == SourceType.Zerotech) {
                if (!AppConfig.zerotechEnabled) {
                    continue;
                }
            }
            if (type == SourceType.ScreenRecord) {
                if (!AppConfig.screenRecordEnabled) {
                    continue;
                }
            }

            types.add(type);
        }
        // Copied into a List<Object> because the adapter takes untyped items; each item is still a
        // SourceType, which the click handler casts back.
        adapter = new InputTypeAdapter(this, new ArrayList<Object>(types));
        mListView.setAdapter(adapter);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Items come only from the filtered types list, so obj is a SourceType here.
                SourceType type = (SourceType) obj;
                switch (type) {
                    // These four are started for result 255 and this activity stays open;
                    // onActivityResult then finishes it with RESULT_OK once the child reports
                    // success.
                    case MP4:
                        Intent intent = new Intent(InputTypeActivity.this, InputAddVideoActivity.class);
                        startActivityForResult(intent, 255);
                        break;
                    case RTMP:
                        intent = new Intent(InputTypeActivity.this, InputAddRtmpActivity.class);
                        startActivityForResult(intent, 255);
                        break;
                    case ScreenRecord:
                        intent = new Intent(InputTypeActivity.this, RecordScreenPickActivity.class);
                        startActivityForResult(intent, 255);
                        break;
                    case Record:
                        intent = new Intent(InputTypeActivity.this, InputAddRecordActivity.class);
                        startActivityForResult(intent, 255);
                        break;
                    // From here on, the next screen is started without a result and this activity
                    // finishes at once, so nothing from those flows returns to its caller through
                    // onActivityResult.
                    case WIFI:
                        intent = new Intent(InputTypeActivity.this, WifiEncoderScanActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case Zerotech:
                        intent = new Intent(InputTypeActivity.this, InputAddZerotechActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case OSMO:
                        intent = new Intent(InputTypeActivity.this, OSMOSearchActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case Drift:
                        intent = new Intent(InputTypeActivity.this, DriftWifiActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case GoPro:
                        intent = new Intent(InputTypeActivity.this, GoproSearchActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case XiaoYi:
                        intent = new Intent(InputTypeActivity.this, XiaoYiSearchActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case LocalSRT:
                        intent = new Intent(InputTypeActivity.this, InputAddLocalSRTActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 254 is a two-step flow: the returned PushStream is passed under the same
        // serializable key to InputAddRtspActivity, again with code 255.
        if (requestCode == 254) {
            if (resultCode == RESULT_OK) {
                IntentKey key = IntentKey.serializable;
                PushStream ps = (PushStream) data.getSerializableExtra(key.getKey());
                Intent intent = new Intent(this, InputAddRtspActivity.class);
                intent.putExtra(key.getKey(), ps);
                startActivityForResult(intent, 255);
            }
        } else if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
