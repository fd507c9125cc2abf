/*
 * A dialog that combines a SoundCardController for the four device channel volumes with a separate
 * live volume bar. The live bar runs 0..10, starts from a stored preference with a default of 5,
 * and is visible only where live volume is supported. Callers read and set it through getVolume,
 * setVolume and setVolumeListener; this class never saves it. Each show reloads the device channel
 * volumes into the controller's bars.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.hm.live.R;

import app.config2.PrefKey;
import app.device2.DeviceCapability;
import app.util2.ScreenUtils;
import app.util3.PrefsStore;

public class SoundCardDialog extends Dialog {
    SoundCardController controller;
    View contentView;
    SeekBar volumeSeekBar;

    Context context;
    
    public SoundCardDialog(Context context) {
        super(context, R.style.DefaultDialogStyle);
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_soundcard,
                null);

        contentView=view;
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        setCancelable(true);

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        ScreenUtils.setWindowWidthWrap(window,360);

        // The controller is built on the same inflated view, so its ids must be in this layout.
        controller = new SoundCardController(getContext(),view);

        volumeSeekBar = view.findViewById(R.id.live_seekbar);
        volumeSeekBar.setMax(10);
        // Only loaded here; storing a changed value is up to whoever sets the volume listener.
        volumeSeekBar.setProgress(PrefsStore.loadIntForDefault(PrefKey.localVolumeSize,5));

        if(DeviceCapability.isLiveVolumeSupported()) {
            view.findViewById(R.id.live_layout).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.live_layout).setVisibility(View.GONE);
        }

    }

    public int getVolume(){
       return volumeSeekBar.getProgress();
    }

    /**
     * A SeekBar keeps one listener, so this replaces any earlier one.
     */
    public void setVolumeListener(SeekBar.OnSeekBarChangeListener listener ){
        volumeSeekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Values outside 0..10 are clamped by SeekBar.
     */
    public void setVolume(int vol ){
        volumeSeekBar.setProgress(vol);
    }
    @Override
    public void show(){
        super.show();

        controller.syncProgress();
    }
}
