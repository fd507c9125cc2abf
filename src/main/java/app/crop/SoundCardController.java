/*
 * Binds four volume seek bars (mic, aux line, HDMI1, HDMI2) inside a given view to the channel
 * volumes of DeviceCapability. Each bar runs 0..32 and writes its channel only when a touch ends;
 * syncProgress reads the current volumes back into the bars. On compact, portable and mini devices
 * the HDMI2 row is hidden and syncProgress skips it. The view must contain every id looked up in
 * the constructor, including the HDMI2 ones even when that row is hidden.
 */
package app.crop;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;

import app.config2.AppConfig;
import app.device2.DeviceCapability;

public class SoundCardController {

    private Context context;

    SeekBar micSeekBar;
    SeekBar auxSeekBar;
    SeekBar hdmi1SeekBar;
    SeekBar hdmi2SeekBar;

    TextView micText;
    TextView auxText;
    TextView hdmi1Text;
    TextView hdmi2Text;

    /**
     * Cleared only in the constructor, by device type.
     */
    private boolean hdmi2Supported=true;

    /**
     * All four labels take the color, including the hidden HDMI2 one.
     */
    public void setLabelColor(int color){

        hdmi1Text.setTextColor(color);
        hdmi2Text.setTextColor(color);
        auxText.setTextColor(color);
        micText.setTextColor(color);
    }

    /**
     * Calling setProgress here does not write back to the device, since only onStopTrackingTouch
     * calls setVolume. A volume above 32 or below 0 is clamped by SeekBar.
     */
    public void syncProgress(){
        micSeekBar.setProgress(DeviceCapability.getInstance(context).getVolume(DeviceCapability.AudioChannel.MIC));
        auxSeekBar.setProgress(DeviceCapability.getInstance(context).getVolume(DeviceCapability.AudioChannel.AUX));
        hdmi1SeekBar.setProgress(DeviceCapability.getInstance(context).getVolume(DeviceCapability.AudioChannel.HDMI1));

        if(hdmi2Supported) {
            hdmi2SeekBar.setProgress(DeviceCapability.getInstance(context).getVolume(DeviceCapability.AudioChannel.HDMI2));
        }
    }
    
    public SoundCardController(Context context, View view){

        this.context=context;

        micSeekBar = view.findViewById(R.id.mic_seekbar);
        auxSeekBar = view.findViewById(R.id.line_seekbar);
        hdmi1SeekBar = view.findViewById(R.id.hdmi1_seekbar);
        hdmi2SeekBar = view.findViewById(R.id.hdmi2_seekbar);

        micText=view.findViewById(R.id.mic_seekbar_text);
        auxText=view.findViewById(R.id.line_seekbar_text);
        hdmi1Text=view.findViewById(R.id.hdmi1_seekbar_text);
        hdmi2Text=view.findViewById(R.id.hdmi2_seekbar_text);

        // All four channels share the range 0..32.
        micSeekBar.setMax(32);
        auxSeekBar.setMax(32);
        hdmi1SeekBar.setMax(32);
        hdmi2SeekBar.setMax(32);

        // these device types have no second HDMI input
        if(AppConfig.isCompactDevice()||AppConfig.isPortableDevice() || AppConfig.isMiniDevice()){
            hdmi2Supported=false;
        }

        // Hiding the row leaves the bar in place, so setLabelColor and the listener setup below
        // still work on it.
        if(!hdmi2Supported){
             view.findViewById(R.id.hdmi2_layout).setVisibility(View.GONE);
        }

        // Only the end of a touch writes the volume, so one drag sends one setVolume call with the
        // final value, and programmatic changes send none.
        micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DeviceCapability.getInstance(SoundCardController.this.context).setVolume(DeviceCapability.AudioChannel.MIC, seekBar.getProgress());
            }
        });

        auxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DeviceCapability.getInstance(SoundCardController.this.context).setVolume(DeviceCapability.AudioChannel.AUX, seekBar.getProgress());
            }
        });
        hdmi1SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DeviceCapability.getInstance(SoundCardController.this.context).setVolume(DeviceCapability.AudioChannel.HDMI1, seekBar.getProgress());
            }
        });
        // Attached even when the row is hidden; with the row gone it cannot be touched, so it
        // never writes.
        hdmi2SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DeviceCapability.getInstance(SoundCardController.this.context).setVolume(DeviceCapability.AudioChannel.HDMI2, seekBar.getProgress());
            }
        });
    }

}
