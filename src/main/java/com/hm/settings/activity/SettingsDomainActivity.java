/*
 * Edits the domain setting: a checkbox turns domain use on or off and, when on, reveals an address
 * field that can be typed into, filled from quick-insert buttons or replaced with a file's text.
 * loadData fills both controls from Prefs while the loading flag is still true, so those
 * programmatic changes are not counted as edits; after that, any checkbox toggle or address change
 * sets modified. The title bar's back button reads modified and either finishes or asks through
 * the prompt dialog. The save button checks the address and writes both preferences before closing
 * with RESULT_OK.
 */
package com.hm.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;

import app.adapters.TextLinkAdapter;
import app.device2.ClassNames;
import app.device2.FileUtils2;
import util.Prefs;
import app.device2.ViewUtils;
import app.dialog.PromptDialog;
import app.res.LayoutIds;
import app.res.SettingsStrings;
import app.res.ViewIds;
import app.settings.PrefKey;
import app.settings.ThemeManager;

import com.hm.settings.widgets.titlebar.TitleBar;

import app.adapter.OnItemActionListener;
import config.profile.ProductVariants;

import ui.BaseListAdapter2;
import ui.TitleBarActivity;

import java.util.Arrays;

/**
 * This class represents the activity for configuring domain settings.
 * It allows users to enable or disable domain usage and to enter a domain address.
 */
public class SettingsDomainActivity extends TitleBarActivity {
    /**
     * A list of common domain prefixes and suffixes for quick insertion.
     */
    public final static String[] quickInserts = new String[]{
            "http://", "https://", "/", "//", ":", ".",
    };

    EditText addrEdit;
    CheckBox enableCheck;
    View otherLayout;
    View checkLayout;
    /**
     * Set by the checkbox and text listeners once loading is false; the back button reads it to
     * decide whether to prompt before leaving. Nothing resets it to false, since a successful save
     * finishes the screen.
     */
    boolean modified = false;
    /**
     * Stays true until loadData has applied the stored values, so the listener calls fired by
     * those setChecked and setText calls leave modified false.
     */
    boolean loading = true;

    @Override
    public void parseIntent(Intent savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_activity_domain;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    protected void initContent() {
        // Set a listener for the prompt dialog.
        setDialogListener(new PromptDialog.PromptListener() {
            // Right button leaves without saving: the dialog is dismissed and the activity
            // finishes, dropping unsaved edits.
            @Override
            public void onRightClick(Dialog dialog, Object tag) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onLeftClick(Dialog dialog, Object tag) {
                // Left button only closes the dialog, keeping the user on the screen with the
                // edits intact.
                dialog.dismiss();
            }
        });
        // Get the check layout.
        checkLayout = findViewById(ViewIds.check_layout);
        // Initialize the enable checkbox and its background.
        enableCheck = (CheckBox) findViewById(ViewIds.check);
        enableCheck.setBackgroundResource(ThemeManager.getInstance().getCheckboxSelector());
        // Get the address edit text.
        addrEdit = (EditText) findViewById(ViewIds.addr_edit);
        otherLayout = findViewById(ViewIds.other_layout);

        // Set the click listener for the title bar back button.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                // With unsaved edits the prompt dialog is shown instead of finishing; its two
                // buttons are handled by the listener set at the top of this method.
                if (modified) {
                    showMessage(getString(SettingsStrings.sys_settings_prompt_push_addr));
                } else {
                    finish();
                }
            }
        });
        // Add a save button to the title bar.
        getTitleBar().addTextButton(SettingsStrings.sys_settings_save1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is required and stored only while domain use is on; when it is off,
                // the address already in Prefs is left untouched and only the flag is written.
                if (enableCheck.isChecked()) {
                    // Get the address from the edit text.
                    String addr = addrEdit.getText().toString();
                    // Check if the address is empty.
                    if (ClassNames.isEmpty(addr)) {
                        showToastResId(SettingsStrings.sys_settings_domain_hint);
                        // Returning here also skips writing the enabled flag, so an empty address
                        // leaves both preferences as they were and the screen open.
                        return;
                    } else {
                        // Save the address.
                        Prefs.putString(PrefKey.domainAddr, addr);
                    }
                }
                // Written after the address, so on this path the flag is stored as on only once a
                // non-empty address has been saved.
                Prefs.putBoolean(PrefKey.domainEnabled, enableCheck.isChecked());
                setResult(RESULT_OK);
                finish();
            }
        });

        // Hidden until the checkbox is checked; when loadData checks the box, the listener below
        // reveals it.
        otherLayout.setVisibility(View.GONE);
        // Set a listener for the enable checkbox.
        enableCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles made by loadData happen while loading is true and do not count as edits.
                if (!loading) {
                    modified = true;
                }
                if (isChecked) {
                    otherLayout.setVisibility(View.VISIBLE);
                } else {
                    otherLayout.setVisibility(View.GONE);
                }
            }
        });

        // Set a listener for the address edit text.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!loading) {
                    modified = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        addrEdit.addTextChangedListener(textWatcher);
        GridView gridView = (GridView) findViewById(ViewIds.gridView);
        // Landscape gives 11 columns and portrait 5, so the six quick-insert strings fit on one
        // row in landscape and wrap onto a second row in portrait.
        if (isLandscape()) {
            gridView.setNumColumns(11);
        } else {
            gridView.setNumColumns(5);
        }
        BaseListAdapter2 adapter = new TextLinkAdapter(this, Arrays.asList(quickInserts));
        gridView.setAdapter(adapter);
        adapter.setListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                String insert = (String) obj;
                if (insert.contains("://")) {
                    insert = insert + addrEdit.getText().toString();
                    addrEdit.setText(insert);
                    // Places the cursor after the new text so typing continues at the end.
                    ViewUtils.moveCursorToEnd(addrEdit);
                } else {
                    insert = addrEdit.getText().toString() + insert;
                    addrEdit.setText(insert);
                    ViewUtils.moveCursorToEnd(addrEdit);
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (settings != null) {
            // On the zhxctV68 variant the checkbox row is hidden, though its stored state is still
            // loaded below and written on save.
            if (settings.getMode() == ProductVariants.ProductVariant.zhxctV68) {
                checkLayout.setVisibility(View.GONE);
            }
        }
        // Setting the box here runs the checked-change listener, which shows or hides the address
        // panel; loading is still true, so modified stays false.
        enableCheck.setChecked(Prefs.getBoolean(PrefKey.domainEnabled));
        // Load the saved domain address, falling back to the value from the service.
        addrEdit.setText(Prefs.getString(PrefKey.domainAddr.getKey(), settings != null ? settings.getLocalizedText(2, "info") : ""));
        // Cleared only after both controls are filled, so every change from here on marks the
        // screen modified.
        loading = false;
        // Hide the button to read text from a file.
        findViewById(ViewIds.btn_read_txt).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 255 that is RESULT_OK and has data is handled; the file
        // path comes from its "intent_path" extra.
        if (requestCode == 255) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    final String path = data.getStringExtra("intent_path");
                    // The file is read off the main thread; the field is updated only when the
                    // text read is non-empty and the activity is neither destroyed nor finishing.
                    new Thread() {
                        @Override
                        public void run() {
                            // Read the text from the selected file.
                            final String content = FileUtils2.readFileText(path);
                            if (!ClassNames.isEmpty(content)) {
                                if (!isDestroyed() && !isFinishing()) {
                                    // Replacing the field here fires the text watcher, and loading
                                    // is already false, so the screen counts as modified.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Update the address edit text with the content from the file.
                                            addrEdit.setText(content);
                                        }
                                    });
                                }
                            }
                        }
                    }.start();
                }
            }
        }
    }
}
