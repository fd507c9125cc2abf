package com.hm.live.ui.activity.yzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.utils.floater.ScreenRecordController;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.StreamStatus;
import app.http.ServerTestSupport;
import app.liveinfo.LiveSessionInfo;
import app.liveinfo.PushStreamInfo;
import app.model3.IntentKey;
import app.model3.OutputResolution;

/**
 * Yzb (the platform tab's local://yzb row): a member logs in with the SMS code, creates a live
 * video with a cover (its push address shows), shares it to Weibo once and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class YzbScreensTest {

    @Test
    public void logInWithTheSentCodeOpensTheMembersAddressScreen() throws Exception {
        Directors.startSnService();
        String phone = ServerTestSupport.newPhone();
        ActivityController<YzbLoginActivity> login = Robolectric.buildActivity(YzbLoginActivity.class, platform(YzbLoginActivity.class)).setup();
        ((EditText) login.get().findViewById(R.id.phone_edit)).setText(phone);
        login.get().findViewById(R.id.vcode_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> !login.get().findViewById(R.id.vcode_btn).isEnabled());

        ((EditText) login.get().findViewById(R.id.vcode_edit)).setText(ServerTestSupport.lastSmsCode(phone));
        login.get().findViewById(R.id.login_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> login.get().isFinishing());
        Intent addr = Directors.started(login.get(), YzbAddrActivity.class);
        login.destroy();
        ActivityController<YzbAddrActivity> page = Robolectric.buildActivity(YzbAddrActivity.class, addr).setup();
        assertEquals("yzb" + phone, ((TextView) page.get().findViewById(R.id.nick_text)).getText().toString());
        page.destroy();
    }

    @Test
    public void aCreatedLiveShowsItsPushAddressAndCover() throws Exception {
        SnService service = Directors.startSnService();
        logIn(service);
        ActivityController<YzbAddrActivity> page = Robolectric.buildActivity(YzbAddrActivity.class, platform(YzbAddrActivity.class)).setup();
        page.get().findViewById(R.id.create_btn).performClick();
        ActivityController<YzbCreateActivity> form = Robolectric.buildActivity(YzbCreateActivity.class,
                Directors.started(page.get(), YzbCreateActivity.class)).setup();
        ((EditText) form.get().findViewById(R.id.theme_edit)).setText("Opening");
        ((EditText) form.get().findViewById(R.id.addr_text)).setText("Studio 1");
        ((EditText) form.get().findViewById(R.id.desc_edit)).setText("The first show");
        File cover = new File(service.getCacheDir(), "Cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(128, 72, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form.get().onImageCropped(Uri.fromFile(cover));
        Directors.idle(1);
        form.get().findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> form.get().isFinishing());
        assertTrue("the form closes once the live is created", form.get().isFinishing());

        TextView addr = page.get().findViewById(R.id.addr_text);
        ServerTestSupport.idleMainUntil(() -> addr.isShown());
        assertTrue(addr.getText().toString().startsWith("rtmp://127.0.0.1/yzb/"));
        assertEquals("Opening", ((TextView) page.get().findViewById(R.id.title_text)).getText().toString());
        assertTrue("the cover was uploaded", service.getCurrentLive().getRtmpUrl().contains("/files/yzbcover"));
        form.destroy();
        page.destroy();
    }

    @Test
    public void aLiveIsSharedToWeiboOnce() throws Exception {
        SnService service = Directors.startSnService();
        ActivityController<YzbAddrActivity> page = openWithLive(service);
        page.get().findViewById(R.id.share_weibo).performClick();
        String shared = page.get().getString(R.string.errcode_success);
        ServerTestSupport.idleMainUntil(() -> Directors.shownText(page.get().getWindow().getDecorView(), shared));
        assertTrue(Directors.shownText(page.get().getWindow().getDecorView(), shared));

        Directors.idle(1);
        page.get().findViewById(R.id.share_weibo).performClick();
        String again = page.get().getString(R.string.yzb_error_re_share);
        ServerTestSupport.idleMainUntil(() -> Directors.shownText(page.get().getWindow().getDecorView(), again));
        assertTrue("a second share is refused", Directors.shownText(page.get().getWindow().getDecorView(), again));
        page.destroy();
    }

    @Test
    public void stoppingTheLiveOffersToCreateOneAgain() throws Exception {
        SnService service = Directors.startSnService();
        ActivityController<YzbAddrActivity> page = openWithLive(service);
        page.get().findViewById(R.id.stop_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> page.get().findViewById(R.id.create_btn).isShown());
        assertTrue(page.get().findViewById(R.id.create_btn).isShown());
        assertFalse("nothing left to share", page.get().findViewById(R.id.share_weibo).isShown());
        assertTrue("no live is left", service.getCurrentLive() == null);
        page.destroy();
    }

    @Test
    public void pushingALiveTakesTheLivesResolution() throws Exception {
        SnService service = Directors.startSnService();
        ScreenRecordController.getInstance().setRecordingState(false); // a running screen recording blocks the push
        ActivityController<YzbAddrActivity> page = openWithLive(service);
        OutputResolution.setOutResolution(OutputResolution.degree1.getDegree());
        // as the create screen sends it: the width as the error code, the height as the result code
        service.getCurrentLive().setErrorCode(OutputResolution.degree2.getWidth());
        service.getCurrentLive().setResultCode(OutputResolution.degree2.getHeight());
        Directors.idle(1);
        page.get().findViewById(R.id.push_btn).performClick();
        assertEquals(OutputResolution.degree2, OutputResolution.getOutResolution());
        page.destroy();
    }

    private static Intent platform(Class<?> screen) {
        StreamStatus platform = new StreamStatus();
        platform.setName("yzb");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(IntentKey.serializable.getKey(), platform);
    }

    /** Logs a new member in with the SMS code, as the log-in screen does. */
    private static void logIn(SnService service) throws Exception {
        String phone = ServerTestSupport.newPhone();
        service.getYzbSession(); // as the platform tab asks before it opens the Yzb screens
        service.requestVerifyCode(phone);
        ServerTestSupport.idleMainUntil(() -> smsCode(phone) != null);
        service.loginWithCode(phone, smsCode(phone));
        ServerTestSupport.idleMainUntil(() -> {
            LiveSessionInfo member = service.getYzbSession();
            return member != null && phone.equals(member.getSessionId()) && member.getCoverUrl() != null;
        });
    }

    /** A logged-in member with a live created as the create screen does, and the address screen showing it. */
    private static ActivityController<YzbAddrActivity> openWithLive(SnService service) throws Exception {
        logIn(service);
        PushStreamInfo live = new PushStreamInfo();
        live.setBizId("Studio 2");
        live.setStreamName("Evening");
        live.setHostName("The evening show");
        live.setRtmpUrl("");
        live.setErrorCode(1280);
        live.setResultCode(720);
        live.setPushUrl(service.getYzbSession().getOpenId());
        service.createLive(live);
        ServerTestSupport.idleMainUntil(() -> service.getCurrentLive() == live && live.getQrCodeUrl() != null);
        ActivityController<YzbAddrActivity> page = Robolectric.buildActivity(YzbAddrActivity.class, platform(YzbAddrActivity.class)).setup();
        assertTrue(page.get().findViewById(R.id.share_weibo).isShown());
        return page;
    }

    private static String smsCode(String phone) {
        try {
            return ServerTestSupport.lastSmsCode(phone);
        } catch (Exception e) {
            return null;
        }
    }
}
