/*
 * Builds and drives one RTP group sending session: the constructor creates the session through the
 * AVSession handle, configures the H264 video, FLEXFEC and audio send streams, then registers each
 * usable transport. Session callbacks update per-transport FileRecord copies and a filtered
 * network state, and push them to ListenerRegistry under streamName. sessionHandle is passed to
 * every native call, and release sets it to -1, which updateBitrate, stopSending and release
 * itself check before touching the session. The sending flag gates callback handling, and
 * stopSending clears it before release removes transports, the callback and the session.
 */
package camera.publish;

import android.content.Context;

import com.sn.stream.media.AvCallbackForwarder;

import app.base.LiveManager;
import app.media.Logger2;
import app.media.MediaConfig;

import java.util.ArrayList;
import java.util.List;

import app.stream.EncoderConfig;
import app.stream.FileRecord;
import app.stream.NetPolicy;
import app.stream.StreamSettings;
import app.stream.TransportRecord;

import org.almenex.api.AVSession;
import org.almenex.api.AV_ST;

import app.dispatch.ListenerRegistry;

public class RtpGroupSender extends BaseStreamCallback {
    private static final String TAG = "yd.f";
    //媒体参数
    private List<FileRecord> transports = new ArrayList<>();
    private StreamSettings audioConfig;
    /**
     * The three stream ids stay -1 until the constructor reads them back from one-element out
     * arrays.
     */
    private long videoStreamId = -1;
    private long audioStreamId = -1;
    private long fecStreamId = -1;
    private boolean sending = false;
    private int priority = -1;
    /**
     * Read through isFixedBitrate; after construction, setFixedBitrate changes only how
     * addTransport and updateBitrate compute limits.
     */
    private boolean fixedBitrate = false;//是否是将被定码率传输
    private int sessionHandle;
    private String streamName = null;
    private AvCallbackForwarder callback = null;//回调
    /**
     * Sum of getSpeedUp over every record passed in, disabled ones included; for example speed-ups
     * 3000 and 2000 give 5000, used as the session upper bound.
     */
    private int totalBitrate = 0;// 各推流地址加速码率之和
    /**
     * Set to the raw list size before any entry is filtered; a null list leaves it at 1.
     */
    private int sourceCount = 1;//来源数
    private int lastState = -1;//最后状态码
    private boolean opened = false;
    /**
     * Shared by onState and onRtpTxStat, so the first congestion seen by either one is swallowed
     * once.
     */
    private boolean firstCongestion = true;
    private StateCounter netStateTracker = new StateCounter(8);//过滤抖动态
    private int netState = 0;

    private int downgradeCounter = 0;
    /**
     * Starts at 2000 so the first onRtpTxStat can never satisfy the lastLoss < 200 jump test.
     */
    private int lastLoss = 2000;

    public RtpGroupSender(Context context, AVSession session, EncoderConfig cfg, StreamSettings settings, boolean forceFixed, List<TransportRecord> transports) {
        super(context, session, cfg);
        this.fixedBitrate = forceFixed;
        this.audioConfig = settings;
        // Paired with unregister at the start of release.
        ListenerRegistry.getInstance().register(this);
        if (transports != null && !transports.isEmpty()) {
            for (TransportRecord t : transports) {
                totalBitrate += t.getSpeedUp();
            }
        }
        //先对数据进行处理，
        int max = MediaConfig.getBitrateForResolution(this.settings.getEncodeHeight());
        int maxBR = totalBitrate;
        int defaultBR = this.settings.getBitrate();
        if (defaultBR > maxBR) {
            maxBR = defaultBR;
        }
        int minBR = max;
        if (max > defaultBR) {
            minBR = defaultBR;
        }
        // 给回调设置参数，定码率时通过 post 方式设置
        if (callback == null) {
            callback = new AvCallbackForwarder();
        }
        callback.setCallback(this);

        // Fixed mode passes flag 1 and FEC rate 0; otherwise the settings key FEC rate is used.
        sessionHandle = session.RTPGroupSessionCreate(MediaConfig.makeUniqueName("rtp_group_session"), minBR, maxBR, defaultBR, fixedBitrate ? 1 : 0, 1, fixedBitrate ? 0 : this.settings.getKeyFecRate());

        // Fixed mode sets streamType and dynamic to 1 and keyFecRatio to 200; otherwise all three
        // are 0.
        int streamType = fixedBitrate ? 1 : 0;
        int dynamic = fixedBitrate ? 1 : 0;
        int keyFecRatio = fixedBitrate ? 200 : 0;
        if (fixedBitrate) {
            // In fixed mode the callback is attached later on the work handler; the null check
            // covers release having already cleared the forwarder.
            LiveManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        session.RTPGroupSessionSetCallback(sessionHandle, callback);
                    }
                }
            });

        } else {
            session.RTPGroupSessionSetCallback(sessionHandle, callback);
        }
        // The native call writes the new stream id into element 0 of the out array.
        long[] videoIds = {0L};
        session.RTPGroupVideoSendStreamSetCodec(sessionHandle, "H264", 99, this.settings.getFrameRate(), this.settings.getEncodeHeight(), videoIds);
        videoStreamId = videoIds[0];

        long[] fecIds = {0L};
        // Both FEC calls use payload type 98 and the same out array; fecStreamId is read after the
        // second.
        session.RTPGroupVideoSendStreamSetFec(sessionHandle, "FLEXFEC", 98, fecIds);
        session.RTPGroupVideoSendStreamSetFlexFec(sessionHandle, "FLEXFEC", 98, fecIds, dynamic == 1, cfg.getKeyFecRate(), cfg.getDeltaFecRate());
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, " RTPGroupVideoSendStreamSetFlexFec : getKeyFecRate : " + cfg.getKeyFecRate() + " getDeltaFecRate : " + cfg.getDeltaFecRate());
        }
        fecStreamId = fecIds[0];
        session.RTPGroupVideoSendStreamSetRtp(sessionHandle, streamType, keyFecRatio, dynamic, 1, 0, 1, dynamic);

        long[] audioIds = {0L};
        session.RTPGroupAudioSendStreamSetCodec(sessionHandle, "mpeg4-generic", 97, audioConfig.getSampleRate(), audioConfig.getChannels(), audioIds);
        audioStreamId = audioIds[0];

        session.RTPGroupAudioSendStreamSetRtp(sessionHandle, streamType, keyFecRatio, dynamic, 1, streamType, 1);
        // Transports are added only after all streams are configured, and sending turns true last,
        // so callbacks arriving earlier are ignored.
        addTransports(transports);//添加推流地址 在这里执行
        sending = true;
    }

    //向rtpGroup添加地址
    private void addTransport(TransportRecord it) {
        // Entries with a zero or negative share or a Disable policy never reach transports.
        if (it.getBitrate() <= 0 || it.getStrategy() == NetPolicy.Disable) {
            return;
        }
        FileRecord t = new FileRecord(it);
        // Measured bitrate and RTT start at -1 until onGroupNetChange reports this transport.
        t.setBitrate(-1);
        t.setRealRtt(-1);
        // A missing speed-up falls back to the resolution bitrate.
        if (t.getSpeedUp() <= 0) {
            t.setSpeedUp(MediaConfig.getBitrateForResolution(this.settings.getEncodeHeight()));
        }

        int[] ids = new int[1];
        int max = (int) t.getSpeedUp();
        // Start is the settings bitrate scaled by the percentage share: 2000 * 50 / 100 = 1000;
        // max is then raised to start and min lowered to start if start is below 100.
        int start = this.settings.getBitrate() * t.getBitrate() / 100;
        int min = 100;
        int keyFecRatio;
        NetPolicy policy = t.getStrategy();
        // Fixed mode pins both max and start to the settings bitrate and passes FEC ratio 0.
        if (isFixedBitrate()) {
            max = this.settings.getBitrate();
            start = max;
            keyFecRatio = 0;
        } else {
            keyFecRatio = 1;
        }
        //加上码率控制
        if (max < start) {
            max = start;
        }
        if (min > start) {
            min = start;
        }
        String tt = t.getName();
        // The names sim1 and sim2 become ppp0 and ppp1; any other name is passed unchanged.
        if ("sim1".equals(t.getName())) {
            tt = "ppp0";
        } else if ("sim2".equals(t.getName())) {
            tt = "ppp1";
        }
        int rtpFleeType = 0;

        long streamId = session.RTPGroupTransportAdd(sessionHandle, t.getIp(), ids, 50000, 60000, rtpFleeType, keyFecRatio, min, max, start, policy.getCode(), tt);
        int port = session.RTPGroupTransportGetLocalPort(sessionHandle, streamId);
        // A zero local port is replaced by 40000 before it is stored.
        if (port == 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, " transportPort== 0, name=" + t.getName() + ", id=" + streamId + ". ip=" + t.getIp());
            }
            port = 40000;
        }
        // trackIndex keeps the port, duration the transport id that callbacks, stop and remove
        // match on, position the session handle.
        t.setTrackIndex(port);
        t.setDuration(streamId);
        t.setPosition(sessionHandle);
        t.setRealKbitrate(start);
        transports.add(t);
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, " transportInfo : " + t.getName() + ", id : " + streamId + ". ip=" + t.getIp());
        }
    }


    /**
     * Passes each raw state through netStateTracker and stores the filtered value; a positive
     * value is lowered by one before notifying, so 2 is sent as 1, and while no TX bitrate has
     * been seen, 3 is sent instead.
     */
    private void reportNetState(int netState) {
        int state = netStateTracker.recordState(netState);
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "netState : " + state);
        }
        this.netState = state;
        if (this.netState > 0) {
            state -= 1;
        }
        if (lastBitrate <= 0) {
            ListenerRegistry.getInstance().notifyTextIndex(streamName, 3);
        } else {
            ListenerRegistry.getInstance().notifyTextIndex(streamName, state);
        }
    }

    //添加所有的推流地址
    private void addTransports(List<TransportRecord> list) {
        // 如果没有数据，直接返回
        if (list == null) {
            return;
        }
        sourceCount = list.size();
        int i;
        // Finds the first entry with a nonzero speed-up that is not disabled.
        for (i = 0; i < list.size(); ++i) {
            TransportRecord it = list.get(i);
            if (it.getSpeedUp() != 0 && it.getStrategy() != NetPolicy.Disable) {
                break;
            }
        }
        if (i < list.size()) {
            // With such an entry present, every record goes to addTransport as given, which drops
            // unusable ones.
            for (TransportRecord it : list) {
                addTransport(it);
            }
        } else {
            // all speedup is zero, so make policy to protect none zero address
            int count = 0;
            for (TransportRecord it : list) {
                if (it.getStrategy() != NetPolicy.Disable && it.getStrategy() != NetPolicy.BackupMode) {
                    ++count;
                }
            }
            if (count == 0) {
                count = 1;
            }
            // Each copy gets the settings bitrate as speed-up and an equal share, e.g. 3 active
            // entries give 33 each; active copies switch to DynamicModel, and disabled copies are
            // still dropped in addTransport.
            for (TransportRecord it : list) {
                TransportRecord nit = new TransportRecord();
                nit.copyFrom(it);
                nit.setSpeedUp(this.settings.getBitrate());
                nit.setBitrate(100 / count);
                if (it.getStrategy() != NetPolicy.Disable && it.getStrategy() != NetPolicy.BackupMode) {
                    nit.setStrategy(NetPolicy.DynamicModel);
                }
                addTransport(nit);
            }
        }
    }

    // region Getters and Setters

    public long getAudioStreamId() {
        return audioStreamId;
    }

    public int getPriority() {
        return priority;
    }

    public long getFecStreamId() {
        return fecStreamId;
    }

    public int getSessionHandle() {
        return sessionHandle;
    }

    /**
     * Returns a new list, but it holds the same FileRecord objects.
     */
    public List<FileRecord> getTransports() {
        List<FileRecord> list = new ArrayList<>();
        list.addAll(transports);
        return list;
    }

    public long getVideoStreamId() {
        return videoStreamId;
    }

    public boolean isFixedBitrate() {
        return fixedBitrate;
    }

    /**
     * Last kbitrate seen by onRtpTxStat for this session; -1 until then, which makes
     * reportNetState send 3.
     */
    private int lastBitrate = -1;

    /**
     * Recomputes the session bounds as the constructor does, then resets each transport; min
     * starts at 100 and only decreases across the loop, so each transport gets the smallest start
     * seen so far, capped at 100.
     */
    public void updateBitrate(int bitrate) {
        if (sessionHandle == -1) {
            return;
        }
        int max = MediaConfig.getBitrateForResolution(this.settings.getEncodeHeight());
        int maxBR = totalBitrate;
        int defaultBR = this.settings.getBitrate();
        if (defaultBR > maxBR) {
            maxBR = defaultBR;
        }
        int minBR = max;
        if (max > defaultBR) {
            minBR = defaultBR;
        }
        session.RTPGroupResetBitrate(sessionHandle, minBR, maxBR, defaultBR);
        max = 0;
        int min = 100;
        for (int i = 0; i < transports.size(); i++) {
            FileRecord fileRecord = transports.get(i);
            max = (int) fileRecord.getSpeedUp();
            int start = this.settings.getBitrate() * fileRecord.getBitrate() / 100;
            if (isFixedBitrate()) {
                max = this.settings.getBitrate();
                start = max;
            }
            if (max < start) {
                max = start;
            }
            if (min > start) {
                min = start;
            }
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, " ip : " + fileRecord.getIp() + " maxBps : " + max + " start : " + start + " SpeedUp : " + fileRecord.getSpeedUp());
            }
            // getDuration holds the native transport id stored by addTransport.
            session.RTPGroupTransportResetBitrate(sessionHandle, fileRecord.getDuration(), min, max, start);
        }

    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFixedBitrate(boolean fixedBitrate) {
        this.fixedBitrate = fixedBitrate;
    }

    public void setStreamName(String name) {
        this.streamName = name;
    }
    // endregion


    @Override
    public void startPublish(String l720url, String l540url, String l360url) {

    }

    /**
     * Runs once per sending period; it stops and destroys both streams and stops each transport
     * still holding an id, but removing them is left to release.
     */
    public void stopSending() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, " stopSendRtp");
        }
        if (!sending) {
            return;
        }
        sending = false;
        if (sessionHandle != -1) {
            session.RTPGroupVideoSendStreamStop(sessionHandle);
            session.RTPGroupVideoSendStreamDestroy(sessionHandle);
            session.RTPGroupAudioSendStreamStop(sessionHandle);
            session.RTPGroupAudioSendStreamDestroy(sessionHandle);
            // stop transports
            for (FileRecord it : transports) {
                if (it.getDuration() != -1) {
                    session.RTPGroupTransportStop(sessionHandle, it.getDuration());
                }
            }
        }
    }

    @Override
    public void onGroupNetChange(int state, int id, int kbitrate, int loss, int rtt, int weightPercent, int backupFlag) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "onGroupNetChange id=" + state + "  uid=" + id + "  kbitrate=" + kbitrate + "  loss=" + loss + "  rtt=" + rtt + "  weight=" + weightPercent + " netPolicy=" + backupFlag);
        }
        if (!sending) {
            return;
        }
        // A zero id schedules message 0x601 on the work handler after 100 ms, and the update below
        // still runs.
        if (id == 0) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG, "onGroupNetChange uid == 0 restart.");
            }
            LiveManager.getWorkHandler().sendEmptyMessageDelayed(0x601, 100);
        }
        //先发送尽量在这丢包率计算，数据转移的时候
        List<TransportRecord> tr = new ArrayList<>();
        boolean find = false;
        for (FileRecord fr : transports) {
            if (id == fr.getDuration()) {
                find = true;
                fr.setBitrate(kbitrate);
                // Loss arrives on a 0 to 255 scale and is stored as a percent: 128 gives 50.
                fr.setRealLoss(loss * 100 / 255);
                fr.setRealRtt(rtt);
            }
            // Every transport is copied so listeners get the full list, but it is sent only when
            // the id matched one of them.
            TransportRecord ip = new TransportRecord();
            ip.copyFrom(fr);
            tr.add(ip);
        }
        if (find) {
            ListenerRegistry.getInstance().notifyTransportsChanged(tr);
        }
    }

    @Override
    public void onGroupUpdateBitrate(int state, int id, int last_kbps, int now_kbps) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "onGroupUpdateBitrate id=" + state + "  uid=" + id + "  last_kbps=" + last_kbps + "  now_kbps=" + now_kbps);
        }
    }

    private int targetFps = 25;
    /**
     * One skip, so the first RX statistic is ignored.
     */
    private int rxStatSkips = 1;

    @Override
    public void onRtpRxStat(int state, int fps, int kbitrate, int loss) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, "onRtpRxStat fps: " + fps + "  mixFps : " + targetFps);
        }
        // Post-decrement: the first call sees 1 and returns, and later calls see negative values
        // and continue.
        if (rxStatSkips-- > 0) {
            return;
        }
        // With targetFps 25, fps below 13 feeds three congestion states into the filter and 13 to
        // 18 feeds two, weighting the filtered result.
        if (fps < targetFps - 12) {
            reportNetState(AV_ST.AV_ST_STREAM_CONGESTION.swigValue());
            reportNetState(AV_ST.AV_ST_STREAM_CONGESTION.swigValue());
            reportNetState(AV_ST.AV_ST_STREAM_CONGESTION.swigValue());
        } else if (fps < targetFps - 6) {
            reportNetState(AV_ST.AV_ST_STREAM_CONGESTION.swigValue());
            reportNetState(AV_ST.AV_ST_STREAM_CONGESTION.swigValue());
        }
    }

    @Override
    public void onRtpTxStat(int state, int fps, int kbitrate, int loss) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "onRtpTxStat id=" + state + "  fps=" + fps + "  bitrate=" + kbitrate + "  reserve=" + loss);
        }
        // Updated from every TX statistic, before the session id check.
        targetFps = fps;
        if (state == sessionHandle) {
            lastBitrate = kbitrate;
            ListenerRegistry.getInstance().notifyRect(streamName, -1, -1, kbitrate, fps);

            // A loss jump from under 200 to over 500 reports STREAM and sets downgradeCounter to
            // 4, so the next four callbacks skip the congestion test; the counter is decremented
            // only when this branch is not taken.
            if (lastLoss < 200 && loss > 500) {
                downgradeCounter = 4;
                reportNetState(AV_ST.AV_ST_STREAM.swigValue());
            } else if (--downgradeCounter < 0 && kbitrate * (this.settings.getKeyFecRate() * 1.0f / 256.0f / 2.0f + 1.1) < loss) {
                if (firstCongestion) {
                    firstCongestion = false;
                } else {
                    reportNetState(AV_ST.AV_ST_STREAM_CONGESTION.swigValue());
                }
            } else {
                reportNetState(AV_ST.AV_ST_STREAM.swigValue());
            }
            lastLoss = loss;
        }
    }

    @Override
    public void onState(int id, int state, int fps, int bitrateKbps) {
        if (LiveManager.isDebugEnabled()) {
            Logger2.info(TAG, "onState id=" + id + "  state=" + state + "  fps=" + fps + "  bitrate=" + bitrateKbps + "Kbs , state str :" + AV_ST.swigToEnum(state).toString());
        }
        if (!sending) {
            return;
        }
        // Repeated states are ignored; IDLE or CLOSED reports zero bitrate and fps.
        if (lastState == state) {
            return;
        }
        lastState = state;
        if (lastState == AV_ST.AV_ST_IDLE.swigValue() || lastState == AV_ST.AV_ST_CLOSED.swigValue()) {
            ListenerRegistry.getInstance().notifyRect(streamName, -1, -1, 0, 0);
        }
        if (firstCongestion && state == AV_ST.AV_ST_STREAM_CONGESTION.swigValue()) {
            firstCongestion = false;
        } else {
            ListenerRegistry.getInstance().notifyTextPair(streamName, state, AV_ST.swigToEnum(state).toString());
        }
        // Once OPENED or STREAM has been seen, a later CLOSED no longer raises an error.
        if (lastState == AV_ST.AV_ST_OPENED.swigValue() || lastState == AV_ST.AV_ST_STREAM.swigValue()) {
            opened = true;
        }
        if (!opened && lastState == AV_ST.AV_ST_CLOSED.swigValue()) {
            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG, "rtmp url error or network not available");
            }
            ListenerRegistry.getInstance().notifyError(streamName);
        }
    }

    //停止发布的时候
    @Override
    public void stopPublish() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, " stopPublish");
        }
        List<TransportRecord> list = new ArrayList<>();
        for (FileRecord it : transports) {
            it.setBitrate(0);
            it.setRealLoss(0);
            it.setRealRtt(0);
            TransportRecord nit = new TransportRecord();
            nit.copyFrom(it);
            list.add(nit);
        }
        ListenerRegistry.getInstance().notifyTransportsChanged(list);
    }

    @Override
    public void release() {
        if (LiveManager.isDebugEnabled()) {
            Logger2.debug(TAG, " release");
        }
        ListenerRegistry.getInstance().unregister(this);
        stopSending();
        if (sessionHandle != -1) {
            for (FileRecord it : transports) {
                if (it.getDuration() != -1) {
                    session.RTPGroupTransportStop(sessionHandle, it.getDuration());
                    session.RTPGroupTransportRemove(sessionHandle, it.getDuration());
                    it.setDuration(-1);
                }
            }
            session.RTPGroupSessionSetCallback(sessionHandle, (Object) null);
            callback.setCallback(null);
            callback = null;
            session.RTPGroupSessionDelete(sessionHandle);
            sessionHandle = -1;
        }
    }

}
