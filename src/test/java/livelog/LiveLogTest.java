package livelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import danmaku.DanmakuType;
import danmaku.Platform;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ChatRecord record(String nick, String content, long time) {
        ChatRecord record = new ChatRecord();
        record.setPlatform("Douyin");
        record.setNickname(nick);
        record.setContent(content);
        record.setTime(time);
        record.setType(DanmakuType.chat.getTypeName());
        return record;
    }

    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(file + " was not written", file.exists());
    }

    @Test
    public void queuedBatchesWriteOneCsvWithOneHeaderThenTheIndexLine() throws Exception {
        String dir = folder.getRoot().getPath();
        TaskQueue queue = new TaskQueue();
        queue.addTask(new CsvWriteTask(queue, dir, "chat_room1",
                new ArrayList<>(Arrays.asList(record("amy", "hi, all\nthere", 1000L)))));
        queue.addTask(new CsvWriteTask(queue, dir, "chat_room1",
                new ArrayList<>(Arrays.asList(record("bob", "second", 2000L)))));
        RoomInfo room = new RoomInfo();
        room.setRoomUrl("https://live.example/room1");
        room.setRoomId("room1");
        room.setFileName("chat_room1");
        room.setPlatform(Platform.douyin);
        room.setType(DanmakuType.chat);
        queue.addTask(new IndexWriteTask(queue, dir, room.toJson()));
        queue.stop();

        File index = new File(dir, CsvWriter.getIndexFileName());
        waitFor(index);

        List<String> lines = Files.readAllLines(new File(dir, "chat_room1.csv").toPath(), Charset.forName("GBK"));
        assertEquals(3, lines.size());
        assertEquals(CsvWriter.getChatHeader(), lines.get(0));
        assertTrue(lines.get(1), lines.get(1).startsWith("Douyin,1000,"));
        assertTrue(lines.get(1), lines.get(1).contains(",amy,hi， allthere,"));
        assertTrue(lines.get(2), lines.get(2).contains(",bob,second,"));

        List<String> indexLines = Files.readAllLines(index.toPath(), Charset.forName("UTF-8"));
        assertEquals(1, indexLines.size());
        RoomInfo back = new RoomInfo();
        back.parse(new JSONObject(indexLines.get(0)));
        assertEquals(Platform.douyin, back.getPlatform());
        assertEquals(DanmakuType.chat, back.getType());
        assertEquals("room1", back.getRoomId());
    }

    @Test
    public void giftFilesGetTheGiftHeaderAndAnEmptyBatchWritesNothing() throws Exception {
        String dir = folder.getRoot().getPath();
        CsvWriter.writeCsv(dir, "gift_room2", new ArrayList<ChatRecord>());
        assertTrue(!new File(dir, "gift_room2.csv").exists());
        CsvWriter.writeCsv(dir, "gift_room2", Arrays.asList(record("cat", "rocket X 2", 3000L)));
        List<String> lines = Files.readAllLines(new File(dir, "gift_room2.csv").toPath(), Charset.forName("GBK"));
        assertEquals(CsvWriter.getGiftHeader(), lines.get(0));
        assertEquals(2, lines.size());
    }
}
