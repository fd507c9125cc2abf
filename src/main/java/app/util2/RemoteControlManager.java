/*
 * Links a director activity to a remote controller through the service's message queue. The
 * constructor registers a PLAY_MODE broadcast receiver and, depending on config flags, message-hub
 * and VIP listeners. attach must follow to supply the Handler that posted callbacks need, and
 * release undoes the registrations, sends an exit to the remote and nulls host, service and
 * handler. An incoming command stores its message's to key in remoteKey, which state pushes and
 * the exit command then use. Broadcast mode indexes become DirectorScene picks for the session
 * listener, and timeout messages raise the host's shared confirm dialog, whose button handlers
 * branch on its type.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.remotecontrol.RemoteCommand;
import com.hm.live.ui.activity.remotecontrol.RemoteControlPackets;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;

import java.util.List;
import java.util.Map;

import app.audio.type.InputType;
import app.base2.BaseActivity;
import app.config2.AppConfig;
import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.crop.PptManager;
import app.listener.MessageHub;
import app.listener.ResetListener;
import app.listener.ResultListener3;
import app.listener.SingleStringListener;
import app.listener.VipEventDispatcher;
import app.live.model.FeatureType;
import app.manager.ActivityStack;
import app.manager.IntentHelper;
import app.messaging.ChatMessage;
import app.messaging.RoutingKey;
import app.model3.CustomModeStore;
import app.model3.IntentKey;
import app.model3.ListUtils;
import app.model3.RoomType;
import app.scene.SceneConfig;
import app.stream.SourceRecord;
import app.util3.HmLogger;

/**
 * 遥控管理
 */
public class RemoteControlManager implements ResultListener3, SingleStringListener, ResetListener {

    private final static String TAG = "s9.g0";
    /**
     * Owning activity: it holds the receiver registration and provides the shared popup dialog;
     * release clears it, after which methods that check host do nothing.
     */
    BaseActivity host;
    SnService service;
    /**
     * Set only by attach; until then onReset and onSingleStringChanged drop their events.
     */
    Handler handler;

    /**
     * Pay dialog from openRemoteControl; onSingleStringChanged matches incoming keys against it
     * and release dismisses it.
     */
    ConfirmDialog promptDialog;
    RemoteSessionListener playModeListener;
    RemoteCommandListener commandListener;
    /**
     * Layout that goes into every data message; it stays null until setScreenType is called.
     */
    DirectorLayout screenType;
    private PlayModeReceiver playModeReceiver;
    /**
     * Chooses CustomModeStore over ListUtils in getModeByIndex and is passed to PptManager in
     * attach, so it must be set before attach to reach the PPT manager.
     */
    boolean useNewModes = false;
    PptManager pptManager;
    /**
     * Upper bound for broadcast indexes; at the default 0 every index maps to null, so setMaxMode
     * must run before broadcasts can select a mode.
     */
    int maxMode;
    /**
     * Key from the to field of the last received command; state pushes and the exit command go to
     * it and are skipped while it is null.
     */
    String remoteKey;

    /**
     * Registers the receiver first (skipped when its config flag is off), then the hub and VIP
     * listeners under their flags; release removes each one under the same flags.
     */
    public RemoteControlManager(BaseActivity host) {
        this.host = host;
        this.service = SnApplication.getInstance().getSnService();
        registerPlayModeReceiver();
        if (AppConfig.remoteMessagingEnabled) {
            MessageHub.getInstance().addListener(this);
        }
        if (AppConfig.vipEnabled) {
            VipEventDispatcher.getInstance().registerListener(this);
        }
    }

    /**
     * Requires login, then opens DialogQRCode with the remote-control key as the url extra, a tip
     * text and flag false; nothing opens when there is no service or no key.
     */
    private void showQrCodeDialog(Activity activity) {
        if (!LiveUtils.requireLogin(activity)) {
            return;
        }
        String remoteKey = getRemoteKey();
        HmLogger.logDebug(TAG, "getMqRemoteKey=" + remoteKey);
        if (remoteKey != null) {
            Intent intent = new Intent(activity, DialogQRCode.class);
            intent.putExtra(IntentKey.url.getKey(), remoteKey);
            intent.putExtra(IntentKey.desc.getKey(), activity.getString(R.string.remote_dialog_tips));
            intent.putExtra(IntentKey.flag.getKey(), false);
            activity.startActivity(intent);
        }
    }

    /**
     * Reuses the host's single popup dialog and fills it in for the given timeout type; any other
     * type leaves it untouched. The type is stored last so onTimeoutHelpClick and
     * onTimeoutCancelClick can read it back and know a timeout prompt is showing.
     */
    private void showTimeoutDialog(int type) {
        ConfirmDialog dialog = null;
        if (host != null) {
            dialog = host.getPopupDialog();
        }
        if (dialog != null) {
            switch (type) {
                // stream has timed out
                case 9997:
                    dialog.setMessage(R.string.dy_room_prompt_stream_has_timeout_db);
                    dialog.setNegativeText(R.string.dy_room_prompt_view_left_btn_text);
                    dialog.setPositiveText(R.string.exit);
                    dialog.setType(0);
                    dialog.setType(type);
                    dialog.show();
                    break;
                // first play timed out
                case 9998:
                    dialog.setMessage(R.string.dy_room_prompt_timeout_db);
                    dialog.setNegativeText(R.string.dy_room_prompt_view_left_btn_text);
                    dialog.setPositiveText(R.string.exit);
                    dialog.setType(0);
                    dialog.setType(type);
                    dialog.show();
                    break;
            }
        }
    }

    private void unregisterPlayModeReceiver() {
        if (playModeReceiver != null && host != null) {
            host.unregisterReceiver(playModeReceiver);
        }
    }

    /**
     * Maps index 1 to 4 to a scene from whichever store useNewModes selects; indexes of 0, below
     * 0, above 4 or above maxMode give null. Example: with maxMode 3, index 4 returns null before
     * the switch, while index 2 with useNewModes false returns ListUtils.toScene(ListUtils.mode2).
     * Index 4 in the old store reads ListUtils.mode29.
     */
    private DirectorScene getModeByIndex(int index) {
        if (index > maxMode) {
            return null;
        }
        DirectorScene mode = null;
        switch (index) {
            case 1:
                if (useNewModes) {
                    mode = CustomModeStore.toScene(CustomModeStore.mode1);
                } else {
                    mode = ListUtils.toScene(ListUtils.mode1);
                }
                break;
            case 2:
                if (useNewModes) {
                    mode = CustomModeStore.toScene(CustomModeStore.mode2);
                } else {
                    mode = ListUtils.toScene(ListUtils.mode2);
                }
                break;
            case 3:
                if (useNewModes) {
                    mode = CustomModeStore.toScene(CustomModeStore.mode3);
                } else {
                    mode = ListUtils.toScene(ListUtils.mode3);
                }
                break;
            case 4:
                if (useNewModes) {
                    mode = CustomModeStore.toScene(CustomModeStore.mode4);
                } else {
                    mode = ListUtils.toScene(ListUtils.mode29);
                }
                break;
        }
        return mode;
    }

    /**
     * Returns null once release has cleared the service.
     */
    private String getRemoteKey() {
        if (service != null) {
            return service.getMqKey(RoutingKey.KeyType.RemoteControl);
        }
        return null;
    }

    private void registerPlayModeReceiver() {
        if (!AppConfig.playModeReceiverEnabled) {
            return;
        }
        playModeReceiver = new PlayModeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hm.live.action.PLAY_MODE");
        if (host != null) {
            host.registerReceiver(playModeReceiver, filter);
        }
    }

    /**
     * Every outgoing packet passes through here; after release nulls the service, packets are
     * dropped without notice.
     */
    private void sendCommand(ChatMessage message) {
        if (service != null) {
            service.sendMqMessage(message);
        }
    }

    private void sendExitCommand(String target) {
        ChatMessage message = RemoteControlPackets.createCommand(target, RemoteCommand.CommandType.exit);
        sendCommand(message);
    }

    /**
     * Checks run in order: login first, then, with VIP on, the VIP state must be ready (otherwise
     * a toast) and the feature allowed (otherwise a pay dialog kept in promptDialog); only after
     * all of them does the QR dialog open.
     */
    public void openRemoteControl(Activity activity) {
        if (!LiveUtils.requireLogin(activity)) {
            return;
        }
        if (AppConfig.vipEnabled) {
            if (!VipHelper.isVipStateReady()) {
                ToastUtils.showToastByResId(R.string.vip_state_fail);
                return;
            }
            if (!VipHelper.hasVipAccess(FeatureType.RemoteControl)) {
                promptDialog = VipHelper.createPayDialog(activity, FeatureType.RemoteControl);
                return;
            }
        }
        showQrCodeDialog(activity);
    }

    /**
     * Returns true when a Word_HM source was handled by showing the PPT dialog, so the caller can
     * skip its own handling; returns false if attach never created pptManager.
     */
    public boolean handleWordKeyEvent(SourceRecord record) {
        if (record != null && record.getVideoSource() == InputType.Word_HM) {
            if (pptManager != null) {
                pptManager.showDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReset() {
        // Posts the callback so onRemoteReady runs on the handler's thread; before attach or after
        // release the reset is dropped.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playModeListener != null) {
                        playModeListener.onRemoteReady();
                    }
                }
            });
        }
    }

    @Override
    public void onResult(ChatMessage message) {
        Object packet = RemoteControlPackets.parsePacket(message);
        if (packet != null) {
            if (packet instanceof RemoteCommand) {
                RemoteCommand cmd = (RemoteCommand) packet;
                HmLogger.logDebug(TAG, "cmd:" + cmd.getType() + "," + cmd.getValue() + "," + cmd.getValueString());
                remoteKey = message.getTo();
                if (commandListener != null) {
                    commandListener.onRemoteCommand(message.getTo(), cmd);
                }
            }
        }
    }

    @Override
    public void onSingleStringChanged(final String key) {
        // Runs on the handler thread. If VipHelper.isDialogMessage matches the key to the pending
        // pay dialog, it opens the QR dialog on the top registered activity, which is the step
        // openRemoteControl skipped when it showed that dialog.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (VipHelper.isDialogMessage(promptDialog, key)) {
                        Activity activity = ActivityStack.getInstance().getTopRegisteredActivity();
                        if (activity != null) {
                            showQrCodeDialog(activity);
                        }
                    }
                }
            });
        }
    }

    public PptManager getPptManager() {
        return pptManager;
    }

    /**
     * Both codes tell the session listener about the timeout and then raise the prompt: the first
     * uses type 9997 (stream timed out), the second type 9998 (first play timed out).
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1048573:
                if (playModeListener != null) {
                    playModeListener.onStreamTimeout();
                }
                showTimeoutDialog(9997);
                break;
            case 1048574:
                if (playModeListener != null) {
                    playModeListener.onStreamTimeout();
                }
                showTimeoutDialog(9998);
                break;
        }
    }

    /**
     * Adds the PPT source to the caller's list only when a manager with PPT info exists, so the
     * list passed in must be mutable.
     */
    public void addPptSource(List<SourceRecord> sources) {
        if (pptManager != null && pptManager.getPptInfo() != null) {
            HmLogger.logDebug(TAG, "initAddSource:PPT");
            sources.add(pptManager.getPptInfo());
        }
    }

    /**
     * Opens the help page in a browser only while the popup holds a timeout type; returns false
     * either way.
     */
    public boolean onTimeoutHelpClick(Dialog dialog, Object extra) {
        if (host != null) {
            ConfirmDialog confirmDialog = host.getPopupDialog();
            int type = confirmDialog.getType();
            if (type == 9997 || type == 9998) {
                IntentHelper.openBrowser(host, "http://vendor.example/dyzb.html");
            }
        }
        return false;
    }

    /**
     * For a timeout prompt, tells the session listener the user cancelled; prompts of any other
     * type are ignored.
     */
    public boolean onTimeoutCancelClick(Dialog dialog, Object extra) {
        if (host != null) {
            ConfirmDialog confirmDialog = host.getPopupDialog();
            int type = confirmDialog.getType();
            if (type == 9997 || type == 9998) {
                if (playModeListener != null) {
                    playModeListener.onDialogCancel();
                }
            }
        }
        return false;
    }

    /**
     * The exit command is sent while service is still set, before the fields are nulled at the
     * end. It goes out only if a command listener exists and some command has set remoteKey. A
     * later attach would fail on the null host.
     */
    public void release() {
        if (pptManager != null) {
            pptManager.release();
        }
        if (AppConfig.vipEnabled) {
            VipEventDispatcher.getInstance().unregisterListener(this);
        }
        if (AppConfig.remoteMessagingEnabled) {
            MessageHub.getInstance().removeListener(this);
            if (commandListener != null && remoteKey != null) {
                sendExitCommand(remoteKey);
            }
            if (promptDialog != null) {
                DialogHelper.dismissDialog(promptDialog);
            }
        }
        unregisterPlayModeReceiver();
        host = null;
        service = null;
        handler = null;
    }

    public void onWordReleased(SourceRecord record) {
        if (record != null && record.getVideoSource() == InputType.Word_HM) {
            if (pptManager != null) {
                pptManager.resetDialog();
            }
        }
    }

    /**
     * Wraps text in a packet of the given command type, addressed from the sender to the target.
     */
    public void sendRemoteMessage(String target, String from, RemoteCommand.CommandType type, String msg) {
        HmLogger.logDebug(TAG, "send message:" + msg);
        ChatMessage message = RemoteControlPackets.createTextMessage(target, from, type, msg);
        sendCommand(message);
    }

    /**
     * Sends nothing until a received command has set remoteKey; the current time in milliseconds
     * is used as the source key.
     */
    public void sendRemoteState(int value, List<DirectorScene> modes, Map<String, CustomPlayModeRecord> selectMode) {
        if (remoteKey != null) {
            HmLogger.logDebug(TAG, "send remote: logoSize=" + value);
            ChatMessage message = RemoteControlPackets.createDataMessage(remoteKey, "" + System.currentTimeMillis(), screenType, value, modes, selectMode);
            sendCommand(message);
        }
    }

    /**
     * Reduces the scene configs to a scene list through selectModes, then sends it through
     * sendRemoteState.
     */
    public void sendRemoteStateWithItems(int value, Map<String, CustomPlayModeRecord> selectMode, List<SceneConfig> sceneConfigs) {
        List<DirectorScene> modes = RemoteControlPackets.selectModes(sceneConfigs);
        sendRemoteState(value, modes, selectMode);
    }

    /**
     * Builds the same data packet as sendRemoteState, but with an explicit target and source, so
     * it does not depend on remoteKey.
     */
    public void sendRemoteItems(String targetKey, String sourceKey, int value, List<DirectorScene> modes, Map<String, CustomPlayModeRecord> selectMode) {
        HmLogger.logDebug(TAG, "send remote: logoSize=" + value);
        ChatMessage message = RemoteControlPackets.createDataMessage(targetKey, sourceKey, screenType, value, modes, selectMode);
        sendCommand(message);
    }

    public void sendRemoteItemsWithInfo(String targetKey, String sourceKey, int value, Map<String, CustomPlayModeRecord> selectMode, List<SceneConfig> sceneConfigs) {
        List<DirectorScene> modes = RemoteControlPackets.selectModes(sceneConfigs);
        sendRemoteItems(targetKey, sourceKey, value, modes, selectMode);
    }

    public void setScreenType(DirectorLayout screenType) {
        this.screenType = screenType;
    }

    /**
     * Must run after construction and before any posted callback or PPT feature is used. It stores
     * the handler and, when PPT is enabled, creates the PptManager with the current useNewModes.
     * With push rooms enabled it reads the room type extra; valueOf throws
     * IllegalArgumentException for a name that is not in RoomType.
     */
    public void attach(Handler handler) {
        this.handler = handler;
        if (AppConfig.pushRoomEnabled) {
            Intent intent = host.getIntent();
            IntentKey pushRoomType = IntentKey.pushRoomType;
            if (intent.hasExtra(pushRoomType.getKey())) {
                RoomType roomType = RoomType.valueOf(intent.getStringExtra(pushRoomType.getKey()));
                if (roomType == RoomType.douyin) {
                    intent.hasExtra(IntentKey.pushRoomData.getKey());
                }
            }
        }
        if (AppConfig.pptEnabled) {
            pptManager = new PptManager(host, handler, useNewModes);
        }
    }

    public void setMaxMode(int maxMode) {
        this.maxMode = maxMode;
    }

    public void setCommandListener(RemoteCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    public void setPlayModeListener(RemoteSessionListener playModeListener) {
        this.playModeListener = playModeListener;
    }

    public void setUseNewModes(boolean use) {
        this.useNewModes = use;
    }

    /**
     * Callbacks to the director screen: a mode picked by broadcast, a timeout, a cancel on the
     * timeout prompt, and onReset.
     */
    public interface RemoteSessionListener {

        void onModeSelected(DirectorScene scene);

        void onStreamTimeout();

        void onDialogCancel();

        void onRemoteReady();
    }

    /**
     * Receives each parsed remote command together with the to key of its message.
     */
    public interface RemoteCommandListener {

        void onRemoteCommand(String target, RemoteCommand command);
    }

    /**
     * Turns the PLAY_MODE broadcast's int extra mode into a scene; a missing extra reads as -1 and
     * is ignored, as is any index that getModeByIndex maps to null.
     */
    public class PlayModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hm.live.action.PLAY_MODE")) {
                int value = intent.getIntExtra("mode", -1);
                if (value != -1) {
                    DirectorScene mode = getModeByIndex(value);
                    if (mode != null) {
                        if (playModeListener != null) {
                            playModeListener.onModeSelected(mode);
                        }
                    }
                }
            }
        }
    }

}
