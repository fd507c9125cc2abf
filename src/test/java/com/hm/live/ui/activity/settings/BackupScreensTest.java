package com.hm.live.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.greendao.LogoInfo;
import com.hm.live.greendao.SourceInfo;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.LogoInfoDao;
import com.hm.live.greendao.dao.SourceInfoDao;
import com.hm.live.mode.PictureRecord;
import com.hm.live.mode.TitleRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import app.audio.type.InputType;
import app.config2.TitleStyle;
import com.hm.live.ui.fragment.InfoPage;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.session.BackupRestorer;
import app.stream.OverlayItem;
import app.util2.FileUtils2;

/**
 * The backup page (the Info page's backup row): it counts the user's sources, backs them up to the server (the backup dialog,
 * type 0), a backup taken there gets a share code, and it is restored (the dialog, type 1) into a
 * store that lost them.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupScreensTest {

    @Test
    public void aBackupIsRestored() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "backup666");
        // the device has room for the backup's download
        ShadowStatFs.registerStats(FileUtils2.getCacheDir(service).getPath(), 1 << 20, 1 << 20, 1 << 20);
        // the store holds the device's own inputs (seeded at its first load) and one the user added
        SourceInfoDao sources = GreenDao.getXliveDaoSession(service).getSourceInfoDao();
        service.refreshSources();
        ServerTestSupport.idleMainUntil(() -> sources.count() >= 2);
        SourceInfo source = new SourceInfo();
        source.setTag("backup" + System.nanoTime());
        source.setVideoType(Integer.parseInt(InputType.Rtmp.getValue()));
        source.setUrl("rtmp://127.0.0.1/live/backup");
        source.setName("Stage");
        sources.insert(source);

        ActivityController<BackupActivity> page = InfoPage.openFrom(R.id.info_backup_item, BackupActivity.class);
        TextView count = page.get().findViewById(R.id.text_source);
        ServerTestSupport.idleMainUntil(() -> "1".contentEquals(count.getText()));
        assertEquals("the sources a backup holds", "1", count.getText().toString());
        assertTrue("the sources are offered for the backup", ((CheckBox) page.get().findViewById(R.id.check_source)).isChecked());
        page.get().set();
        page.get().getPopupDialog().findViewById(R.id.confirm_positive).performClick();
        String done = runDialog(R.string.backup_complete, R.string.backup_error);
        assertEquals(service.getString(R.string.backup_complete), done);

        // the added input is lost (a new phone, a cleared store); the backup brings it back
        sources.delete(source);
        page.get().refresh();
        ServerTestSupport.idleMainUntil(() -> page.get().findViewById(R.id.btn_recover_layout).getTag() != null);
        // its share button gives the backup a share code
        assertTrue(page.get().findViewById(R.id.btn_share).isShown());
        page.get().findViewById(R.id.btn_share).performClick();
        Intent share;
        do {
            share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (share != null && !DialogSharePrompt.class.getName().equals(share.getComponent().getClassName()));
        ActivityController<DialogSharePrompt> prompt = Robolectric.buildActivity(DialogSharePrompt.class, share).setup();
        TextView code = prompt.get().findViewById(R.id.prompt_msg);
        prompt.get().findViewById(R.id.prompt_btn_right).performClick();
        ServerTestSupport.idleMainUntil(() -> code.getText().toString().matches("\\d{6}"));
        assertTrue("the share code is shown: " + code.getText(), code.getText().toString().matches("\\d{6}"));
        prompt.destroy();
        page.get().recover();
        page.get().getPopupDialog().findViewById(R.id.confirm_positive).performClick();
        done = runDialog(R.string.backup_recover_complete, R.string.backup_recover_error);
        assertEquals(service.getString(R.string.backup_recover_complete), done);
        assertEquals("the source is back in the store", 1,
                sources.queryBuilder().where(SourceInfoDao.Properties.Tag.eq(source.getTag())).count());
        page.pause().stop().destroy();
    }

    @Test
    public void aLogoPictureWithAChineseNameIsRestored() throws Exception {
        SnService service = Directors.startSnService();
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "backup777");
        // the device has room for the backup's download (wherever the restorer, made by an earlier test, keeps it)
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // a logo of the user's picture, whose file has a Chinese name
        File picture = new File(service.getFilesDir(), "pictures/\u53f0\u6807.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), "logo pixels".getBytes(StandardCharsets.UTF_8));
        PictureRecord record = new PictureRecord();
        record.setName("logo" + System.nanoTime());
        record.setLogoType(OverlayItem.LogoType.logo);
        record.setPath(picture.getPath());
        LogoInfo logo = new LogoInfo();
        logo.setLogo_id(record.getName());
        logo.setType(OverlayItem.LogoType.logo.name());
        logo.setContent(record.toJson());
        LogoInfoDao logos = GreenDao.getXliveDaoSession(service).getLogoInfoDao();
        logos.insert(logo);
        // and a title of a downloaded layer, whose picture is in the layer's folder
        File layerPicture = new File(FileUtils2.getLayerPath(service), "t" + System.nanoTime() + "/title.png");
        layerPicture.getParentFile().mkdirs();
        Files.write(layerPicture.toPath(), "title pixels".getBytes(StandardCharsets.UTF_8));
        TitleRecord titleRecord = new TitleRecord();
        titleRecord.setName("title" + System.nanoTime());
        titleRecord.setBackgroundType(TitleStyle.ExTitle1);
        titleRecord.setUrl(layerPicture.getPath());
        LogoInfo title = new LogoInfo();
        title.setLogo_id(titleRecord.getName());
        title.setType(OverlayItem.LogoType.title.name());
        title.setContent(titleRecord.toJson());
        logos.insert(title);

        ActivityController<BackupActivity> page = InfoPage.openFrom(R.id.info_backup_item, BackupActivity.class);
        TextView count = page.get().findViewById(R.id.text_logo);
        ServerTestSupport.idleMainUntil(() -> "2".contentEquals(count.getText()));
        page.get().set();
        page.get().getPopupDialog().findViewById(R.id.confirm_positive).performClick();
        assertEquals(service.getString(R.string.backup_complete), runDialog(R.string.backup_complete, R.string.backup_error));

        // the logos and their pictures are lost; the backup brings them back
        logos.delete(logo);
        picture.delete();
        logos.delete(title);
        FileUtils2.deleteRecursively(service, layerPicture.getParent());
        page.get().refresh();
        ServerTestSupport.idleMainUntil(() -> page.get().findViewById(R.id.btn_recover_layout).getTag() != null);
        page.get().recover();
        page.get().getPopupDialog().findViewById(R.id.confirm_positive).performClick();
        assertEquals(service.getString(R.string.backup_recover_complete),
                runDialog(R.string.backup_recover_complete, R.string.backup_recover_error));
        assertTrue("the logo's picture is back: " + picture, picture.exists());
        assertEquals("logo pixels", new String(Files.readAllBytes(picture.toPath()), StandardCharsets.UTF_8));
        // in the layer folder of the restorer (made by an earlier test, with that test's context)
        File layerBack = new File(FileUtils2.getLayerPath(ReflectionHelpers.getField(BackupRestorer.getInstance(service), "context")),
                layerPicture.getParentFile().getName() + "/title.png");
        assertTrue("the title's picture is back: " + layerBack, layerBack.exists());
        page.pause().stop().destroy();
    }

    /** Runs the backup dialog the page opened until it shows its end (done or failed); returns its title. */
    private static String runDialog(int done, int failed) throws Exception {
        Intent dialog;
        do {
            dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (dialog != null && !DialogBackup.class.getName().equals(dialog.getComponent().getClassName()));
        assertTrue("the page opens the backup dialog", dialog != null);
        ActivityController<DialogBackup> controller = Robolectric.buildActivity(DialogBackup.class, dialog).setup();
        TextView title = controller.get().findViewById(R.id.prompt_title);
        String doneText = controller.get().getString(done), failedText = controller.get().getString(failed);
        ServerTestSupport.idleMainUntil(() -> doneText.contentEquals(title.getText()) || failedText.contentEquals(title.getText()));
        String text = title.getText().toString();
        controller.pause().stop().destroy();
        return text;
    }
}
