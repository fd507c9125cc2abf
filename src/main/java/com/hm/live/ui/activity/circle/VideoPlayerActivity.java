/*
 * Plays one video in a full-screen activity, either streaming it straight away or first
 * downloading it while showing a cover image and a progress view. Callers build a Config with
 * newConfig and its setters, and start() parcels it into the launching Intent. initViews reads the
 * Config back and sets up a GiraffePlayer from it. In download mode, failure, success and progress
 * arrive through the PairCallback methods, are matched against the configured url and forwarded as
 * messages to playerHandler. The handler updates the views and starts playback once a local path
 * arrives. Lifecycle and back-press events are passed on to the player whenever one exists.
 */
package com.hm.live.ui.activity.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.load.FreshDownloadView;

import app.config2.AppConfig;

import app.base2.BaseActivity;
import app.base2.BaseActivity2;
import app.base2.TitleBarActivity;

import app.manager.IntentHelper;

import app.util2.FrescoUtils;
import app.util2.ScreenUtils;

import app.util3.AppUtils;

import app.listener.CircleEventBus;
import app.listener.PairCallback;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class VideoPlayerActivity extends TitleBarActivity implements PairCallback {

    /**
     * Stays null when initViews returns early for a missing url, which is why every lifecycle
     * method checks it before use.
     */
    GiraffePlayer player;
    @BindView(R.id.image)
    SimpleDraweeView mImageView;
    @BindView(R.id.downloadview)
    FreshDownloadView mDownloadView;
    /**
     * Set in initViews from the Intent extra; the callbacks and the handler ignore everything
     * while it is still null.
     */
    Config config;

    /**
     * Moves download events onto this handler's thread before views are touched; each case also
     * checks downloadMode, so messages are ignored when the video is played directly.
     */
    private Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //下载失败
                case 253:
                    if (config != null && config.downloadMode) {
                        String message = (String) msg.obj;
                        showErrorToast(message);
                        mDownloadView.setVisibility(View.GONE);
                    }
                    break;
                //下载成功
                case 254:
                    if (config != null && config.downloadMode) {
                        String path = (String) msg.obj;
                        mImageView.setVisibility(View.GONE);
                        mDownloadView.setVisibility(View.GONE);
                        player.play(FrescoUtils.toFileUri(path).toString());
                    }
                    break;
                //下载中
                case 255:
                    if (config != null && config.downloadMode) {
                        // obj was boxed from the int percent in onCount, so it unboxes back to an
                        // int here.
                        int percent = (int) msg.obj;
                        mDownloadView.setVisibility(View.VISIBLE);
                        mDownloadView.updateProgress(percent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 播放
     */
    public static void play(Activity context, String url, boolean downloadMode, String coverUrl) {
        // The built-in path always hides the top bar and shows the bottom controls only when not
        // downloading, e.g. downloadMode true gives showBottom false.
        if (AppConfig.useBuiltInPlayer()) {
            newConfig(context)
                    .setCoverUrl(coverUrl)
                    .setShowBottom(!downloadMode)
                    .setShowTop(false)
                    .setDownloadMode(downloadMode)
                    .start(url);
        } else {
            // Without the built-in player the url is handed to another app; on failure the error
            // goes through whichever base activity the caller is, and no error is shown for any
            // other Activity.
            boolean success = IntentHelper.openVideoUri(context, Uri.parse(url));
            if (!success) {
                if (context instanceof BaseActivity2) {
                    ((BaseActivity2) context).showErrorCode(R.string.fail_play);
                } else if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showErrorToastRes(R.string.fail_play);
                }
            }
        }


    }

    public static Config newConfig(Context context) {
        return new Config(context);
    }

    @Override
    public void onPairA(String key, String value) {
        // Only events whose key equals the configured url are forwarded, so downloads of other
        // videos are ignored; value carries the error message here and the local file path in
        // onPairB.
        if (config != null && AppUtils.equalsNullSafe(key, config.url)) {
            sendMessageWithObj(playerHandler, 253, value);
        }
    }

    @Override
    public void onPairB(String key, String value) {
        if (config != null && AppUtils.equalsNullSafe(key, config.url)) {
            sendMessageWithObj(playerHandler, 254, value);
        }
    }

    @Override
    public void onCount(String key, int percent) {
        if (config != null && AppUtils.equalsNullSafe(key, config.url)) {
            sendMessageWithObj(playerHandler, 255, percent);
        }
    }

    @Override
    public void onCreate2() {
        // Unregisters from the event bus and drops pending handler messages, so no queued download
        // event reaches the views after this point.
        CircleEventBus.getInstance().unregister(this);
        this.playerHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void getIp() {

    }

    @Override
    public void getId() {
        // Pairs with the unregister in onCreate2; the PairCallback methods only receive events
        // while this registration holds.
        CircleEventBus.getInstance().register(this);
    }

    @Override
    public int getBitrate() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitleBarBackgroundColor(Color.TRANSPARENT);
        Config config = getIntent().getParcelableExtra("config");
        this.config = config;
        // A missing extra or an empty url shows a toast and leaves player null, so nothing is
        // played or downloaded.
        if (config == null || TextUtils.isEmpty(config.url)) {
            Toast.makeText(this, R.string.giraffe_player_url_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        player = new GiraffePlayer(VideoPlayerActivity.this);

        player.setTitle(config.title);
        getTitleBar().setTitleTag(config.title);
        player.setDefaultRetryTime(config.retryTime);
        player.setFullScreenOnly(config.fullScreenOnly);
        player.setScaleType(TextUtils.isEmpty(config.scaleType) ? "fitParent" : config.scaleType);
        player.setTitle(TextUtils.isEmpty(config.title) ? "" : config.title);
        player.setShowNavIcon(config.showTop);
        if (config.showBottom)
            player.showBottom();
        else
            player.hideBottom();
        if (config.showTop)
            player.showTop();
        else
            player.hideTop();
        if (config.downloadMode) {
            // The cover is stretched to the full screen size while the download runs; existing
            // layout params are reused when present, otherwise new ones are made.
            if (config.coverUrl != null) {
                int width = ScreenUtils.getScreenWidth(this);
                int height = ScreenUtils.getScreenHeight(this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (mImageView.getLayoutParams());
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(width, height);
                } else {
                    layoutParams.width = width;
                    layoutParams.height = height;
                }
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setLayoutParams(layoutParams);
                mImageView.setImageURI(Uri.parse(config.coverUrl));
            }

            // Progress starts from zero, and the download is requested only when service is
            // non-null.
            mDownloadView.updateProgress(0);
            mDownloadView.setVisibility(View.VISIBLE);
            if (service != null) {
                service.startDownload(config.url);
            }
        } else {
            mImageView.setVisibility(View.GONE);
            mDownloadView.setVisibility(View.GONE);
            // Direct mode hides the cover and progress at once and plays the url after passing it
            // through FrescoUtils.toFileUri.
            player.play(FrescoUtils.toFileUri(config.url).toString());
        }
    }

    @Override
    protected boolean isThemeUpdatable() {
        return false;
    }

    @Override
    public void onNewIntent2(Intent intent) {
        // Reapplies the full-screen window flags whenever the activity receives a new intent.
        ScreenUtils.setFullScreenFlags(getWindow());
    }

    @Override
    public void onBackPressed() {
        // Gives the player the first chance to consume the back press; the activity only closes
        // when the player declines it.
        if (player != null && player.onBackPressed())
            return;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null)
            player.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null)
            player.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }


    /**
     * Fluent, parcelable set of playback options; only coverUrl, downloadMode, showBottom and
     * showTop have setters, url is set by start, and the rest keep their defaults or parcelled
     * values.
     */
    public static class Config implements Parcelable {

        //视频地址
        private String url;
        //是否显示顶部栏
        private boolean showTop = true;
        //视频能否显示隐藏的工具栏 显示/隐藏
        private boolean showBottom = true;
        //单独标题
        private String title;
        //view填充模式
        private String scaleType;
        //是否重试和重试时间
        private long retryTime = 5 * 1000;
        //仅全屏播放
        private boolean fullScreenOnly;
        //先下载再播放
        private boolean downloadMode = false;

        //缓存的时候需要的封面图
        private String coverUrl;

        /**
         * Used only by start to build and launch the Intent; it is not written to the parcel.
         */
        private Context context;

        public Config(Context context) {
            this.context = context;
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them, or every later field
         * is read wrong; context is not parcelled, so a Config rebuilt here has a null context.
         */
        private Config(Parcel in) {
            this.scaleType = in.readString();
            this.fullScreenOnly = in.readByte() != 0;
            this.retryTime = in.readLong();
            this.downloadMode = in.readByte() != 0;
            this.title = in.readString();
            this.showTop = in.readByte() != 0;
            this.url = in.readString();
            this.showBottom = in.readByte() != 0;
            this.coverUrl = in.readString();
        }

        /**
         * Stores the url and launches the activity with this Config as the "config" extra, which
         * initViews reads back.
         */
        public void start(String url) {
            this.url = url;
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("config", this);
            context.startActivity(intent);
        }

        public Config setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Config setDownloadMode(boolean downloadMode) {
            this.downloadMode = downloadMode;
            return this;
        }

        public Config setShowBottom(boolean showBottom) {
            this.showBottom = showBottom;
            return this;
        }

        public Config setShowTop(boolean showTop) {
            this.showTop = showTop;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each boolean is written as one byte, 1 for true and 0 for false, matching the != 0
         * checks on read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.scaleType);
            dest.writeByte(this.fullScreenOnly ? (byte) 1 : (byte) 0);
            dest.writeLong(this.retryTime);
            dest.writeByte(this.downloadMode ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
            dest.writeByte(this.showTop ? (byte) 1 : (byte) 0);
            dest.writeString(this.url);
            dest.writeByte(this.showBottom ? (byte) 1 : (byte) 0);
            dest.writeString(this.coverUrl);
        }

        /**
         * Used to rebuild a Config from the parcel when the activity reads its extra.
         */
        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel in) {
                return new Config(in);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };
    }

}
