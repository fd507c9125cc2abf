/*
 * Extends TransportRecord with the state of one file track: trackIndex, duration and position
 * start at -1, and retryCount and loopCount start at 0.
 */
package app.stream;

public class FileRecord extends TransportRecord {

    private int trackIndex = -1;
    private long duration = -1;
    private long position = -1;
    private int retryCount = 0;
    // 循环次数
    private int loopCount = 0;

    public FileRecord() {

    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public long getDuration() {
        return duration;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Copies every TransportRecord field from record through the setters, id included, while the
     * file fields keep their defaults. The implicit super() call first makes a fresh id, advancing
     * the shared static counter, before setId replaces that id.
     */
    public FileRecord(TransportRecord record) {
        this.setId(record.getId());
        this.setBitrate(record.getBitrate());
        this.setName(record.getName());
        this.setIp(record.getIp());
        this.setOperator(record.getOperator());
        this.setSpeedUp(record.getSpeedUp());
        this.setStrategy(record.getStrategy());
        this.setRealKbitrate(record.getRealKbitrate());
        this.setRealLoss(record.getRealLoss());
        this.setRealRtt(record.getRealRtt());
    }


}
