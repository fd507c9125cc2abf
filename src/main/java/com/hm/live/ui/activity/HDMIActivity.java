/*
 * Shows the input type and selected source of two HDMI ports and lets the user change either
 * port's source from one shared list dialog. Tapping a port row records which port is being edited
 * in port1Selected and opens the dialog. The dialog's choice goes to the service and is mirrored
 * into that port's label and tag. Each port's label tag holds its current AudioRate, and the
 * dialog compares against it to skip unchanged picks.
 */
package com.hm.live.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.widgets.ListItemDialog;

import app.settings.AudioRate;

import java.util.ArrayList;
import java.util.List;

import app.base2.TitleBarActivity;

import app.adapter.OnItemActionListener;

import app.util2.DialogHelper;

public class HDMIActivity extends TitleBarActivity {

  TextView port1Text;
  TextView port1Desc;

  TextView port2Text;
  TextView port2Desc;

  /**
   * Set by the row click just before the dialog opens; it tells the shared dialog which port the
   * pick applies to.
   */
  boolean port1Selected;
  ListItemDialog selectDialog;

  /**
   * Filled together with the dialog items, so item index i maps to sourceList.get(i).
   */
  List<AudioRate> sourceList;

  @Override
  public int getLayoutId() {
    return R.layout.activity_hdmi;
  }

  private void initSourceDialog() {
    // Builds the dialog only once; later calls keep the first list of supported rates.
    if (selectDialog == null) {
      List<String> sourceUrls = new ArrayList<>();

      sourceList = AudioRate.listSupported();
      for (AudioRate sr : sourceList) {
        sourceUrls.add(getString(sr.getLabelRes()));
      }

      selectDialog =
          DialogHelper.createListDialog(
              this,
              sourceUrls,
              new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int index, Object data) {
                  try {
                    // The previous source comes from the port label's tag. A port never set by
                    // setPort1Source or setPort2Source has a null tag, so any pick counts as a
                    // change.
                    AudioRate sr = sourceList.get(index);
                    AudioRate old = null;
                    if (port1Selected) {
                      if (port1Text.getTag() != null) {
                        old = (AudioRate) port1Text.getTag();
                      }
                    } else {
                      if (port2Text.getTag() != null) {
                        old = (AudioRate) port2Text.getTag();
                      }
                    }

                    // Compared by identity, so picking the current source again sends nothing.
                    // When service is null, both the service call and the label change are
                    // skipped.
                    if (sr != old) {
                      if (port1Selected) {
                        if (service != null) {
                          service.setHdmi1Source(sr);
                          setPort1Source(sr);
                        }
                      } else {
                        if (service != null) {
                          service.setHdmi2Source(sr);
                          setPort2Source(sr);
                        }
                      }
                    }
                  } catch (Exception e) {
                    // ignore
                  }
                  // Runs even when the pick throws or changes nothing, so the dialog always
                  // closes.
                  DialogHelper.dismissDialogSafely(selectDialog);
                }
              });
    }
  }

  private void setPort1Source(AudioRate sr) {
    port1Text.setText(sr.getLabelRes());
    // The tag is what the dialog reads back as the port's current source.
    port1Text.setTag(sr);
  }

  private void setPort2Source(AudioRate sr) {
    port2Text.setText(sr.getLabelRes());
    port2Text.setTag(sr);
  }

  @Override
  public void onRelease() {
    DialogHelper.dismissDialog(selectDialog);
  }

  @Override
  public void onNewIntent2(Intent intent) {}

  @Override
  public void registerListeners() {}

  @Override
  public void initData() {
    // Must run before the rows can be tapped, since both row listeners open selectDialog. It also
    // relies on the views that initViews looks up.
    initSourceDialog();

    if (service != null) {
      AudioRate[] inputs = service.getHdmiInputs();
      if (inputs != null) {
        // Each port is filled only if the array reaches it; for example, a one-element inputs
        // array sets port 1's description and leaves port 2's unchanged.
        if (inputs.length > 0) {
          port1Desc.setText(inputs[0].getLabelRes());
        }
        if (inputs.length > 1) {
          port2Desc.setText(inputs[1].getLabelRes());
        }
      }
      AudioRate[] sources = service.getHdmiSources();
      if (sources != null) {
        if (sources.length > 0) {
          setPort1Source(sources[0]);
        }
        if (sources.length > 1) {
          setPort2Source(sources[1]);
        }
      }
    }
  }

  @Override
  protected void initViews() {
    port1Desc = findViewById(R.id.desc_hdmi1);
    port2Desc = findViewById(R.id.desc_hdmi2);

    port1Text = findViewById(R.id.text_hdmi1);
    port2Text = findViewById(R.id.text_hdmi2);

    findViewById(R.id.item_hdmi1)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Both rows open the same dialog; only this flag tells them apart.
                port1Selected = true;
                DialogHelper.showDialogSafely(selectDialog);
              }
            });

    findViewById(R.id.item_hdmi2)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                port1Selected = false;
                DialogHelper.showDialogSafely(selectDialog);
              }
            });
  }
}
