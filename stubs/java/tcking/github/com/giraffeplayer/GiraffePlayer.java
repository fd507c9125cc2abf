/*
 * Stand-in for GiraffePlayer (tcking.github.com.giraffeplayer, an ijkplayer-based video player
 * UI library that no public registry serves). It plays the address in an android.widget.VideoView
 * added over the activity's content, with the platform's MediaController as its controls; title,
 * scale type and the top/bottom bars of the original UI are kept as settings only.
 */
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class GiraffePlayer {

    private final Activity activity;
    private final VideoView videoView;
    private String title;
    private String scaleType;
    private long defaultRetryTime;
    private boolean fullScreenOnly;
    private boolean showNavIcon;
    private boolean topShown = true;
    private boolean bottomShown = true;
    private String url;
    private int position;

    public GiraffePlayer(Activity activity) {
        this.activity = activity;
        videoView = new VideoView(activity);
        MediaController controller = new MediaController(activity);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            content.addView(videoView, params);
        }
    }

    public void play(String url) {
        this.url = url;
        position = 0;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultRetryTime(long retryTime) {
        this.defaultRetryTime = retryTime;
    }

    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public void setShowNavIcon(boolean show) {
        this.showNavIcon = show;
    }

    public void showTop() {
        topShown = true;
    }

    public void hideTop() {
        topShown = false;
    }

    public void showBottom() {
        bottomShown = true;
    }

    public void hideBottom() {
        bottomShown = false;
    }

    /** The back key is not taken by the player. */
    public boolean onBackPressed() {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onResume() {
        if (url != null && !videoView.isPlaying()) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }
}
