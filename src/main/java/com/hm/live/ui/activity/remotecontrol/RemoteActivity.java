/*
 * Runs a remote-control screen that asks the peer at remotePath for its capabilities, builds a
 * button grid from the returned config, and sends a command packet for each press. getIp arms a
 * ten-second timeout and sends a getCapacity request; replies reach onResult, are parsed by
 * RemoteControlPackets and posted to the handler, which builds the UI on a config, shows error
 * text, or finishes on an exit command or on timeout. Button presses go through
 * handleFeatureAction, which either opens a picker dialog or sends a command through sendCommand.
 * The activity registers with MessageHub in getId and unregisters in onCreate2.
 */
package com.hm.live.ui.activity.remotecontrol;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.TitleBarActivity;

import app.model3.IntentKey;

import app.adapter.OnItemActionListener;

import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;

import app.listener.MessageHub;
import app.listener.ResultListener3;

import app.util3.HmLogger;
import app.util3.AppUtils;

import app.messaging.ChatMessage;

import account.ReportEvent;

import live.habit.HabitLogger;



public class RemoteActivity extends TitleBarActivity implements ResultListener3 {

    /**
     * Created at most once, by the first config that carries a mode list; it stays null otherwise,
     * and a modeKey press then opens nothing.
     */
    RemoteModeDialog modeDialog;
    /**
     * A single picker shared by every index-type command; its tag holds the command type being
     * picked and is set just before each show.
     */
    RemoteDialog indexDialog;
    /**
     * Last config received; handleFeatureAction reads sizes and the mode list from it, so picker
     * buttons do nothing while it is null.
     */
    RemoteControlConfig status;
    /**
     * Read from the launching intent in onNewIntent2 and passed as the target of every outgoing
     * packet.
     */
    String remotePath;
    /**
     * Pixel width for line rows, computed in initViews; full-width rows ignore it.
     */
    int narrowRowWidth;
    /**
     * Top margin of 10 dp, in pixels, placed above every row except the first.
     */
    int rowMargin;
    @BindView(R.id.container)
    LinearLayout mContainer;

    /**
     * Handler() binds to the looper of the thread that creates the activity, so onResult can post
     * parsed packets here and all UI changes happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Command pushed by the peer: only an exit command is acted on, with a toast and
                // finish; other command types are ignored.
                case 252:
                    if (msg.obj != null) {
                        RemoteCommand command = (RemoteCommand) msg.obj;
                        if (command.getType() == RemoteCommand.CommandType.exit) {
                            showToastResTimed(R.string.remote_prompt_exit, 1);
                            finish();
                        }
                    }
                    break;
                // Non-blank message text from a RemoteResponse, logged and shown as an error
                // toast.
                case 253:
                    if (msg.obj != null) {
                        String err = (String) msg.obj;
                        HmLogger.logDebug(getClassTag(), "remote message:" + err);
                        showErrorToast(err);
                    }
                    break;
                // Capability config: removing the pending 255 message cancels the timeout armed in
                // getIp, so a late timeout cannot close a screen that did connect. Each further
                // config rebuilds the grid.
                case 254:
                    if (msg.obj != null) {
                        dismissLoading();
                        handler.removeMessages(255);
                        RemoteControlConfig config = (RemoteControlConfig) msg.obj;
                        showUI(config);
                    }
                    break;

                // Reached only when no config arrived within 10 seconds of getIp; the screen
                // closes.
                case 255:
                    HmLogger.logDebug(getClassTag(), "connect timeout");
                    dismissLoading();
                    showToastResTimed(R.string.connection_timeout, 1);
                    finish();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Both the title button and back press come here, so leaving needs the popup's confirm, which
     * the callback in initViews turns into finish.
     */
    private void showExitDialog() {
        getPopupDialog().setMessage(R.string.remote_exit);
        showPopup();
    }

    /**
     * Rebuilds the button area from a config. Toggle and picker features are collected in a fixed
     * order into sources and laid out three per row; then fixed rows follow for background,
     * background music, teleprompter, audio volume and playback, each only when enabled.
     */
    private void showUI(RemoteControlConfig config) {
        HmLogger.logDebug(getClassTag(), "remote showUI");
        this.status = config;
        // Clearing first lets a later config replace the grid instead of appending a second copy.
        mContainer.removeAllViews();
        List<RemoteCommand.CommandType> sources = new ArrayList<>();
        if (config.isLiveEnabled()) {
            sources.add(RemoteCommand.CommandType.live);
        }
        if (config.isRecordEnabled()) {
            sources.add(RemoteCommand.CommandType.record);
        }
        if (config.isFilterEnabled()) {
            sources.add(RemoteCommand.CommandType.filter);
        }
        if (config.isFullscreenEnabled()) {
            sources.add(RemoteCommand.CommandType.fullScreen);
        }
        if (config.isBeautyEnabled()) {
            sources.add(RemoteCommand.CommandType.beauty);
        }
        // A size of 0 still adds the button; pressing it then shows the no-logo toast in
        // handleFeatureAction.
        if (config.getLogoSize() >= 0) {
            sources.add(RemoteCommand.CommandType.logoIndex);
        }
        // A mode list takes priority over a mode count, so the two buttons never appear together;
        // the mode dialog is built only for the first config carrying a list.
        if (config.getModeList() != null) {
            sources.add(RemoteCommand.CommandType.modeKey);
            if (modeDialog == null) {
                showModeDialog(config.isVertical());
            }
        } else if (config.getModeSize() >= 0) {
            sources.add(RemoteCommand.CommandType.modeIndex);
        }
        if (config.getLogoVideoSize() >= 0) {
            sources.add(RemoteCommand.CommandType.logoVideoIndex);
        }
        if (config.isSwitchSourceEnabled()) {
            sources.add(RemoteCommand.CommandType.switchSource);
        }

        // leftover buttons (size % 3) fill a first row, the rest go three per row
        int top = sources.size() % 3;
        int rowOffset = 0;
        // Becomes true once any row has been added; passing !last marks the next row as first so
        // it gets no top margin.
        boolean last = false;
        if (top != 0) {
            View v = inflate3BtnRow();
            // This is always the first row in the emptied container, so it gets no top margin.
            addFullWidthRow(v, true);
            Btn3Holder h = new Btn3Holder(v);
            // With one leftover, the button sits in the right slot; the other two are INVISIBLE,
            // which keeps their space so the row stays aligned with the full rows below.
            if (top == 1) {
                h.btn1.setVisibility(View.INVISIBLE);
                h.btn2.setVisibility(View.INVISIBLE);
                final RemoteCommand.CommandType type = sources.get(0);
                int resId = iconFor(type);
                if (resId != -1) {
                    h.btn3.setImageResource(resId);
                }
                h.btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFeatureAction(type, RemoteCommand.CommandState.change);
                    }
                });
            } else if (top == 2) {
                h.btn2.setVisibility(View.INVISIBLE);
                final RemoteCommand.CommandType leftType = sources.get(0);
                int leftIcon = iconFor(leftType);
                if (leftIcon != -1) {
                    h.btn1.setImageResource(leftIcon);
                }
                h.btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFeatureAction(leftType, RemoteCommand.CommandState.change);
                    }
                });
                final RemoteCommand.CommandType rightType = sources.get(1);
                int rightIcon = iconFor(rightType);
                if (rightIcon != -1) {
                    h.btn3.setImageResource(rightIcon);
                }
                h.btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFeatureAction(rightType, RemoteCommand.CommandState.change);
                    }
                });
            } else {
                h.btn1.setVisibility(View.INVISIBLE);
                h.btn2.setVisibility(View.INVISIBLE);
                h.btn3.setVisibility(View.INVISIBLE);
            }
            last = true;
        }

        // Full rows start after the leftovers. Example: 7 sources give top = 1 and count = 2, so
        // the first row shows sources[0] on the right, then the loop takes indices 1–3 and 4–6
        // through rowOffset + top.
        int count = sources.size() / 3;
        for (int i = 0; i < count; i++) {
            View v = inflate3BtnRow();
            addFullWidthRow(v, !last);
            Btn3Holder h = new Btn3Holder(v);
            final RemoteCommand.CommandType leftType = sources.get(rowOffset + top);
            int leftIcon = iconFor(leftType);
            if (leftIcon != -1) {
                h.btn1.setImageResource(leftIcon);
            }
            h.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(leftType, RemoteCommand.CommandState.change);
                }
            });
            final RemoteCommand.CommandType middleType = sources.get(rowOffset + top + 1);
            int middleIcon = iconFor(middleType);
            if (middleIcon != -1) {
                h.btn2.setImageResource(middleIcon);
            }
            h.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(middleType, RemoteCommand.CommandState.change);
                }
            });
            final RemoteCommand.CommandType rightType = sources.get(rowOffset + top + 2);
            int rightIcon = iconFor(rightType);
            if (rightIcon != -1) {
                h.btn3.setImageResource(rightIcon);
            }
            h.btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(rightType, RemoteCommand.CommandState.change);
                }
            });
            rowOffset += 3;
            last = true;
        }
        // Background row: the outer buttons step with bgUD last and next, while the middle one
        // opens the index picker through onFeatureClick; a size of 0 still shows the row, and the
        // picker then shows the no-background toast.
        if (config.getBgSize() >= 0) {
            View v = inflateLineRow();
            addNarrowRow(v, !last);
            LineHolder h = new LineHolder(v);
            h.btn1Img.setImageResource(R.drawable.ic_remote_last);
            h.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.bgUD, RemoteCommand.CommandState.last);
                }
            });
            h.btn2Img.setImageResource(iconFor(RemoteCommand.CommandType.bgIndex));
            h.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFeatureClick(RemoteCommand.CommandType.bgIndex);
                }
            });
            h.btn3Img.setImageResource(R.drawable.ic_remote_last);
            h.btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.bgUD, RemoteCommand.CommandState.next);
                }
            });
            last = true;
        }
        // Five-way pad: center sends bgmPlay change, top and bottom send bgmVolumeSize next and
        // last, left and right send bgmUD last and next.
        if (config.isBgmEnabled()) {
            View v = inflate5BtnRow();
            addFullWidthRow(v, !last);
            Btn5Holder h = new Btn5Holder(v);
            h.center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.bgmPlay, RemoteCommand.CommandState.change);
                }
            });
            h.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.bgmVolumeSize, RemoteCommand.CommandState.next);
                }
            });
            h.bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.bgmVolumeSize, RemoteCommand.CommandState.last);
                }
            });
            h.left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.bgmUD, RemoteCommand.CommandState.last);
                }
            });
            h.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.bgmUD, RemoteCommand.CommandState.next);
                }
            });
            last = true;
        }
        // The middle button shows the teleprompterUD icon but sends teleprompterRoll change; the
        // outer buttons send teleprompterUD last and next.
        if (config.isTeleprompterEnabled()) {
            View v = inflateLineRow();
            addNarrowRow(v, !last);
            LineHolder h = new LineHolder(v);
            h.btn1Img.setImageResource(R.drawable.ic_remote_last);
            h.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.teleprompterUD, RemoteCommand.CommandState.last);
                }
            });
            h.btn2Img.setImageResource(iconFor(RemoteCommand.CommandType.teleprompterUD));
            h.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.teleprompterRoll, RemoteCommand.CommandState.change);
                }
            });
            h.btn3Img.setImageResource(R.drawable.ic_remote_last);
            h.btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.teleprompterUD, RemoteCommand.CommandState.next);
                }
            });
            last = true;
        }
        // The middle slot only shows an icon and gets no click listener; the outer buttons send
        // audioVolumeSize last and next.
        if (config.isAudioSizeEnabled()) {
            View v = inflateLineRow();
            addNarrowRow(v, !last);
            LineHolder h = new LineHolder(v);
            h.btn1Img.setImageResource(R.drawable.ic_remote_volume_sub);
            h.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.audioVolumeSize, RemoteCommand.CommandState.last);
                }
            });
            h.btn2Img.setImageResource(iconFor(RemoteCommand.CommandType.audioVolumeSize));
            h.btn3Img.setImageResource(R.drawable.ic_remote_volume_add);
            h.btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.audioVolumeSize, RemoteCommand.CommandState.next);
                }
            });
            last = true;
        }
        // Uses the text variant: the left button sends playBack change, and the right one goes
        // through onFeatureClick, so playBackDo reaches the default case and is sent with value
        // -1. As the final row, it leaves last unchanged.
        if (config.isPlaybackEnabled()) {
            View v = inflateLineTextRow();
            addNarrowRow(v, !last);
            LineTextHolder h = new LineTextHolder(v);
            h.btn1Img.setImageResource(iconFor(RemoteCommand.CommandType.playBack));
            h.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFeatureAction(RemoteCommand.CommandType.playBack, RemoteCommand.CommandState.change);
                }
            });
            h.btn2.setText(R.string.cache_recorder_tag);
            h.btn3Img.setImageResource(iconFor(RemoteCommand.CommandType.playBackDo));
            h.btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFeatureClick(RemoteCommand.CommandType.playBackDo);
                }
            });
        }
    }

    /**
     * Adds a row as wide as the container; first suppresses the top margin so the first row sits
     * flush with the top.
     */
    private void addFullWidthRow(View v, boolean first) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!first) {
            params.setMargins(0, rowMargin, 0, 0);
        }
        mContainer.addView(v, params);
    }

    /**
     * Same as addFullWidthRow but narrowRowWidth wide, so initViews must have set that width
     * before showUI runs.
     */
    private void addNarrowRow(View v, boolean first) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(narrowRowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!first) {
            params.setMargins(0, rowMargin, 0, 0);
        }
        mContainer.addView(v, params);
    }

    /**
     * Item clicks cast the item object to int, so items must carry an Integer or the cast throws,
     * and the value is sent with the command type read from the dialog tag, which
     * handleFeatureAction sets before each show.
     */
    private void setupIndexDialog() {
        indexDialog = new RemoteDialog(this);
        indexDialog.getAdapter().setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                int value = (int) obj;
                RemoteCommand.CommandType type = (RemoteCommand.CommandType) indexDialog.getTag();
                sendCommand(type, value);
            }
        });
    }

    /**
     * Picked key strings are sent as modeKey text commands and null picks are dropped; vertical
     * chooses setupRemoteList over setupModeList.
     */
    private void showModeDialog(boolean vertical) {
        modeDialog = new RemoteModeDialog(this);
        modeDialog.setListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                String keyMode = (String) obj;
                if (keyMode != null) {
                    sendStringCommand(RemoteCommand.CommandType.modeKey, keyMode);
                }
            }
        });
        if (vertical) {
            modeDialog.setupRemoteList();
        } else {
            modeDialog.setupModeList();
        }
    }

    /**
     * Passing a null state makes the default branch of handleFeatureAction send -1.
     */
    private void onFeatureClick(RemoteCommand.CommandType type) {
        handleFeatureAction(type, null);
    }

    /**
     * modeKey and the index types open a picker instead of sending: nothing happens while status
     * is null, an empty list or a size of 0 shows an error toast, and a positive size opens
     * indexDialog, titled for the type, with that many items. Every other type is sent at once
     * with state.getValue(), or -1 when state is null.
     */
    private void handleFeatureAction(RemoteCommand.CommandType type, RemoteCommand.CommandState state) {
        switch (type) {
            case modeKey:
                if (status != null) {
                    List<PlayModeInfo> modeList = status.getModeList();
                    if (modeList != null && modeList.size() > 0) {
                        if (modeDialog != null) {
                            HmLogger.logDebug(getClassTag(), "show mode size=" + status.getModeList().size());
                            modeDialog.updateList(status.getModeList());
                            DialogHelper.showDialogSafely(modeDialog);
                        }
                    } else {
                        showErrorToastRes(R.string.remote_toast_no_mode);
                    }
                }
                break;
            case logoIndex:
                if (status != null) {
                    int size = status.getLogoSize();
                    if (size > 0) {
                        if (indexDialog != null) {
                            indexDialog.setTag(type);
                            indexDialog.showItems(getString(R.string.remote_tag_logo), size);
                            DialogHelper.showDialogSafely(indexDialog);
                        }
                    } else {
                        showErrorToastRes(R.string.remote_toast_no_logo);
                    }
                }
                break;
            case modeIndex:
                if (status != null) {
                    int size = status.getModeSize();
                    if (size > 0) {
                        if (indexDialog != null) {
                            indexDialog.setTag(type);
                            indexDialog.showItems(getString(R.string.remote_tag_mode), size);
                            DialogHelper.showDialogSafely(indexDialog);
                        }
                    } else {
                        showErrorToastRes(R.string.remote_toast_no_mode);
                    }
                }
                break;
            case logoVideoIndex:
                if (status != null) {
                    int size = status.getLogoVideoSize();
                    if (size > 0) {
                        if (indexDialog != null) {
                            indexDialog.setTag(type);
                            indexDialog.showItems(getString(R.string.remote_tag_video), size);
                            DialogHelper.showDialogSafely(indexDialog);
                        }
                    } else {
                        showErrorToastRes(R.string.remote_toast_no_video);
                    }
                }
                break;
            case bgIndex:
                if (status != null) {
                    int size = status.getBgSize();
                    if (size > 0) {
                        if (indexDialog != null) {
                            indexDialog.setTag(type);
                            indexDialog.showItems(getString(R.string.remote_tag_bg), size);
                            DialogHelper.showDialogSafely(indexDialog);
                        }
                    } else {
                        showErrorToastRes(R.string.remote_toast_no_bg);
                    }
                }

                break;
            default:
                sendCommand(type, state == null ? -1 : state.getValue());
                break;
        }
    }

    /**
     * Returns -1 for types without an icon, such as bgUD or bgmPlay; the grid rows in showUI skip
     * setImageResource when they get -1.
     */
    private int iconFor(RemoteCommand.CommandType type) {
        switch (type) {
            case modeIndex:
            case modeKey:
                return R.drawable.ic_remote_mode;
            case logoIndex:
                return R.drawable.ic_remote_logo;
            case bgIndex:
                return R.drawable.ic_remote_bg;
            case live:
                return R.drawable.ic_remote_live;
            case record:
                return R.drawable.ic_remote_record;
            case filter:
                return R.drawable.ic_remote_person;
            case fullScreen:
                return R.drawable.ic_remote_fullscreen;
            case beauty:
                return R.drawable.ic_remote_beauty;
            case teleprompterUD:
                return R.drawable.ic_remote_teleprompter;
            case playBackDo:
                return R.drawable.ic_remote_playback;
            case playBack:
                return R.drawable.ic_remote_power;
            case audioVolumeSize:
                return R.drawable.ic_remote_audio;
            case logoVideoIndex:
                return R.drawable.ic_remote_video;
            case switchSource:
                return R.drawable.ic_remote_switch;
            default:
                return -1;
        }
    }

    /**
     * The row is inflated without a parent, so its root layout attributes from XML are dropped;
     * addFullWidthRow and addNarrowRow supply the params instead.
     */
    private View inflate3BtnRow() {
        return LayoutInflater.from(RemoteActivity.this).inflate(R.layout.view_remote_3btns, null);
    }

    private View inflate5BtnRow() {
        return LayoutInflater.from(RemoteActivity.this).inflate(R.layout.view_remote_5btns, null);
    }

    private View inflateLineRow() {
        return LayoutInflater.from(RemoteActivity.this).inflate(R.layout.view_remote_line, null);
    }

    private View inflateLineTextRow() {
        return LayoutInflater.from(RemoteActivity.this).inflate(R.layout.view_remote_line_with_text, null);
    }

    /**
     * Drops the press when checkClickInterval returns false and does nothing while service is
     * null; otherwise builds a numeric command addressed to remotePath and sends it.
     */
    private void sendCommand(RemoteCommand.CommandType type, int value) {
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.sendMqMessage(RemoteControlPackets.createCommand(remotePath, type, value));
            HmLogger.logDebug(getClassTag(), "send cmd:" + type.toString() + ">" + value);
        }
    }

    /**
     * Same gating as sendCommand, but the payload is text; showModeDialog uses it for mode keys.
     */
    private void sendStringCommand(RemoteCommand.CommandType type, String value) {
        if (!checkClickInterval()) {
            return;
        }
        if (service != null) {
            service.sendMqMessage(RemoteControlPackets.createTextCommand(remotePath, type, value));
            HmLogger.logDebug(getClassTag(), "send cmd:" + type.toString() + ">" + value);
        }
    }

    /**
     * Forwards only the three recognised packet kinds to the handler; a null parse result, an
     * unknown type or a blank response text is dropped. Posting instead of acting here keeps all
     * UI work on the handler's thread.
     */
    @Override
    public void onResult(ChatMessage msg) {
        Object o = RemoteControlPackets.parsePacket(msg);
        if (o != null) {
            if (o instanceof RemoteControlConfig) {
                RemoteControlConfig status = (RemoteControlConfig) o;
                sendMessageWithObj(handler, 254, status);
            } else if (o instanceof RemoteResponse) {
                RemoteResponse info = (RemoteResponse) o;
                if (!AppUtils.isBlank(info.getMessage())) {
                    sendMessageWithObj(handler, 253, info.getMessage());
                }
            } else if (o instanceof RemoteCommand) {
                RemoteCommand command = (RemoteCommand) o;
                sendMessageWithObj(handler, 252, command);
            }
        }
    }

    /**
     * Removes this listener from MessageHub, undoing the registration made in getId.
     */
    @Override
    public void onCreate2() {
        MessageHub.getInstance().removeListener(this);
    }

    /**
     * Returns the layout resource id activity_remote.
     */
    @Override
    public int getBitrate() {
        return R.layout.activity_remote;
    }

    @Override
    public void getId() {
        MessageHub.getInstance().addListener(this);
    }

    /**
     * Arms the 255 timeout, requests capabilities and shows loading. When service is null, none of
     * this happens, and the loading view and the timeout never appear.
     */
    @Override
    public void getIp() {
        if (service != null) {
            handler.sendEmptyMessageDelayed(255, 10000);
            service.sendMqMessage(RemoteControlPackets.createDefaultCommand(remotePath, RemoteCommand.CommandType.getCapacity));
            showLoading();
        }
    }

    /**
     * The narrow row width is the screen width minus half of the space left after three button
     * heights, using integer division. Example: screen 1080 px and button height 200 px give
     * maxWidth 600, sub = 480 / 4 * 2 = 240, narrowRowWidth 840.
     */
    @Override
    protected void initViews() {
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View v) {
                showExitDialog();
            }
        });
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int maxWidth = DensityUtils.dimenToPx(this, R.dimen.remote_btn_height) * 3;
        int sub = (screenWidth - maxWidth) / 4 * 2;
        narrowRowWidth = screenWidth - sub;
        if (narrowRowWidth <= 0) {
            narrowRowWidth = maxWidth;
        }
        rowMargin = DensityUtils.dpToPx(this, 10.0F);
        setupIndexDialog();
        // Callback for the exit popup: confirm dismisses it and finishes the activity, cancel only
        // dismisses it.
        setPopupCallback(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, Object obj) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel(Dialog dialog, Object obj) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Every packet built later uses remotePath; if the intent lacks the extra, getStringExtra
     * leaves it null.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        remotePath = intent.getStringExtra(IntentKey.path.getKey());
        HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.F_DRemoteControl);
    }

    /**
     * Does not call super, so back never closes the screen directly; only the popup's confirm
     * does.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Holds the three ImageView slots of a view_remote_3btns row, which showUI fills with icons or
     * hides.
     */
    static class Btn3Holder extends AdapterViewHolder {
        @BindView(R.id.btn1)
        ImageView btn1;
        @BindView(R.id.btn2)
        ImageView btn2;
        @BindView(R.id.btn3)
        ImageView btn3;

        public Btn3Holder(View view) {
            super(view);
        }
    }

    /**
     * Holds a line row: listeners go on the btn1..btn3 containers and icons on the separate *_Img
     * views.
     */
    static class LineHolder extends AdapterViewHolder {
        @BindView(R.id.btn1)
        View btn1;
        @BindView(R.id.btn2)
        View btn2;
        @BindView(R.id.btn3)
        View btn3;
        @BindView(R.id.btn1_img)
        ImageView btn1Img;
        @BindView(R.id.btn2_img)
        ImageView btn2Img;
        @BindView(R.id.btn3_img)
        ImageView btn3Img;

        public LineHolder(View view) {
            super(view);
        }
    }

    /**
     * Like LineHolder, but the middle slot is a TextView label with no icon and no click listener.
     */
    static class LineTextHolder extends AdapterViewHolder {
        @BindView(R.id.btn1)
        View btn1;
        @BindView(R.id.btn2)
        TextView btn2;
        @BindView(R.id.btn3)
        View btn3;
        @BindView(R.id.btn1_img)
        ImageView btn1Img;
        @BindView(R.id.btn3_img)
        ImageView btn3Img;

        public LineTextHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the five-way pad used by the background-music row.
     */
    static class Btn5Holder extends AdapterViewHolder {
        @BindView(R.id.btn_top)
        ImageView top;
        @BindView(R.id.btn_bottom)
        ImageView bottom;
        @BindView(R.id.btn_left)
        ImageView left;
        @BindView(R.id.btn_right)
        ImageView right;
        @BindView(R.id.btn_center)
        ImageView center;

        public Btn5Holder(View view) {
            super(view);
        }
    }
}
