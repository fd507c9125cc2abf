package publish;

/**
 * A remote stream of a conference room: who publishes it (room, user, stream ids) and its video
 * size. ConferenceRoom makes one when a user starts to publish; the director screens add it as a
 * conference source, whose address is the user id (the room renders a remote user by that id).
 */
public class PublishParams {
    private String roomId;
    private String userId;
    private String streamId;
    private int width;
    private int height;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The source address of the stream: the publishing user's id. */
    public String getUrl() {
        return userId;
    }

    public String getConferenceId() {
        return getUrl();
    }

    /** The name shown for the stream: the publishing user's id. */
    public String getName() {
        return userId;
    }

    public String getUserName() {
        return getName();
    }

    /** The key that tells the streams apart: the stream id. */
    public String getKey() {
        return streamId;
    }

    @Override
    public String toString() {
        return "PublishParams{room=" + roomId + ", user=" + userId + ", stream=" + streamId
                + ", " + width + "x" + height + "}";
    }
}
