package com.sn.stream.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * The color formats the device's codecs accept for a MIME type (the encoder and decoder pick
 * semi-planar or planar YUV from it). The callers named this job IntentKey.getSupportedColorFormats /
 * getColorFormats; IntentKey is the intent-extra enum, so it stands here under its own name.
 */
public class ColorFormats {

    /** Every color format of every codec (encoders and decoders) that handles the MIME type. */
    public static List<Integer> forMime(String mimeType) {
        List<Integer> formats = new ArrayList<>();
        try {
            MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);
            for (MediaCodecInfo info : list.getCodecInfos()) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        int[] codecFormats;
                        try {
                            codecFormats = info.getCapabilitiesForType(type).colorFormats;
                        } catch (RuntimeException e) {
                            continue;
                        }
                        for (int format : codecFormats) {
                            if (!formats.contains(format)) {
                                formats.add(format);
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return formats;
    }
}
