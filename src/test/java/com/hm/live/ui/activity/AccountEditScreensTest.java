package com.hm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.settings.UnRegisterActivity;
import com.hm.live.ui.activity.settings.UnRegisterCloseActivity;
import com.hm.live.ui.activity.settings.UnRegisterPhoneActivity;
import com.hm.live.ui.fragment.InfoPage;
import com.hm.live.ui.widgets.AddViewDialog;

import app.feed.model.FavoriteAction;
import app.feed.task.SetMyFollowTask;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.model3.IntentKey;
import app.net.task.LoginTask;
import app.net.task.SmsLoginTask;
import app.net.task.VCodeTask;
import app.session.LoginManager;
import app.util3.PrefsStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The signed-in user's account screens: the edited password is the one the next log-in takes; the
 * bound phone (SMS code, then the protocol prompt) logs in to the same account; the name edited
 * from the user info screen is shown there, and its password item asks for the saved password; the
 * closing screen shows the user's figures; the account closed from user info (its close-account row,
 * the notice with its agreement, the closing screen, the phone code; each button waits for its box to
 * be ticked) no longer logs in;
 * the real-name check (the card's picture cropped) is taken by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEditScreensTest {

    @Test
    public void editedPasswordLogsIn() throws Exception {
        SnService service = Directors.startSnService();
        LoginManager session = LoginManager.getInstance(service);
        String phone = ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "old333");

        ActivityController<EditPwdActivity> controller = Robolectric.buildActivity(EditPwdActivity.class).setup();
        EditPwdActivity edit = controller.get();
        ((EditText) edit.findViewById(R.id.new_pwd_edit)).setText("new333");
        ((EditText) edit.findViewById(R.id.new_pwd_again_edit)).setText("new333");
        edit.findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
        controller.destroy();

        session.setTicket(null);
        new LoginTask(phone, "new333", TaskManager.getInstance(service)).run();
        assertNotNull(session.getTicket());
    }

    @Test
    public void boundPhoneLogsInToTheSameAccount() throws Exception {
        SnService service = Directors.startSnService();
        LoginManager session = LoginManager.getInstance(service);
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "bind444");
        String user = session.getUserId();
        String phone = ServerTestSupport.newPhone();

        ActivityController<PhoneBindActivity> controller = Robolectric.buildActivity(PhoneBindActivity.class).setup();
        PhoneBindActivity bind = controller.get();
        ((EditText) bind.findViewById(R.id.account_edit)).setText(phone);
        bind.findViewById(R.id.vcode_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> smsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.vcode_edit)).setText(smsCode(phone));
        ((EditText) bind.findViewById(R.id.password_edit)).setText("bind444");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        bind.findViewById(R.id.register_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(bind::isFinishing);
        assertTrue(bind.isFinishing());
        controller.destroy();

        session.setUserId(null);
        new VCodeTask(phone, VCodeTask.VCodeType.Login, host).run();
        new SmsLoginTask(host, phone, ServerTestSupport.lastSmsCode(phone), null).run();
        assertEquals(user, session.getUserId());
    }

    @Test
    public void nameEditedFromTheUserInfoScreenIsShownThere() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "info555");

        ActivityController<UserInfoActivity> info = InfoPage.openFrom(R.id.top_name, UserInfoActivity.class);
        TextView nick = info.get().findViewById(R.id.person_nick_text);
        ServerTestSupport.idleMainUntil(() -> nick.getText().length() > 0);
        // each value stands at the right end of its row, apart from the row's label
        TextView phone = info.get().findViewById(R.id.person_phone_text);
        ServerTestSupport.idleMainUntil(() -> phone.getText().length() > 0 && !phone.isLayoutRequested());
        android.view.ViewGroup row = (android.view.ViewGroup) phone.getParent();
        assertEquals(row.getWidth() - row.getPaddingRight(), phone.getRight());
        info.get().findViewById(R.id.person_nick_item).performClick();
        Intent next = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(RenameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(nick.getText().toString(), next.getStringExtra(IntentKey.name.getKey()));

        ActivityController<RenameActivity> controller = Robolectric.buildActivity(RenameActivity.class, next).setup();
        RenameActivity rename = controller.get();
        ((EditText) rename.findViewById(R.id.name_edit)).setText("Neo");
        rename.findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(rename::isFinishing);
        assertTrue(rename.isFinishing());
        controller.destroy();
        ServerTestSupport.idleMainUntil(() -> "Neo".contentEquals(nick.getText()));
        assertEquals("Neo", nick.getText().toString());
        info.destroy();
    }

    @Test
    public void unregisteredAccountNoLongerLogsIn() throws Exception {
        SnService service = Directors.startSnService();
        LoginManager session = LoginManager.getInstance(service);
        TaskManager host = TaskManager.getInstance(service);
        String phone = ServerTestSupport.registerAndLogIn(host, "gone888");

        // User info's close-account row, its notice, then the closing screen: once the balance and
        // the bound phone are known and the terms ticked, its button hands over to the phone check
        ActivityController<UserInfoActivity> info = InfoPage.openFrom(R.id.top_name, UserInfoActivity.class);
        assertTrue(info.get().findViewById(R.id.unregister_item).isShown());
        info.get().findViewById(R.id.unregister_item).performClick();
        ActivityController<UnRegisterActivity> notice = Robolectric.buildActivity(UnRegisterActivity.class,
                shadowOf(info.get()).getNextStartedActivity()).setup();
        info.destroy();
        TextView agreement = notice.get().findViewById(R.id.text);
        assertTrue("the agreement shows", agreement.isShown()
                && agreement.getText().toString().startsWith(notice.get().getString(R.string.unregister_protocol_text)));
        assertFalse("Next waits for the tick", notice.get().findViewById(R.id.set_btn).isEnabled());
        ((CheckBox) notice.get().findViewById(R.id.protocol_check)).setChecked(true);
        notice.get().findViewById(R.id.set_btn).performClick();
        ActivityController<UnRegisterCloseActivity> close = Robolectric.buildActivity(UnRegisterCloseActivity.class,
                shadowOf(notice.get()).getNextStartedActivity()).setup();
        notice.destroy();
        TextView balance = close.get().findViewById(R.id.text_money), name = close.get().findViewById(R.id.top_name);
        ServerTestSupport.idleMainUntil(() -> balance.getText().length() > 0 && name.getText().length() > 0);
        assertFalse("Delete account waits for the tick", close.get().findViewById(R.id.set_btn).isEnabled());
        ((CheckBox) close.get().findViewById(R.id.protocol_check)).setChecked(true);
        assertTrue("the button works once the balance is known", close.get().findViewById(R.id.set_btn).isEnabled());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        close.get().findViewById(R.id.set_btn).performClick();
        Intent open = shadowOf(close.get()).getNextStartedActivity();
        close.destroy();
        ActivityController<UnRegisterPhoneActivity> controller = Robolectric.buildActivity(UnRegisterPhoneActivity.class, open).setup();
        UnRegisterPhoneActivity unregister = controller.get();
        String before = smsCode(phone);
        unregister.findViewById(R.id.vcode_btn).performClick();
        ServerTestSupport.idleMainUntil(() -> !before.equals(smsCode(phone)));
        // a wrong code: the server refuses it, the app says so and the account stays
        ((EditText) unregister.findViewById(R.id.vcode_edit)).setText(String.valueOf((Integer.parseInt(smsCode(phone)) + 1) % 1000000));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        unregister.findViewById(R.id.set_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        String wrong = unregister.getString(R.string.http_error_vcode_invalid);
        assertTrue("refused", Directors.until(() -> Directors.shownText(unregister.getWindow().getDecorView(), wrong)));
        ((EditText) unregister.findViewById(R.id.vcode_edit)).setText(smsCode(phone));
        shadowOf(Looper.getMainLooper()).idle();
        unregister.findViewById(R.id.set_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        String done = unregister.getString(R.string.unregister_toast);
        ServerTestSupport.idleMainUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        controller.destroy();

        session.setTicket(null);
        new LoginTask(phone, "gone888", host).run();
        assertNull(session.getTicket());
    }

    @Test
    public void passwordItemAsksForTheSavedPassword() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "pwd666");

        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        controller.get().findViewById(R.id.person_pwd_item).performClick();
        ServerTestSupport.idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof AddViewDialog);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof AddViewDialog);
        assertTrue(asked.isShowing());
        // the password the log-in kept, which the one typed here is checked against
        assertEquals("pwd666", ((AddViewDialog) asked).getTag());
        controller.destroy();
    }

    @Test
    public void logOutRowOfUserInfoSignsOut() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "out888");

        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = controller.get();
        assertTrue("the log-out row shows", info.findViewById(R.id.logout_item).isShown());
        info.findViewById(R.id.logout_item).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(info.getString(R.string.propmt_logout), ((TextView) asked.findViewById(R.id.confirm_message)).getText().toString());
        asked.findViewById(R.id.confirm_positive).performClick();
        ServerTestSupport.idleMainUntil(() -> !PrefsStore.isLoggedIn());
        assertFalse("logged out", PrefsStore.isLoggedIn());
        assertTrue(info.isFinishing());
        controller.destroy();
    }

    @Test
    public void closingTheAccountShowsTheUsersFigures() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "close777");
        new SetMyFollowTask(host, "4711", FavoriteAction.Add).run();

        ActivityController<UnRegisterCloseActivity> controller = Robolectric.buildActivity(UnRegisterCloseActivity.class).setup();
        UnRegisterCloseActivity close = controller.get();
        TextView name = close.findViewById(R.id.top_name);
        TextView figures = close.findViewById(R.id.top_desc);
        String follows = close.getString(R.string.info_circle_num, "0") + "  " + close.getString(R.string.info_guanzhu, "1")
                + "  " + close.getString(R.string.info_beiguanzhu, "0");
        ServerTestSupport.idleMainUntil(() -> name.getText().length() > 0 && follows.contentEquals(figures.getText()));
        assertNotEquals("", name.getText().toString());
        assertEquals(follows, figures.getText().toString());
        controller.destroy();
    }

    @Test
    public void idCheckIsTakenByTheServer() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "card999");
        File card = new File(service.getCacheDir(), "id.jpg");
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        ActivityController<IdAuthActivity> controller = Robolectric.buildActivity(IdAuthActivity.class).setup();
        IdAuthActivity auth = controller.get();
        ((EditText) auth.findViewById(R.id.name_edit)).setText("Li Lei");
        ((TextView) auth.findViewById(R.id.area_text)).setText("Haidian");
        ((EditText) auth.findViewById(R.id.addr_edit)).setText("1 Main Street");
        ((EditText) auth.findViewById(R.id.card_edit)).setText("110101199001011234");
        auth.onImageCropped(Uri.fromFile(card));
        // ButterKnife drops taps until its main-looper post (lost if an earlier test ended before it ran) turns them on
        ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        auth.findViewById(R.id.set_btn).performClick();
        ServerTestSupport.idleMainUntil(auth::isFinishing);
        assertTrue("the screen closes once the server took the check", auth.isFinishing());
        controller.destroy();
    }

    private static String smsCode(String phone) {
        try {
            return ServerTestSupport.lastSmsCode(phone);
        } catch (Exception e) {
            return null;
        }
    }
}
