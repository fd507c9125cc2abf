package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.meeting.MeettingDirectorLiveActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.sn.stream.model.Division1p2Info;
import com.sn.stream.model.SubSourceBoxRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.audio.type.DeviceType;
import app.audio.type.InputType;
import app.audio.type.ShapeFilter;
import app.base.LiveManager;
import app.config3.DirectorLayout;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.model.FeatureType;
import app.manager.PrivilegeManager;
import app.model3.OutputResolution;
import app.render.SubSourceBoxCache;
import app.stream.SourceRecord;
import app.stream.StreamSession;
import app.task2.ExecCouponExchangeTask;
import app.util2.VipHelper;

/**
 * The directors' video settings, sound-card, division and picture dialogs open and apply what the user sets (the
 * video settings also crop a source and give it a shape); the meeting's resolution dialog refuses an SVIP
 * resolution to a VIP member.
 */
@RunWith(RobolectricTestRunner.class)
public class CropDialogsTest {

    @Test
    public void soundCardDialogAppliesAChannelVolumeAndShowsItNextTime() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SoundCardDialog dialog = new SoundCardDialog(screen);
        dialog.show();
        SeekBar mic = dialog.findViewById(R.id.mic_seekbar);
        mic.setProgress(20);
        shadowOf(mic).getOnSeekBarChangeListener().onStopTrackingTouch(mic);
        dialog.dismiss();

        SoundCardDialog again = new SoundCardDialog(screen);
        again.show();
        assertEquals(20, ((SeekBar) again.findViewById(R.id.mic_seekbar)).getProgress());
        assertEquals(8, ((SeekBar) again.findViewById(R.id.line_seekbar)).getProgress());
    }

    @Test
    public void divisionDialogStepsTheDivisionAndHandsItOnConfirm() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DivisionDialog dialog = new DivisionDialog(screen, DirectorLayout.Horizontal);
        Division1p2Info[] applied = new Division1p2Info[1];
        dialog.setListener(new DivisionDialog.DivisionListener() {
            @Override
            public void onPositive(Dialog d) {
                applied[0] = dialog.collectInfo();
            }

            @Override
            public void onNegative(Dialog d) {
            }
        });
        Division1p2Info current = new Division1p2Info();
        current.setAngle(30);
        current.setTranslation(-0.3f);
        current.setThickness(0.5f);
        dialog.showWithInfo(current);

        dialog.findViewById(R.id.angle_add).performClick();
        dialog.findViewById(R.id.translation_add).performClick();
        dialog.findViewById(R.id.thickness_sub).performClick();
        dialog.findViewById(R.id.prompt_btn_right).performClick();

        assertEquals(31f, applied[0].getAngle(), 0.001f);
        assertEquals(-0.2f, applied[0].getTranslation(), 0.001f);
        assertEquals(0.4f, applied[0].getThickness(), 0.001f);
    }

    @Test
    public void videoSettingsDialogMutesAndSetsTheVolumeOfASource() throws InterruptedException {
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        bindSnService(app);
        String url = "rtsp://127.0.0.1:8554/live/cam4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null), new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord input = new SourceRecord();
        input.setTag("cam4");
        input.setVideoSource(InputType.Rtsp);
        input.setUrl(url);
        StreamSession sound = new StreamSession(DeviceType.LocalRtmpService, "cam4");
        input.setAudioSrcRecord(sound);
        LiveManager.getInstance(app).addVideoSource2(0, input);
        idleEngine();

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSettingsDialog dialog = new VideoSettingsDialog(screen);
        dialog.setMode(DirectorLayout.Line8);
        dialog.showSettings(input, new Point(0, 0));
        dialog.show();
        dialog.findViewById(R.id.audio_mute_btn).performClick();
        idleEngine();
        assertEquals(true, sound.isPaused());
        dialog.findViewById(R.id.audio_mute_btn).performClick();
        SeekBar volume = dialog.findViewById(R.id.seekbar);
        volume.setProgress(7);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 7, true);
        idleEngine();
        assertEquals(false, sound.isPaused());
        assertEquals(7, sound.getLevel());
    }

    @Test
    public void videoSettingsDialogPausesAPlayingFile() throws InterruptedException {
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        bindSnService(app);
        String url = "file:///sdcard/Movies/clip6.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SourceRecord input = new SourceRecord();
        input.setTag("file6");
        input.setVideoSource(InputType.File);
        input.setUrl(url);
        LiveManager.getInstance(app).addVideoSource2(0, input);
        idleEngine();
        SnService service = SnApplication.getInstance().getSnService();
        assertEquals(false, service.isFilePaused("file6"));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSettingsDialog dialog = new VideoSettingsDialog(screen);
        dialog.setMode(DirectorLayout.Line8);
        dialog.showSettings(input, new Point(0, 0));
        dialog.show();
        dialog.findViewById(R.id.play_btn).performClick();
        idleEngine();
        assertEquals(true, service.isFilePaused("file6"));
    }

    @Test
    public void videoSettingsDialogCropsASourceAndGivesItAShape() throws Exception {
        SnApplication app = (SnApplication) RuntimeEnvironment.getApplication();
        Directors.startSnService();
        // the horizontal director runs the mix the dialog works on
        Activity screen = Directors.open(com.hm.live.ui.activity.daobo3.DirectedLiveActivity3.class, DirectorLayout.Horizontal);
        String url = "rtsp://127.0.0.1:8554/live/cam5";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null), new ShadowMediaPlayer.MediaInfo(0, 0));
        SourceRecord input = new SourceRecord();
        input.setTag("cam5");
        input.setVideoSource(InputType.Rtsp);
        input.setUrl(url);
        LiveManager.getInstance(app).addVideoSource2(0, input);
        idleEngine();

        // as the horizontal director opens it for a slot's source
        VideoSettingsDialog dialog = new VideoSettingsDialog(screen);
        dialog.setMode(DirectorLayout.Horizontal);
        dialog.showSettings(input, new Point(1280, 720));
        dialog.show();

        assertTrue("the shape section shows", dialog.findViewById(R.id.rb_shape_circular).isShown());
        ((RadioButton) dialog.findViewById(R.id.rb_shape_circular)).setChecked(true);
        assertEquals(ShapeFilter.Circular, input.getShapeFilter());

        assertTrue("the crop section shows", dialog.findViewById(R.id.crop_btn).isShown());
        dialog.findViewById(R.id.crop_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog crop = ShadowDialog.getLatestDialog();
        assertTrue("the crop dialog opens", crop instanceof CropVideoDialog && crop.isShowing());
        View root = crop.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        crop.findViewById(R.id.img_left2).performClick();
        crop.findViewById(R.id.crop_btn).performClick();
        idleEngine();
        SubSourceBoxRecord box = SubSourceBoxCache.getInstance(app).getRecord("cam5");
        assertTrue("the engine crops the source's left edge", box != null && box.getLeftPercent() > 0);
    }

    @Test
    public void picturePanelListsTheSourcesPicturesAndHandsOnATappedOne() {
        // as the directors fill it for a picture source (DL3 selectSourceAt / updateSelectedSources)
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PicsDialog panel = new PicsDialog(screen);
        List<String> picked = Arrays.asList("/sdcard/p1.png", "/sdcard/p2.png", "/sdcard/p3.png");
        String[] tapped = new String[1];
        panel.setPicListener((view, position, item) -> tapped[0] = (String) item);
        panel.setPics(picked);
        panel.selectPic("/sdcard/p2.png");
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView strip = panel.findViewById(R.id.recycleview);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(1, panel.getSelectedIndex());
        strip.measure(1280, 200);
        strip.layout(0, 0, 1280, 200);
        assertTrue("the current picture is framed", strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_image_frame).isSelected());
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_image).performClick();
        assertEquals("/sdcard/p3.png", tapped[0]);
    }

    @Test
    public void meetingResolutionDialogAsksAVipMemberToPayFor1080pAndStartsTheOtherOne() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        // the maker sells the four-line meeting to VIP members and its 1080p output to SVIP members;
        // the user redeems a code for a VIP plan
        ServerTestSupport.sellFunction(FeatureType.Meetting4Line.getCode(), 1);
        ServerTestSupport.sellFunction(FeatureType.Meetting1080.getCode(), 2);
        new ExecCouponExchangeTask(host, ServerTestSupport.issuePlanCode("svip", 1)).run();
        // what the start and the main screen ask for (AppStartActivity, MainActivity.refreshAccountData)
        PrivilegeManager.getInstance().requestFuncs();
        PrivilegeManager.getInstance().requestMyFuncs();
        ServerTestSupport.idleMainUntil(() -> VipHelper.hasPrivilegeInfo(FeatureType.Meetting1080) && VipHelper.hasVipAccess(FeatureType.Meetting4Line));
        OutputResolution.setOutResolution(OutputResolution.degree2.getDegree());

        org.robolectric.android.controller.ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the screen opened on its own start
        }
        main.findViewById(R.id.btn_meeting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // (found among the shown dialogs: the main screen may show others of its own meanwhile)
        Dialog choice = shown(ResolutionDialog.class, main.getString(R.string.pay_notice));
        assertTrue("the resolution dialog is offered", choice != null);
        ((RadioButton) choice.findViewById(R.id.rb_1080p)).setChecked(true);
        choice.findViewById(R.id.prompt_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = shown(ConfirmDialog.class, main.getString(R.string.pay_notice));
        assertTrue("the pay prompt", prompt != null);
        assertEquals("one Cancel on the pay prompt", 1, Directors.labelled(prompt, R.string.cancel).size());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(OutputResolution.degree2, OutputResolution.getOutResolution());
        prompt.dismiss();

        Thread.sleep(600); // the screen's fast-click guard (wall-clock time)
        main.findViewById(R.id.btn_meeting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("offered again", choice.isShowing());
        ((RadioGroup) choice.findViewById(R.id.resolution_radiogroup)).clearCheck();
        choice.findViewById(R.id.prompt_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MeettingDirectorLiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(OutputResolution.degree1, OutputResolution.getOutResolution());
        mainScreen.pause().stop().destroy(); // it leaves no listeners behind for later tests
    }

    /** The last shown dialog of that type still showing (a ConfirmDialog: the one with that title). */
    private static Dialog shown(Class<? extends Dialog> type, String confirmTitle) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing() && (!(dialog instanceof ConfirmDialog)
                    || confirmTitle.contentEquals(((ConfirmDialog) dialog).getTitleView().getText()))) {
                found = dialog;
            }
        }
        return found;
    }

    private static void idleEngine() {
        shadowOf(LiveManager.getWorkHandler().getLooper()).idle();
    }

    /** SnService started and bound as the app does it at the start. */
    private static void bindSnService(SnApplication app) throws InterruptedException {
        app.startServices();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        ServiceController<SnService> service = Robolectric.buildService(SnService.class, started).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SnService.class), service.get().onBind(started));
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
