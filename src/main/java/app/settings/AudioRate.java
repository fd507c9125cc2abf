/*
 * Lists the selectable audio rates, each pairing a kbps number with a SettingsStrings label id;
 * listSupported builds a choice list and fromKbps maps a number back to a constant.
 */
package app.settings;

import java.util.ArrayList;
import java.util.List;

import app.res.SettingsStrings;

public enum AudioRate {
   Rate_96(96, SettingsStrings.sys_settings_rate_96),
   Rate_64(64,SettingsStrings.sys_settings_rate_64),
   Rate_48(48,SettingsStrings.sys_settings_rate_48),
   Rate_44(44,SettingsStrings.sys_settings_rate_44),
   Rate_32(32,SettingsStrings.sys_settings_rate_32),
   Rate_16(16,SettingsStrings.sys_settings_rate_16),
   Rate_8(8,SettingsStrings.sys_settings_rate_8),
   /**
    * Auto and Unknow both carry -1, so fromKbps(-1) returns Auto, which comes first in declaration
    * order.
    */
   Auto(-1,SettingsStrings.sys_settings_rate_auto),
   Unknow(-1,SettingsStrings.sys_settings_rate_unknow);

    private int kbps;
    private int labelRes;
    AudioRate(int kbps,int labelRes) {
        this.kbps = kbps;
        this.labelRes = labelRes;
    }

    public static List<AudioRate> listSupported(){
        List<AudioRate> list=new ArrayList<>();
        for (AudioRate audioRate : AudioRate.values()){
            // Only Unknow is skipped and Auto stays in, so the list holds eight entries, highest
            // rate first.
            if(audioRate == AudioRate.Unknow)
                continue;
            list.add(audioRate);
        }
        return list;
    }

    public static AudioRate fromKbps(int kbps) {
        for (AudioRate audioRate : AudioRate.values())
            if (kbps == audioRate.getKbps()){
                return  audioRate;
            }
        // Any number without an exact match, e.g. 22, falls through to Unknow.
        return AudioRate.Unknow;
    }

    public int getKbps() {
        return this.kbps;
    }

    public int getLabelRes() {
        return this.labelRes;
    }
}
