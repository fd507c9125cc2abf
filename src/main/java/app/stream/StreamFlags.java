/*
 * Holds status flags for one stream, identified by the tag given at construction. Connected,
 * recording and muted start false and change only through their setters, so callers must clear
 * them explicitly when a stream stops.
 */
package app.stream;

public class StreamFlags {
    private boolean isConnected = false;
    private boolean isRecording = false;
    private boolean isPlaying = false;
    private String tag;
    private boolean isMuted = false;

    public StreamFlags(String tag) {
        this.tag = tag;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }
}
