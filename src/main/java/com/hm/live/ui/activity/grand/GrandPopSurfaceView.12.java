package com.hm.live.ui.activity.grand;

import app.camera.util.GrandHorizontalAdapter;
import app.camera.util.PlayMode;
import app.camera.util.VerticalAdapter;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.HorizontalVolumeView;
import java.util.ArrayList;
import java.util.List;

import app.config2.AppConfig;

import app.base2.AdapterViewHolder;
import app.listener.ActivityCallback;
import app.camera.util.ConfigManager;
import dispatch.LifecycleListener3;
import app.dispatch.FilterDialogHost;
import app.audio.type.DeviceType;
import app.stream.StreamSession;
import app.util3.AppUtils;

/**
 * The nested holders cover the main menu, four video slots and the audio and BGM controls.
 */
public class GrandPopSurfaceView  implements ActivityCallback,  LifecycleListener3, FilterDialogHost {

    private WindowManager.LayoutParams leftParams;
    private WindowManager.LayoutParams mainParams;
    private WindowManager.LayoutParams audioParams;
    private WindowManager.LayoutParams bottomParams;
    private WindowManager.LayoutParams backgroundParams;
    private WindowManager.LayoutParams bgParams;
    private WindowManager.LayoutParams frameParams;
    private WindowManager.LayoutParams audioParams2;
    private WindowManager windowManager;
    View rootView;
    View maskView;
    View filterPanelView;
    float alpha=0;

    static class MiniMenuViewHolder extends AdapterViewHolder {
        @BindView(R.id.menu_btn)
        View mMenuBtn;

        public MiniMenuViewHolder(View itemView) {
            super(itemView);
        }

    }
    static class MainMenuHolder extends AdapterViewHolder {


        @BindView(R.id.pop_img_bg)
        View bg;
        @BindView(R.id.pop_img_logo)
        View logo;
        @BindView(R.id.pop_img_video)
        View video;
        @BindView(R.id.pop_img_audio)
        View audio;
        @BindView(R.id.pop_img_watermark)
        View watermark;
        @BindView(R.id.pop_img_watermark_text)
        View watermarkText;
        @BindView(R.id.pop_img_teleprompter)

        View teleprompter;
        @BindView(R.id.pop_img_teleprompter_text)

        View teleprompterText;

        @BindView(R.id.pop_img_left)
        View left;
        @BindView(R.id.pop_img_home)
        View home;

        public MainMenuHolder(View itemView) {
            super(itemView);
            // The teleprompter views are hidden from the start, but toggleTeleprompter still
            // changes their selected state.
            teleprompter.setVisibility(View.GONE);
            teleprompterText.setVisibility(View.GONE);
        }
        public void clearSelection() {
            logo.setSelected(false);
            video.setSelected(false);
            audio.setSelected(false);
            bg.setSelected(false);
            teleprompter.setSelected(false);
        }


        /**
         * At most one of logo, video, audio, bg and teleprompter is selected. Watermark, left and
         * home are never touched.
         */
        public void selectOnly(View target) {

            logo.setSelected(target == logo);
            video.setSelected(target == video);
            audio.setSelected(target == audio);
            bg.setSelected(target == bg);
            teleprompter.setSelected(target == teleprompter);
        }
        /**
         * Clicking the selected item clears every selection; otherwise it becomes the only
         * selected one. The other toggles follow the same rule.
         */
        public void toggleLogo() {
            if (logo.isSelected()) {
                clearSelection();
            } else {
                selectOnly(logo);
            }
        }

        public void toggleVideo() {
            if (video.isSelected()) {
                clearSelection(); // 点击已选中的，取消选中
            } else {
                selectOnly(video); // 否则切换为当前选中
            }
        }

        public void toggleAudio() {
            if (audio.isSelected()) {
                clearSelection();
            } else {
                selectOnly(audio);
            }
        }


        public void toggleBackground() {
            if (bg.isSelected()) {
                clearSelection();
            } else {
                selectOnly(bg);
            }
        }

        public void toggleTeleprompter() {
            if (teleprompter.isSelected()) {
                clearSelection();
            } else {
                selectOnly(teleprompter);
            }
        }

    }
    static class VideoViewHolder extends AdapterViewHolder {
        /**
         * The four-element arrays below are parallel: index i in each one refers to the same slot,
         * in the order of the listed ids.
         */
        @BindViews({R.id.pop_add_bg0,R.id.pop_add_bg1,R.id.pop_add_bg2,R.id.pop_add_bg3})
        View[] bgs;
        @BindViews({R.id.pop_left0,R.id.pop_left1,R.id.pop_left2,R.id.pop_left3})
        View[] lefts;
        @BindViews({R.id.pop_container0,R.id.pop_container1,R.id.pop_container2,R.id.pop_container3})
        FrameLayout[] containers;
        @BindViews({R.id.pop_container0_layout,R.id.pop_container1_layout,R.id.pop_container2_layout,R.id.pop_container3_layout})
        View[] containersLayout;
        @BindViews({R.id.pop_right0,R.id.pop_right1,R.id.pop_right2,R.id.pop_right3})
        View[] rights;
        @BindViews({R.id.pop_rotate0,R.id.pop_rotate1,R.id.pop_rotate2,R.id.pop_rotate3})
        View[] rotates;
        @BindViews({R.id.pop_text0,R.id.pop_text1,R.id.pop_text2,R.id.pop_text3})
        TextView[] texts;
        @BindViews({R.id.pop_settings0,R.id.pop_settings1,R.id.pop_settings2,R.id.pop_settings3})
        View[] settings;
        @BindView(R.id.pop_mirror_btn_lr)
        View mirrorLR;
        @BindView(R.id.pop_mirror_btn_tb)
        View mirrorTB;

        @BindView(R.id.pop_mode_recyclerview)
        RecyclerView modeRecyclerView;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
        public VerticalAdapter getModeAdapter() {
            return (VerticalAdapter) modeRecyclerView.getAdapter();
        }
        /**
         * Both getters cast the same adapter. Only the one matching the adapter actually set on
         * the RecyclerView works; the other throws ClassCastException.
         */
        public GrandHorizontalAdapter getLegacyModeAdapter() {
            return (GrandHorizontalAdapter) modeRecyclerView.getAdapter();
        }

    }
    static class AudioViewHolder extends AdapterViewHolder {

        @BindView(R.id.volume_rb_none)
        RadioButton audioRbNone;
        @BindView(R.id.volume_rb_blue)
        RadioButton audioRbBlue;
        @BindView(R.id.volume_rb_analog)
        RadioButton audioRbAnalog;
        @BindView(R.id.volume_rb_usb)
        RadioButton audioRbUSB;
        @BindView(R.id.volume_rb_hdmi1)
        RadioButton audioRbHdmi1;
        @BindView(R.id.volume_rb_hdmi2)
        RadioButton audioRbHdmi2;
        @BindView(R.id.pop_show_volume)
        HorizontalVolumeView volumeView;
        @BindView(R.id.pop_show_volume2)
        HorizontalVolumeView volumeView2;
        @BindView(R.id.pop_volume_usb_layout)
        View audioUSBLayout;
        @BindView(R.id.pop_volume_rb)
        View audioRbLayout;
        @BindView(R.id.volume_card_size_btn)
        View sizeBtn;
        @BindView(R.id.volume_bgm_btn)
        View bgm;

        // BGM 类型按钮和图标
        @BindView(R.id.btn_edit)
        View bgmEdit;

        @BindView(R.id.btn_del)
        View bgmDel;
        @BindView(R.id.bgm_divide)
        View bgmDivide;
        @BindView(R.id.btn_type)  // 类型切换按钮
        ImageView bgmType;
        @BindView(R.id.btn_play)  // 播放/停止按钮
        View bgmPlay;
        @BindView(R.id.bgm_layout)  // BGM UI 整体容器
        View bgmLayout;
        @BindView(R.id.listView)  // BGM 列表
        ListView bgmlistView;
        SeekBar bgmVolumeSeekBar;
        @BindView(R.id.pop_check_usb)
        View audioUsbCheck;
        int bgmTypeIndex = 0;
        /**
         * bgmTypeIndex indexes this array and must stay between 0 and PlayMode.values().length -
         * 1.
         */
        PlayMode[] bgmTypes = PlayMode.values();
        public PlayMode getCurrentBgmType() {
            return bgmTypes[bgmTypeIndex];
        }

        /**
         * Calls resetBgm first, so any earlier background stream is removed before a new session
         * is registered. Only one session is kept, as the bgmLayout tag.
         */
        public void showBgmList(List<String> paths) {
            resetBgm();
            SnService service = SnApplication.getInstance().getSnService();
            if (service != null) {
                // 设置音量进度条的 tag
                bgmVolumeSeekBar.setTag(paths);
                // The new session starts at the seek bar's current level, so the volume chosen
                // last carries over to the next list.
                int level = bgmVolumeSeekBar.getProgress();
                // The paths are read back from the seek bar tag as an ArrayList. The list passed
                // in must be an ArrayList and must not be empty, or the cast or get(0) below
                // throws.
                ArrayList<String> pathList = (ArrayList<String>) bgmVolumeSeekBar.getTag();


                String group = AppUtils.getFileNameWithoutExtension(pathList.get(0));

                StreamSession session = new StreamSession(DeviceType.Background);
                // The session is kept as the bgmLayout tag. The volume methods, resetBgm and
                // isBgmShowing all read it back from there.
                bgmLayout.setTag(session);

                session.setGroup(group);
                session.setLevel(level);
                session.setTags(pathList);

                service.addStream(session);

                GrandPopBgmListAdapter adapter = getBgmAdapter();
                adapter.setItems(paths);
                adapter.setSelectedPath(pathList.get(0));

                setBgmPlaying(true);
            }
            // The panel is shown even when the service is null. With no session tag, isBgmShowing
            // still returns false.
            showBgmPanel();  // 显示 BGM 面板
        }


        public void increaseBgmVolume() {
            SnService service = SnApplication.getInstance().getSnService();
            if (service == null) return;
            StreamSession session = (StreamSession) bgmLayout.getTag();
            if (session == null) return;

            int level = bgmVolumeSeekBar.getProgress();

            // Stays within the seek bar range of 0 to 10; at 10 a press does nothing.
            if (level + 1 <= bgmVolumeSeekBar.getMax()) {
                // A setProgress call from code reaches the listener with fromUser false, so the
                // listener does not forward it. The volume is sent to the service here instead.
                bgmVolumeSeekBar.setProgress(level + 1);
                service.setStreamVolume(session.getId(), level + 1);
                if (AppConfig.rememberSettings) {
                    ConfigManager.getInstance().setBgmVolumeSize(level + 1);
                }
            }
        }

        public void decreaseBgmVolume() {
            SnService service = SnApplication.getInstance().getSnService();
            if (service == null) return;
            StreamSession session = (StreamSession) bgmLayout.getTag();
            if (session == null) return;

            int level = bgmVolumeSeekBar.getProgress();

            // At 0 a press does nothing, so the level never goes negative.
            if (level - 1 >= 0) {
                bgmVolumeSeekBar.setProgress(level - 1);
                service.setStreamVolume(session.getId(), level - 1);
                if (AppConfig.rememberSettings) {
                    ConfigManager.getInstance().setBgmVolumeSize(level - 1);
                }
            }
        }


        public void resetBgm() {
            SnService service = SnApplication.getInstance().getSnService();
            // The stream must be removed before the tag is cleared, because the tag holds the only
            // reference to the session id. Without a service the UI is still reset, but no stream
            // is removed.
            if (bgmLayout.getTag() != null && service != null) {
                StreamSession session = (StreamSession) bgmLayout.getTag();
                service.removeStream(session.getId());
            }
           bgmLayout.setTag(null);
            bgmVolumeSeekBar.setTag(null);

            showBgmButton();

            GrandPopBgmListAdapter adapter = getBgmAdapter();
            adapter.setItems(new ArrayList<>());  // 清空列表
            adapter.setSelectedPath(null);

            setBgmPlaying(false);
        }
        // 显示整个 BGM 容器
        public void showBgmPanel() {
            bgm.setVisibility(View.GONE);
            bgmDivide.setVisibility(View.VISIBLE);
            bgmLayout.setVisibility(View.VISIBLE);
        }




        // 设置播放/停止状态
        public void setBgmPlaying(boolean playing) {
            bgmPlay.setSelected(playing); // 简单用 selected 切换播放状态
        }

        // 显示 BGM 按钮，隐藏 BGM 容器
        public void showBgmButton() {
            bgm.setVisibility(View.VISIBLE);
            bgmDivide.setVisibility(View.GONE);

            bgmLayout.setVisibility(View.GONE);
        }

        public boolean isBgmShowing() {
            // True only while the panel is visible and a session is registered.
            return bgmLayout.getVisibility() == View.VISIBLE && bgmLayout.getTag() != null;
        }
        /**
         * Moves the list highlight to whatever track the service reports as current, so it follows
         * playback.
         */
        public void refreshBgmName() {
            if (isBgmShowing()) {
                SnService service = SnApplication.getInstance().getSnService();
                if (service != null) {
                    // 选中当前正在播放的曲目
                    String nextPath = service.getCurrentBgmPath();
                    getBgmAdapter().setSelectedPath(nextPath);
                }
            }
        }

        public GrandPopBgmListAdapter getBgmAdapter() {
            return (GrandPopBgmListAdapter) bgmlistView.getAdapter();
        }

        // 更新 BGM 类型图标
        public void refreshBgmIcon() {
            PlayMode current = getCurrentBgmType();
            bgmType.setImageResource(current.getIconRes());
        }
        public AudioViewHolder(View itemView) {
            super(itemView);

            bgmVolumeSeekBar = itemView.findViewById(R.id.volume_seekbar_bgm);
            // The BGM volume range is 0 to 10 and starts at 5.
            bgmVolumeSeekBar.setMax(10);
            bgmVolumeSeekBar.setProgress(5);

            bgmVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user are forwarded here. The volume buttons send their own
                    // changes to the service.
                    if (fromUser) {
                        SnService service = SnApplication.getInstance().getSnService();
                        if (service == null) return;

                        StreamSession session = (StreamSession) bgmLayout.getTag();
                        if (session == null) return;

                        service.setStreamVolume(session.getId(), progress);
                        if (AppConfig.rememberSettings) {
                            ConfigManager.getInstance().setBgmVolumeSize(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });

        }
    }
}
