package com.sn.stream.media;

import org.almenex.api.AvCallback;

/**
 * The engine callback handed to the native session: it passes every engine event on to the
 * capture source, publisher or recorder set with setCallback, and drops events while none is set
 * (the owner clears it before it goes away, so the native side never calls into a released
 * object).
 */
public class AvCallbackForwarder extends AvCallback {

    private volatile AvCallback target;

    public void setCallback(AvCallback target) {
        this.target = target;
    }

    @Override
    public void onAudioCodecInfo(int fileId, int sampleRate, int channel, int bits, int channels, byte[] extra, int length) {
        AvCallback target = this.target;
        if (target != null) {
            target.onAudioCodecInfo(fileId, sampleRate, channel, bits, channels, extra, length);
        }
    }

    @Override
    public void onEndOfFile(int fileId) {
        AvCallback target = this.target;
        if (target != null) {
            target.onEndOfFile(fileId);
        }
    }

    @Override
    public void onFileProcessValue(int fileId, float progress) {
        AvCallback target = this.target;
        if (target != null) {
            target.onFileProcessValue(fileId, progress);
        }
    }

    @Override
    public void onFileRecordSizeUpdate(int fileId, long size) {
        AvCallback target = this.target;
        if (target != null) {
            target.onFileRecordSizeUpdate(fileId, size);
        }
    }

    @Override
    public void onGroupNetChange(int groupId, int state, int rtt, int bw, int loss, int fps, int bitrate) {
        AvCallback target = this.target;
        if (target != null) {
            target.onGroupNetChange(groupId, state, rtt, bw, loss, fps, bitrate);
        }
    }

    @Override
    public void onGroupUpdateBitrate(int groupId, int bitrate, int rtt, int bw) {
        AvCallback target = this.target;
        if (target != null) {
            target.onGroupUpdateBitrate(groupId, bitrate, rtt, bw);
        }
    }

    @Override
    public void onGroupUpdateFps(int groupId, int video, int audio) {
        AvCallback target = this.target;
        if (target != null) {
            target.onGroupUpdateFps(groupId, video, audio);
        }
    }

    @Override
    public void onMediaData(int fileId, int type, byte[] data, int length, long size, long position, int duration, int flags) {
        AvCallback target = this.target;
        if (target != null) {
            target.onMediaData(fileId, type, data, length, size, position, duration, flags);
        }
    }

    @Override
    public void onOpenFile(int fileId, String filePath) {
        AvCallback target = this.target;
        if (target != null) {
            target.onOpenFile(fileId, filePath);
        }
    }

    @Override
    public void onRtpRxStat(int fileId, int packets, int bytes, int lost) {
        AvCallback target = this.target;
        if (target != null) {
            target.onRtpRxStat(fileId, packets, bytes, lost);
        }
    }

    @Override
    public void onRtpTxStat(int fileId, int packets, int bytes, int force) {
        AvCallback target = this.target;
        if (target != null) {
            target.onRtpTxStat(fileId, packets, bytes, force);
        }
    }

    @Override
    public void onState(int fileId, int newState, int oldState, int formatCtx, String url) {
        AvCallback target = this.target;
        if (target != null) {
            target.onState(fileId, newState, oldState, formatCtx, url);
        }
    }

    @Override
    public void onVideoCodecInfo(int fileId, int hmm1, int hmm2, int hmm3, int hmm4, int sampleRate, int channels, byte[] extra, int length) {
        AvCallback target = this.target;
        if (target != null) {
            target.onVideoCodecInfo(fileId, hmm1, hmm2, hmm3, hmm4, sampleRate, channels, extra, length);
        }
    }

    @Override
    public void onEndOfFile(int fileId, String filePath) {
        AvCallback target = this.target;
        if (target != null) {
            target.onEndOfFile(fileId, filePath);
        }
    }

    @Override
    public void onState(int newState, int oldState, int formatCtx, int fileFlags) {
        AvCallback target = this.target;
        if (target != null) {
            target.onState(newState, oldState, formatCtx, fileFlags);
        }
    }
}
