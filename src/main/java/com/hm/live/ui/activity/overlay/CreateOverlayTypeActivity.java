/*
 * Lists the overlay kinds a user can create or browse and opens the matching screen when one is
 * tapped. The list comes from OsTitleType in declaration order. The three pngs-related kinds are
 * dropped when AppConfig.pngsEnabled is false. The activity registers itself with
 * VipEventDispatcher as a ResetListener in getId and unregisters in onCreate2; each reset redraws
 * the list. A title-bar button opens the list of created results.
 */
package com.hm.live.ui.activity.overlay;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import app.media2.OsTitleType;

import com.hm.live.R;
import com.hm.live.ui.activity.PickLayerActivity;
import com.hm.live.ui.activity.PickPngsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config2.AppConfig;

import app.base2.TitleBarActivity;

import app.live.model.FeatureType;

import app.model3.IntentKey;
import app.model3.LayerType;

import app.util2.VipHelper;

import app.listener.ResetListener;
import app.listener.VipEventDispatcher;

import app.adapter.OnItemActionListener;

public class CreateOverlayTypeActivity extends TitleBarActivity implements ResetListener {

    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Assigned in initViews; onReset uses it, so it relies on initViews having run before any
     * reset arrives.
     */
    OverlayTypeAdapter adapter;

    @Override
    public void onNewIntent2(Intent intent) {

    }

    @Override
    public void onReset() {
        // The notification is posted to the UI thread, so the adapter is only touched there,
        // whatever thread the dispatcher calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate2() {
        // Undoes the registration made in getId, so the dispatcher stops calling onReset on this
        // activity.
        VipEventDispatcher.getInstance().unregisterListener(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_listview;
    }

    @Override
    public void getId() {
        // Registers this activity so that VIP resets reach onReset and redraw the list.
        VipEventDispatcher.getInstance().registerListener(this);
    }

    @Override
    public void getIp() {

    }

    @Override
    protected void initViews() {
        getTitleBar().addDefaultTextButton(R.string.os_create_result_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到列表页面
                Intent intent = new Intent(CreateOverlayTypeActivity.this, CreateOverlayResultActivity.class);
                startActivity(intent);
            }
        });

        getTitleBar().setTitleTag(R.string.os_create_title);

        // Copies the enum values in order and skips the pngs kinds when the feature is off. For
        // example, with pngsEnabled false, pngs, view_pngs and view_verticalpngs are left out and
        // the rest keep their enum order.
        List<OsTitleType> types = Arrays.asList(OsTitleType.values());
        List<OsTitleType> typesNew = new ArrayList<>();
        for (OsTitleType type : types) {
            if (!AppConfig.pngsEnabled && (type == OsTitleType.pngs || type == OsTitleType.view_pngs || type == OsTitleType.view_verticalpngs)) {
                continue;
            }
            typesNew.add(type);
        }
        adapter = new OverlayTypeAdapter(this, typesNew);
        mListView.setAdapter(adapter);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The adapter hands back the item object, which is expected to be the OsTitleType
                // at that position.
                OsTitleType type = (OsTitleType) data;
                // Kinds not named below have no case and no default, so tapping them does nothing.
                switch (type) {
                    // The four view_* cases open PickLayerActivity in the same way. They differ
                    // only in the LayerType code, and each passes mode true.
                    case view_title:
                        Intent titlePicker = new Intent(CreateOverlayTypeActivity.this, PickLayerActivity.class);
                        titlePicker.putExtra(IntentKey.type.getKey(), LayerType.title.getCode());
                        titlePicker.putExtra(IntentKey.mode.getKey(), true);
                        startActivity(titlePicker);
                        break;
                    case view_logo:
                        Intent logoPicker = new Intent(CreateOverlayTypeActivity.this, PickLayerActivity.class);
                        logoPicker.putExtra(IntentKey.type.getKey(), LayerType.pic.getCode());
                        logoPicker.putExtra(IntentKey.mode.getKey(), true);
                        startActivity(logoPicker);
                        break;
                    case view_bg:
                        Intent bgPicker = new Intent(CreateOverlayTypeActivity.this, PickLayerActivity.class);
                        bgPicker.putExtra(IntentKey.type.getKey(), LayerType.backgroud.getCode());
                        bgPicker.putExtra(IntentKey.mode.getKey(), true);
                        startActivity(bgPicker);
                        break;
                    case view_game:
                        Intent intent = new Intent(CreateOverlayTypeActivity.this, PickLayerActivity.class);
                        intent.putExtra(IntentKey.type.getKey(), LayerType.game.getCode());
                        intent.putExtra(IntentKey.mode.getKey(), true);
                        startActivity(intent);
                        break;
                    // Creation screens are started for a result with request code 0xFF.
                    case title:
                        Intent createTitle = new Intent(CreateOverlayTypeActivity.this, CreateTitleActivity.class);
                        startActivityForResult(createTitle, 0xFF);
                        break;
                    case logo:
                        Intent createLogo = new Intent(CreateOverlayTypeActivity.this, CreateLogoActivity.class);
                        startActivityForResult(createLogo, 0xFF);
                        break;
                    case bg:
                        Intent createBg = new Intent(CreateOverlayTypeActivity.this, CreateSceneBgActivity.class);
                        startActivityForResult(createBg, 0xFF);
                        break;
                    case football:
                        Intent createFootball = new Intent(CreateOverlayTypeActivity.this, CreateFootballActivity.class);
                        startActivityForResult(createFootball, 0xFF);
                        break;
                    case basketball:
                        Intent createBasketball = new Intent(CreateOverlayTypeActivity.this, CreateBasketballActivity.class);
                        startActivityForResult(createBasketball, 0xFF);
                        break;
                    case view_pngs:
                        // Each pngs-related kind first passes the VIP check for PngsTransition. If
                        // the check fails, the tap ends here and nothing is started.
                        if (!VipHelper.checkVipFunc(CreateOverlayTypeActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intentPngs = new Intent(CreateOverlayTypeActivity.this, PickPngsActivity.class);
                        // The direction extra is false for view_pngs and true for
                        // view_verticalpngs; otherwise the two cases are the same.
                        intentPngs.putExtra(IntentKey.direction.getKey(), false);
                        intentPngs.putExtra(IntentKey.mode.getKey(), true);
                        startActivity(intentPngs);
                        break;
                    case pngs:
                        if (!VipHelper.checkVipFunc(CreateOverlayTypeActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intentPickPngs = new Intent(CreateOverlayTypeActivity.this, CreatePngsActivity.class);
                        startActivityForResult(intentPickPngs, 0xFF);
                        break;
                    case view_verticalpngs:
                        if (!VipHelper.checkVipFunc(CreateOverlayTypeActivity.this, FeatureType.PngsTransition)) {
                            return;
                        }
                        Intent intentVerticalPngs = new Intent(CreateOverlayTypeActivity.this, PickPngsActivity.class);
                        intentVerticalPngs.putExtra(IntentKey.direction.getKey(), true);
                        intentVerticalPngs.putExtra(IntentKey.mode.getKey(), true);
                        startActivity(intentVerticalPngs);
                        break;
                }
            }
        });
    }
}
