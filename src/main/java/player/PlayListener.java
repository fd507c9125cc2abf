package player;

/** Told by the YUV preview renderers (video.render.FrameRenderer) when their GL surface is ready to draw. */
public interface PlayListener {
    void onPlayStart();
}
