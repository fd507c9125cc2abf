/*
 * Builds the network settings screen, showing or hiding rows by the product variant that the
 * inherited settings object reports, and wiring each row to a dialog, a sub-screen or a system
 * settings page. initContent looks up the views, decides which rows exist and installs the
 * listeners, then creates the two list dialogs. refreshViews later copies live state from settings
 * (network mode, SIM kind, running flag, data switch) into those views. Each click that changes a
 * setting writes to settings first and then calls refreshViews, so the checkboxes show what
 * settings reports rather than the clicked state. Most paths guard against settings being null and
 * otherwise leave the views as laid out.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;

import app.util2.DialogHelper;
import app.device2.SettingsLauncher;

import com.hm.live.ui.widgets.ListItemDialog;
import app.dialog.PromptDialog;

import app.settings.NetworkMode;
import app.settings.ThemeManager;

import app.adapter.OnItemActionListener;
import config.profile.ProductVariants;

import ui.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsNetActivity extends TitleBarActivity {
    /**
     * Network mode row and its divider. refreshViews shows them in advanced variants only while
     * isFourGSimMode is true, and the row is disabled while settings.isRunning is true in the CMCC
     * family.
     */
    View fiveGModeItem;
    View fiveGModeDivider;
    TextView fiveGModeText;
    /**
     * After each refresh, this box's selected state mirrors settings.isSupported.
     */
    ImageView dataCheck;
    /**
     * In the CMCC family, this box's selected state mirrors settings.isRunning after each refresh.
     */
    ImageView flightCheck;
    View flightItem;
    View dataNetItem;
    View dataNetDivider;
    View simItem;
    View simDivider;
    TextView simText;
    /**
     * initModeDialog and initSimDialog each build one of these dialogs once and reuse it. Their
     * null checks make repeated init calls harmless.
     */
    ListItemDialog modeDialog;
    ListItemDialog simDialog;

    /**
     * Uses settings.isLoggedIn as the current SIM kind. With no settings object it answers false,
     * which makes refreshViews hide the SIM and mode rows.
     */
    private boolean isFourGSimMode() {
        if (settings != null) {
            return settings.isLoggedIn();
        }
        return false;
    }

    /**
     * Copies settings state into the views. It must run after initContent, because it uses the
     * view fields without null checks. Outside the advanced variants only the data box is updated.
     * Example: on an advanced CMCC device where isRunning is true, the flight box is selected and
     * the mode row, SIM row and data box are disabled.
     */
    private void refreshViews() {
        if (settings != null) {
            if (ProductVariants.ProductVariant.isAdvanced(settings.getMode())) {
                // getModeName returns an empty string for any mode other than the three known
                // values, which leaves the label blank.
                fiveGModeText.setText(getModeName(settings.getCurrentNode()));
                boolean fourgsim = isFourGSimMode();

                simText.setText(getSimText(fourgsim));

                if (fourgsim) {
                    if(ProductVariants.ProductVariant.isAdvanced(settings.getMode())) {
                        simDivider.setVisibility(View.GONE);
                        simItem.setVisibility(View.GONE);
                    } else {
                        simDivider.setVisibility(View.VISIBLE);
                        simItem.setVisibility(View.VISIBLE);
                    }

                    fiveGModeItem.setVisibility(View.VISIBLE);
                    fiveGModeDivider.setVisibility(View.VISIBLE);
                } else {
                    simDivider.setVisibility(View.GONE);
                    simItem.setVisibility(View.GONE);
                    fiveGModeItem.setVisibility(View.GONE);
                    fiveGModeDivider.setVisibility(View.GONE);
                }

                // While settings report running, the rows that change the network are disabled.
                // The next refresh after it stops enables them again.
                if (ProductVariants.ProductVariant.isCmccFamily(settings.getMode())) {
                    boolean connecting = settings.isRunning();
                    flightCheck.setSelected(connecting);
                    fiveGModeItem.setEnabled(!connecting);
                    simItem.setEnabled(!connecting);
                    dataCheck.setEnabled(!connecting);
                }
            }

            // This runs for every variant, so the data box is correct even when the advanced block
            // is skipped.
            dataCheck.setSelected(settings.isSupported());
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_net;
    }

    @Override
    protected void initContent() {
        // Both checkboxes take their drawable from ThemeManager, so the selected state is drawn
        // with the theme's selector.
        dataCheck = findViewById(ViewIds.data_check);
        dataCheck.setImageResource(ThemeManager.getInstance().getCheckboxSelector());

        flightCheck = findViewById(ViewIds.flight_check);
        flightCheck.setImageResource(ThemeManager.getInstance().getCheckboxSelector());

        // A tap writes the inverse of the shown state through setProxyEnabled. refreshViews then
        // redraws from settings.isSupported, so if settings do not take the change the box stays
        // as it was.
        dataCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !dataCheck.isSelected();
                if (settings != null) {
                    settings.setProxyEnabled(selected);
                }
                refreshViews();
            }
        });

        findViewById(ViewIds.item_ethernet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsNetActivity.this, SettingsEthActivity.class);
                startActivity(intent);
            }
        });

        // The data row and its divider appear only when settings exist and the mode passes
        // isNotV156.
        if (settings != null && ProductVariants.ProductVariant.isNotV156(settings.getMode())) {
            findViewById(ViewIds.item_data).setVisibility(View.VISIBLE);
            findViewById(ViewIds.item_data_divide).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.item_data).setVisibility(View.GONE);
            findViewById(ViewIds.item_data_divide).setVisibility(View.GONE);
        }

        fiveGModeText = findViewById(ViewIds.text_mode5g);
        flightItem = findViewById(ViewIds.item_flight);
        fiveGModeItem = findViewById(ViewIds.item_mode5g);
        fiveGModeDivider = findViewById(ViewIds.item_mode5g_divide);

        dataNetItem = findViewById(ViewIds.item_data_net);
        dataNetDivider = findViewById(ViewIds.item_data_net_divide);

        simItem = findViewById(ViewIds.item_sim);
        simDivider = findViewById(ViewIds.item_sim_divide);
        simText = findViewById(ViewIds.text_sim);

        // This sets only the initial layout; refreshViews hides the mode row again whenever
        // isFourGSimMode is false. The SIM and mode rows open their dialogs through
        // DialogHelper.showDialogSafely.
        if (settings != null && ProductVariants.ProductVariant.isAdvanced(settings.getMode())) {
            fiveGModeItem.setVisibility(View.VISIBLE);
            fiveGModeDivider.setVisibility(View.VISIBLE);

            if(ProductVariants.ProductVariant.isAdvanced(settings.getMode())) {
                simDivider.setVisibility(View.GONE);
                simItem.setVisibility(View.GONE);
            } else {
                simDivider.setVisibility(View.VISIBLE);
                simItem.setVisibility(View.VISIBLE);
            }

            simItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showDialogSafely(simDialog);
                }
            });
            fiveGModeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showDialogSafely(modeDialog);
                }
            });

            // The flight, VPN and WAPI rows exist only in the CMCC family. VPN and WAPI hand off
            // to system pages through SettingsLauncher, using the application context.
            if (ProductVariants.ProductVariant.isCmccFamily(settings.getMode())) {
                flightItem.setVisibility(View.VISIBLE);
                findViewById(ViewIds.item_flight_divide).setVisibility(View.VISIBLE);

                flightCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the inverted flight state through setSoundEnabled. refreshViews
                        // then reads the state back from isRunning.
                        boolean selected = !flightCheck.isSelected();
                        if (settings != null) {
                            settings.setSoundEnabled(selected);
                        }
                        refreshViews();
                    }
                });

                int itemvpn = ViewIds.item_vpn;
                findViewById(itemvpn).setVisibility(View.VISIBLE);
                findViewById(ViewIds.item_vpn_divide).setVisibility(View.VISIBLE);
                findViewById(itemvpn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsLauncher.openVpnSettings(getApplicationContext());
                    }
                });
                int itemwapi = ViewIds.item_wapi;
                findViewById(itemwapi).setVisibility(View.VISIBLE);
                findViewById(ViewIds.item_wapi_divide).setVisibility(View.VISIBLE);
                findViewById(itemwapi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsLauncher.openWapiSettings(getApplicationContext());
                    }
                });
            } else {
                flightItem.setVisibility(View.GONE);
                findViewById(ViewIds.item_flight_divide).setVisibility(View.GONE);
                findViewById(ViewIds.item_vpn).setVisibility(View.GONE);
                findViewById(ViewIds.item_vpn_divide).setVisibility(View.GONE);
                findViewById(ViewIds.item_wapi).setVisibility(View.GONE);
                findViewById(ViewIds.item_wapi_divide).setVisibility(View.GONE);
            }
        } else {
            simItem.setVisibility(View.GONE);
            simDivider.setVisibility(View.GONE);

            fiveGModeItem.setVisibility(View.GONE);
            fiveGModeDivider.setVisibility(View.GONE);
            flightItem.setVisibility(View.GONE);
            findViewById(ViewIds.item_flight_divide).setVisibility(View.GONE);
            findViewById(ViewIds.item_vpn).setVisibility(View.GONE);
            findViewById(ViewIds.item_vpn_divide).setVisibility(View.GONE);
            findViewById(ViewIds.item_wapi).setVisibility(View.GONE);
            findViewById(ViewIds.item_wapi_divide).setVisibility(View.GONE);
        }

        // The data-network row does not depend on the advanced check, only on the CMCC family
        // test.
        if (settings != null && ProductVariants.ProductVariant.isCmccFamily(settings.getMode())) {
            dataNetItem.setVisibility(View.VISIBLE);
            dataNetDivider.setVisibility(View.VISIBLE);
            dataNetItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //飞行模式的时候不允许设置数据网络
                    if (flightItem.getVisibility() == View.VISIBLE
                            && flightCheck.isSelected()) {
                        // While the flight row is visible and checked, opening data-network
                        // settings is refused with a toast.
                        showToastResId(SettingsStrings.sys_settings_toast_flight_not_set);
                    } else {
                        SettingsLauncher.openDataNetworkSettings(getApplicationContext());
                    }
                }
            });
        } else {
            dataNetItem.setVisibility(View.GONE);
            dataNetDivider.setVisibility(View.GONE);
        }

        initModeDialog();

        initSimDialog();

        // The right button reboots through rebootAfter, passing the opposite of the current SIM
        // kind. When isFourGSimMode is true it passes false; otherwise it passes true. The left
        // button only closes the prompt.
        setDialogListener(new PromptDialog.PromptListener() {
            @Override
            public void onRightClick(Dialog dialog, Object data) {
                dialog.dismiss();

                boolean needFourGSIM = true;
                boolean fourgsim = isFourGSimMode();
                if (fourgsim) {
                    needFourGSIM = false;
                }

                if (settings != null) {
                    settings.rebootAfter(needFourGSIM);
                }
            }

            @Override
            public void onLeftClick(Dialog dialog, Object data) {
                dialog.dismiss();
            }
        });

        // The test row opens SettingsNetTestActivity.
        findViewById(ViewIds.item_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsNetActivity.this, SettingsNetTestActivity.class));
            }
        });
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onResume4() {
        // Closes any open mode or SIM dialog in this hook.
        DialogHelper.dismissDialog(modeDialog);
        DialogHelper.dismissDialog(simDialog);
    }

    /**
     * Builds the mode chooser. The labels and the modes array share one order, so position 0 maps
     * to AUTO, 1 to Data_4G and 2 to Data_5G. A choice is stored with setProfile, the label is
     * refreshed and the dialog closes.
     */
    private void initModeDialog() {
        if (modeDialog == null) {
            List<String> list = new ArrayList<String>();
            list.add(getString(SettingsStrings.sys_settings_5gmode_auto));
            list.add(getString(SettingsStrings.sys_settings_5gmode_4g));
            list.add(getString(SettingsStrings.sys_settings_5gmode_5g));
            final NetworkMode[] modes = new NetworkMode[]{
                    NetworkMode.AUTO, NetworkMode.Data_4G, NetworkMode.Data_5G};

            modeDialog = DialogHelper.createListDialog(this, list, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int pos, Object item) {
                    NetworkMode mode = modes[pos];
                    if (settings != null) {
                        settings.setProfile(mode);

                        refreshViews();
                    }

                    DialogHelper.dismissDialogSafely(modeDialog);
                }
            });
        }
    }

    /**
     * Builds the SIM chooser, where position 0 stands for false and position 1 for true in
     * isFourGSimMode's terms. Picking the kind already in effect does nothing. Picking the other
     * kind shows a prompt built from sys_settings_item_sim_prompt with the chosen kind's label.
     * Nothing is written to settings here.
     */
    private void initSimDialog() {
        if (simDialog == null) {
            List<String> list = new ArrayList<String>();
            list.add(getString(SettingsStrings.sys_settings_item_sim_4gsd));
            list.add(getString(SettingsStrings.sys_settings_item_sim_4g5g));
            final Boolean[] options = new Boolean[]{
                    false, true};

            simDialog = DialogHelper.createListDialog(this, list, new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int pos, Object item) {
                    Boolean fourGSIM = options[pos];
                    if (settings != null) {
                        boolean fourgsim = isFourGSimMode();
                        if (fourGSIM.booleanValue() == fourgsim) {
                            //已进入提示
                        } else {
                            //点击提示
                            showMessage(getString(SettingsStrings.sys_settings_item_sim_prompt,
                                    getSimText(fourGSIM)));
                        }
                    }

                    DialogHelper.dismissDialogSafely(simDialog);
                }
            });
        }
    }

    /**
     * Maps a mode to the same label strings that the mode dialog lists.
     */
    private String getModeName(NetworkMode mode) {
        if (mode == NetworkMode.Data_5G) {
            return getString(SettingsStrings.sys_settings_5gmode_5g);
        } else if (mode == NetworkMode.Data_4G) {
            return getString(SettingsStrings.sys_settings_5gmode_4g);
        } else if (mode == NetworkMode.AUTO) {
            return getString(SettingsStrings.sys_settings_5gmode_auto);
        }
        return "";
    }

    /**
     * true selects sys_settings_item_sim_4g5g and false selects sys_settings_item_sim_4gsd,
     * matching the SIM dialog's two entries.
     */
    private String getSimText(boolean fourgsim) {
        return getString(fourgsim? SettingsStrings.sys_settings_item_sim_4g5g : SettingsStrings.sys_settings_item_sim_4gsd);
    }

    @Override
    public void onDestroy2() {
        refreshViews();
    }
}
