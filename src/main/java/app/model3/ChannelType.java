/*
 * Lists the input channel choices shown to users, pairing each display string with the
 * Channel2.ChannelType it corresponds to.
 */
package app.model3;

import app.adapter.TextProvider;
import app.model.Channel2;
import com.hm.live.R;

public enum ChannelType implements TextProvider {
    /**
     * RTMP has no Channel2 counterpart, so getChannelType returns null for this constant.
     */
    RTMP(R.string.input_channel_rtmp, null),
    SRT(R.string.input_channel_srt, Channel2.ChannelType.SrtChannel),
    SRT_HAND_OUT(R.string.input_channel_srt_hand_out, Channel2.ChannelType.SrtDistribute);
    private int textRes;
    Channel2.ChannelType channelType;

    ChannelType(int textRes, Channel2.ChannelType channelType) {
        this.textRes = textRes;
        this.channelType = channelType;
    }

    public int getTextRes() {
        return textRes;
    }

    @Override
    public int getText() {
        return getTextRes();
    }

    public Channel2.ChannelType getChannelType() {
        return channelType;
    }
}
