/*
 * A dialog anchored to the top of the screen that shows one conference source and sends
 * audio-source, volume, video-mode and main-mode commands for that source's URL through the
 * service. Callers inject the activity, service and device through the setters, then call show(),
 * which reads the activity's auth-holder URL to choose which action area is visible. The click
 * handlers read the injected fields only when clicked, and each one does nothing when the
 * references it checks are null. Both mode lists are filled once in the constructor, and a clicked
 * item's adapter position is sent as the mode number.
 */
package app.conference2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import app.config2.AppConfig;
import app.config3.DirectorScene;
import app.model3.ListUtils;
import app.stream.SourceRecord;
import app.stream.StreamSettings;

import com.hm.live.R;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.conference.ConferenceActivity;

import java.util.ArrayList;
import java.util.List;

public class ConferenceVideoSettingsDialog extends Dialog{




    /**
     * Injected through the setters after construction, so these stay null until the caller sets
     * them; the click handlers and show() check them each time they run.
     */
    SnService service;
    SourceRecord device;
    ConferenceActivity conferenceActivity;

    View rootView;

    TextView nameText;
    View disBtn;

    View getBtnLayout;
    View getAfterLayout;
    View hasGetLayout;
    TextView hasGetText;

    RecyclerView modeRecycler;
    DialogModeAdapter modeAdapter;
    RecyclerView mainRecycler;
    TopModeAdapter mainAdapter;

    /**
     * These lists are handed to the adapters by reference, so refilling them and calling
     * notifyDataSetChanged is how the recyclers get their items.
     */
    private List<DirectorScene> modes = new ArrayList<DirectorScene>();
    private List<DirectorScene> mainItems = new ArrayList<DirectorScene>();

    public ConferenceVideoSettingsDialog(Context context){

        super(context, R.style.DefaultUnDimDialogTheme);

        rootView = LayoutInflater.from(context).inflate(R.layout.view_dialog_conference_video_settings, null);


        setContentView(rootView);

        setCanceledOnTouchOutside(true);
        setContentView(rootView);
        setCancelable(true);
        Window window = getWindow();
        // Places the dialog at the top of the window, centred horizontally, instead of the default
        // centre position.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        nameText = rootView.findViewById(R.id.text_name);

        // HDMI models show the HDMI1 and USB options, hide Bluetooth, and relabel the phone button
        // as analog input; other models show only Bluetooth. The media option is hidden in both
        // branches.
        if(AppConfig.isHdmiModel()){
            rootView.findViewById(R.id.volume_local_rb_blue).setVisibility(View.GONE);
            rootView.findViewById(R.id.volume_local_rb_meida).setVisibility(View.GONE);
            rootView.findViewById(R.id.volume_local_rb_hdmi1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.volume_local_rb_usb).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.phone_btn)).setText(R.string.audio_pick_analog);
        } else {
            rootView.findViewById(R.id.volume_local_rb_blue).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.volume_local_rb_meida).setVisibility(View.GONE);
            rootView.findViewById(R.id.volume_local_rb_hdmi1).setVisibility(View.GONE);
            rootView.findViewById(R.id.volume_local_rb_usb).setVisibility(View.GONE);
        }
        disBtn = rootView.findViewById(R.id.dis_btn);
        disBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the remote stream for this device's URL first, then asks the activity to
                // leave the conference.
                if(service != null && device != null){
                    service.stopRemoteStream(device.getUrl());

                    conferenceActivity.leaveConference();
                }
            }
        });
        getBtnLayout = rootView.findViewById(R.id.get_btn_layout);
        getAfterLayout = rootView.findViewById(R.id.get_after_layout);
        hasGetLayout = rootView.findViewById(R.id.has_get_layout);
        hasGetText = rootView.findViewById(R.id.has_get_text);

        rootView.findViewById(R.id.none_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rootView.findViewById(R.id.phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(service != null && device != null){
                    // Switches the device's audio input to the analog source; the HDMI1 and USB
                    // buttons below do the same with their own input.
                    service.setAudioSource(device.getUrl(), StreamSettings.InputSource.Analog);
                }
            }
        });

        rootView.findViewById(R.id.bluetooth_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rootView.findViewById(R.id.hdmi1_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(service != null && device != null){
                    service.setAudioSource(device.getUrl(), StreamSettings.InputSource.HDMI1);
                }
            }
        });

        rootView.findViewById(R.id.usb_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(service != null && device != null){
                    service.setAudioSource(device.getUrl(), StreamSettings.InputSource.USB);
                }
            }
        });

        rootView.findViewById(R.id.meida_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rootView.findViewById(R.id.sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(service != null && device != null){
                    // Sends a relative volume change of -2 for this device's URL.
                    service.adjustVolume(device.getUrl(), -2);
                }
            }
        });

        rootView.findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(service != null && device != null){
                    service.adjustVolume(device.getUrl(), -1);
                }
            }
        });

        rootView.findViewById(R.id.get_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the null check, so it closes even when no
                // activity or device was injected.
                dismiss();
                if(conferenceActivity != null && device != null){
                    conferenceActivity.stopLiveWithPin(device.getUrl());
                }
            }
        });

        modeRecycler = rootView.findViewById(R.id.mode_recyclerview);
        modeAdapter = new DialogModeAdapter(context, modes);
        modeRecycler.setAdapter(modeAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);//可以选择横向与纵向(默认)
        llm.setRecycleChildrenOnDetach(true);
        modeRecycler.setLayoutManager(llm);

        modeAdapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                if(service != null && device != null){
                    // The adapter position is sent as the video mode, so the order of
                    // ListUtils.getModeList() decides which mode each item selects; for example,
                    // the third item sends 2.
                    service.setVideoMode(device.getUrl(), i);
                }
            }
        });

        // The lists are filled only here, in the constructor; show() does not reload them.
        modes.clear();
        modes.addAll(ListUtils.getModeList());
        modeAdapter.notifyDataSetChanged();


        mainRecycler = rootView.findViewById(R.id.main_recyclerview);
        mainAdapter = new TopModeAdapter(context, mainItems);
        mainRecycler.setAdapter(mainAdapter);
        LinearLayoutManager llm1 = new LinearLayoutManager(context);
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);//可以选择横向与纵向(默认)
        llm1.setRecycleChildrenOnDetach(true);
        mainRecycler.setLayoutManager(llm1);


        mainAdapter.setClickListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                if(service != null && device != null){
                    // As with the video modes, the position within ListUtils.getMainList() is the
                    // main-mode value that is sent.
                    service.setMainMode(device.getUrl(), i);
                }
            }
        });

        mainItems.clear();
        mainItems.addAll(ListUtils.getMainList());
        mainAdapter.notifyDataSetChanged();


    }

    /**
     * Must be called before show(), because show() reads the activity to find the current auth
     * holder.
     */
    public void setConferenceActivity(ConferenceActivity activity){
        conferenceActivity = activity;
    }

    public void setSnService(SnService sc){
        service = sc;
    }

    public void setDevice(SourceRecord device){
        this.device = device;
    }

    @Override
    public void show() {
        // The auth state is recomputed on every show(), so a reused dialog reflects whichever
        // device holds auth at that moment.
        super.show();

        if(conferenceActivity != null && device != null){
            nameText.setText(device.getName2());

            // url of the device that currently holds the auth, or null if none does
            String currentUrl = conferenceActivity.getAuthDeviceUrl();
            // There are three cases. When this device holds auth, the after-get controls and the
            // disconnect button are shown. When another device holds it, only the tip text is
            // shown. When no device holds it, only the get button is shown.
            if(currentUrl != null){
                if(currentUrl.equals(device.getUrl())){
                    getBtnLayout.setVisibility(View.GONE);
                    getAfterLayout.setVisibility(View.VISIBLE);
                    hasGetText.setVisibility(View.GONE);

                    disBtn.setVisibility(View.VISIBLE);
                } else {
                    getBtnLayout.setVisibility(View.GONE);
                    getAfterLayout.setVisibility(View.GONE);
                    hasGetText.setVisibility(View.VISIBLE);
                    // The tip is formatted with nameText's current text, which is this dialog's
                    // device name set by getName2() above.
                    hasGetText.setText(getContext().getString(R.string.conference_tips_has_get_auth, nameText.getText().toString()));

                    disBtn.setVisibility(View.GONE);
                }
            } else {
                getBtnLayout.setVisibility(View.VISIBLE);
                getAfterLayout.setVisibility(View.GONE);
                hasGetText.setVisibility(View.GONE);

                disBtn.setVisibility(View.GONE);
            }
        } else {
            // Without an activity or a device, the name is cleared and every action area is
            // hidden, so only the audio and mode controls remain.
            nameText.setText(null);
            getBtnLayout.setVisibility(View.GONE);
            getAfterLayout.setVisibility(View.GONE);
            hasGetText.setVisibility(View.GONE);

            disBtn.setVisibility(View.GONE);
        }
    }
}
