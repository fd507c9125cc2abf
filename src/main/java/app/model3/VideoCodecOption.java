/*
 * Pairs each codec choice with a stream format: H265 uses StreamFormat.ES and H264 uses
 * StreamFormat.TS. getText supplies the display label.
 */
package app.model3;

import app.adapter.TextItem;
import app.device.model.EncoderConfig;
import app.device.model.StreamConfig;

public enum VideoCodecOption implements TextItem {
    h265(StreamConfig.StreamFormat.ES, EncoderConfig.VideoCodec.H265) {
        @Override
        public String getText() {
            return "H265";
        }
    },
    h264(StreamConfig.StreamFormat.TS, EncoderConfig.VideoCodec.H264) {
        @Override
        public String getText() {
            return "H264";
        }
    };

    StreamConfig.StreamFormat format;
    EncoderConfig.VideoCodec codec;

    public static VideoCodecOption fromCodec(EncoderConfig.VideoCodec codec) {
        for(VideoCodecOption option : VideoCodecOption.values()) {
            if(option.codec == codec) return option;
        }

        // There is no fallback here: any codec other than H265 or H264, including null, yields
        // null, so callers must check the result.
        return null;
    }

    public EncoderConfig.VideoCodec getCodec() {
        return codec;
    }

    public StreamConfig.StreamFormat getFormat() {
        return format;
    }

    VideoCodecOption(StreamConfig.StreamFormat format, EncoderConfig.VideoCodec codec) {
        this.format = format;
        this.codec = codec;
    }
}
