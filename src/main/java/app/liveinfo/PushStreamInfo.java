/*
 * Mutable holder for one push-stream request: the request id, status, URLs, stream names,
 * protocol, type, biz id, caption, QR-code and verify URLs, plus result and error codes. Values
 * are set and read through plain accessors with no checks.
 */
package app.liveinfo;

public class PushStreamInfo {

    /**
     * Starts false and is read through getFinished.
     */
    private boolean finished = false;
    private int requestId;
    private String rtmpUrl;
    private String hostName;
    private String pushUrl;
    private String streamName;
    private String pushStreamProto;
    private String streamType;
    private String bizId;
    private String caption;
    private String qrCodeUrl;
    private String verifyUrl;

    /**
     * Result, status and error codes are plain ints, so they read 0 until set.
     */
    private int resultCode;

    private int status;

    private int errorCode;

    /**
     * Sets status to 0 and requestId to -1, and requestId stays -1 until setRequestId is called.
     */
    public PushStreamInfo() {
        status = 0;
        requestId = -1;
    }


    public String getBizId() {
        return bizId;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getCaption() {
        return caption;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getStreamName() {
        return streamName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Boolean getter named with get rather than is.
     */
    public boolean getFinished() {
        return finished;
    }



    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }


    public void setHostName(String hostName) {
        this.hostName = hostName;
    }


    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setVerifyUrl(String verifyUrl) {
        this.verifyUrl = verifyUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    /**
     * Replaces the -1 set by the constructor.
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setPushStreamProto(String pushStreamProto) {
        this.pushStreamProto = pushStreamProto;
    }


    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }



    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }



}
