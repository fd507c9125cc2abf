/*
 * Lets the user pick an SRT address for the encoder in the StreamRecord passed by intent. It lists
 * existing SRT channels that have a URL for that encoder, or creates a new local SRT channel.
 * loadData asks the service for the encoder's current SRT and for all sources; the replies arrive
 * through listener callbacks that post their view work onto the handler. Choosing a channel, or
 * the service's onResult after a new one is created, sends its URL with setC1Srt. onConfigLoaded
 * then closes the screen with RESULT_OK, while onMessage and onConfigChanged only show the
 * returned text.
 */
package com.hm.live.ui.activity.daobo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.model.StreamRecord;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.adapter.InputC1ListAdapter;

import app.audio.type.InputType;

import java.util.ArrayList;
import java.util.List;

import app.stream.SourceRecord;

import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.util2.KeyboardUtils;

import app.listener.StringCallback;
import app.listener.ListenerHub;
import app.listener.RecordListener2;
import app.listener.TextListener2;
import app.listener.ConfigListener2;
import app.listener.ListenerRegistry2;

import app.util3.AppUtils;

import app.settings2.UserSettings;

public class InputAddC1Activity extends TitleBarActivity implements RecordListener2, ConfigListener2, StringCallback, TextListener2 {
  @BindView(R.id.set_btn)
  Button mButton;
  @BindView(R.id.set_btn2)
  Button mButton2;

  @BindView(R.id.srt_edit)
  TextView mSrtTextView;
  @BindView(R.id.name_text)
  TextView mNameTextView;


  @BindView(R.id.recycleview)
  RecyclerView mRecyclerView;
  InputC1ListAdapter adapter;
  @BindView(R.id.srt_tips)
  TextView mTips;


  /**
   * The list the adapter is given; it is only cleared and refilled inside handler posts, so the
   * adapter's data changes on the handler's thread.
   */
  List<SourceRecord> channels = new ArrayList<>();

  /**
   * Every service request and the SRT filter call session.getIp(), so the intent must carry this
   * record.
   */
  StreamRecord session;
  /**
   * Optional: when present, only its display name is shown.
   */
  SourceRecord channel;

  @Override
  public int getLayoutId() {
    return R.layout.activity_input_add_c1;
  }

  @Override
  public void registerListeners() {
    // Registers with both hubs; unregisterListeners removes from the same two so no callbacks
    // reach a finished screen.
    ListenerHub.getInstance().addListener(this);
    ListenerRegistry2.getInstance().register(this);
  }

  @Override
  public void unregisterListeners() {
    ListenerHub.getInstance().removeListener(this);
    ListenerRegistry2.getInstance().unregister(this);
  }

  @Override
  public void loadData() {
    // session.getIp() here requires parseIntent to have supplied a StreamRecord. The encoder's
    // current SRT address arrives through onRecordLoaded, the source list through onItemsLoaded2.
    SnService snService = this.service;
    if (snService != null) {
      snService.requestC1Srt(session.getIp());

      snService.refreshSources();
    }
  }

  @Override
  protected void initViews() {
    if (null != channel) {
      mNameTextView.setText(channel.getName2());
    }
    adapter = new InputC1ListAdapter(this, channels);
    KeyboardUtils.setVerticalLayout(this, mRecyclerView);
    mRecyclerView.setAdapter(adapter);
  }


  // Extras -----------------------------------------------------------------------------------

  @Override
  public void parseIntent(Intent intent) {
    // The serializable key carries the encoder record, and the parcelable key carries the channel,
    // also read as a Serializable.
    session = (StreamRecord) intent.getSerializableExtra(IntentKey.serializable.getKey());
    channel = (SourceRecord) intent.getSerializableExtra(IntentKey.parcelable.getKey());
  }


  // Handler ------------------------------------------------

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
    }
  };

  @Override
  public void onTextChanged(String text) {

  }


  @Override
  public void onRecordSaved(String name, final String id) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // The id from a save callback is shown as an error toast.
        showErrorToast(id);
      }
    });
  }


  @Override
  public void onRecordLoaded(String name, final UserSettings record) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // A null record leaves the address field unchanged.
        if (null != record) {
          mSrtTextView.setText(record.getToken());
        }
      }
    });
  }


  @Override
  public void onItemsLoaded2(List<SourceRecord> records) {
    // 过滤掉没有SRT的
    List<SourceRecord> temps = new ArrayList<>();
    for (SourceRecord record : records) {
      if (null!=record&&record.getVideoSource()==InputType.SRTChannel&&record.findSrtUrl(session.getIp())!=null){
        temps.add(record);
      }
    }

    handler.post(new Runnable() {
      @Override
      public void run() {
        channels.clear();
        channels.addAll(temps);

        adapter.setItems(channels);

        // An empty result hides the tips, the list and the select button together, leaving only
        // the create option.
        if (adapter.getItemCount() > 0) {
          mTips.setVisibility(View.VISIBLE);
          mRecyclerView.setVisibility(View.VISIBLE);
          mButton.setVisibility(View.VISIBLE);

        } else {
          mTips.setVisibility(View.GONE);
          mRecyclerView.setVisibility(View.GONE);
          mButton.setVisibility(View.GONE);

        }
      }
    });
  }


  @Override
  public void onMessage(final String msg) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        dismissLoading();

        showErrorToast(msg);
      }
    });
  }


  @Override
  public void onConfigChanged(final String method, final String result) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        dismissLoading();

        showErrorToast(result);
      }
    });

  }


  @Override
  public void onConfigLoaded(final String what, final UserSettings record) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // A loaded config is treated as confirmation that the address was applied.
        dismissLoading();

        // 成功后就是增加完成
        finishWithResult();
      }
    });

  }



  // Event -----------------------------------------------------------------------------------
  @OnClick(R.id.set_btn)
  public void set() {
    SourceRecord record = adapter.getSelectedItem();
    // Without a selection nothing is sent and only a prompt is shown.
    if (null == record) {
      showToastRes(R.string.please_select);
      return;
    }
    String token = record.findSrtUrl(session.getIp());
    submitSrt(token);
  }

  private void submitSrt(String s){
    // Enabled is set to true with the URL as token; a blank URL shows a parameter error and
    // dismisses any spinner set2 may have started.
    if (!AppUtils.isBlank(s)){
      UserSettings userSettings = new UserSettings();
      userSettings.setEnabled(true);
      userSettings.setToken(s);

      // With no service bound nothing is sent and no spinner appears.
      if (service != null) {
        service.setC1Srt(session.getIp(), userSettings);
        showLoading();
      }
    }else{
      showToastRes(R.string.param_error);
      dismissLoading();
    }
  }

  @OnClick(R.id.set_btn2)
  public void set2() {
    // Creates a new local SRT channel; onResult then sends its address to the encoder.
    if (service != null) {
      service.applyLocalSrt();

      showLoading();
    }
  }

  @Override
  public void onResult(final SourceRecord record) {
    // 设置 ok
    handler.post(new Runnable() {
      @Override
      public void run() {
        // The new channel's URL for this encoder goes through the same submit path as a picked
        // channel.
        String token = record.findSrtUrl(session.getIp());
        submitSrt(token);
      }
    });
  }


  private void finishWithResult() {
    // RESULT_OK lets the starting screen know an address was applied.
    setResult(RESULT_OK);
    finish();
  }
}
