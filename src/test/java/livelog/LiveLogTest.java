package livelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import danmaku.DanmakuType;
import danmaku.DanmuField;
import danmaku.Platform;

@RunWith(RobolectricTestRunner.class)
public class LiveLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Map<String, Object> chat(String nick, String content, long time) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(DanmuField.type.getKey(), DanmakuType.chat.getValue());
        fields.put(DanmuField.nickName.getKey(), nick);
        fields.put(DanmuField.content.getKey(), content);
        fields.put(DanmuField.time.getKey(), time);
        return fields;
    }

    @Test
    public void stoppedRecorderWritesItsChatCsvAndIndexLines() throws Exception {
        String dir = folder.getRoot().getPath();
        RoomRecorder recorder = new RoomRecorder(RuntimeEnvironment.getApplication(), "1",
                "https://live.example/room1", dir, "room1", Platform.douyin);
        recorder.roomId = "room1";
        recorder.setRunning(true);
        recorder.onDanmuReceived(chat("amy", "hi, all\nthere", 1000L));
        recorder.onDanmuReceived(chat("bob", "second", 2000L));
        recorder.setRunning(false);

        File index = new File(dir, CsvWriter.getIndexFileName());
        for (int i = 0; i < 100 && (!index.exists() || Files.readAllLines(index.toPath()).size() < 2); i++) {
            Thread.sleep(50);
        }
        List<String> indexLines = Files.readAllLines(index.toPath(), Charset.forName("UTF-8"));
        assertEquals(2, indexLines.size());
        RoomInfo chatRoom = new RoomInfo();
        chatRoom.parse(new JSONObject(indexLines.get(0)));
        assertEquals(Platform.douyin, chatRoom.getPlatform());
        assertEquals(DanmakuType.chat, chatRoom.getType());
        assertEquals("room1", chatRoom.getRoomId());
        RoomInfo giftRoom = new RoomInfo();
        giftRoom.parse(new JSONObject(indexLines.get(1)));
        assertEquals(DanmakuType.gift, giftRoom.getType());

        List<String> lines = Files.readAllLines(new File(dir, "chat_room1.csv").toPath(), Charset.forName("GBK"));
        assertEquals(3, lines.size());
        assertEquals(CsvWriter.getChatHeader(), lines.get(0));
        String platform = RuntimeEnvironment.getApplication().getString(Platform.douyin.getText());
        assertTrue(lines.get(1), lines.get(1).startsWith(platform + ",1000,"));
        assertTrue(lines.get(1), lines.get(1).contains(",amy,hi， allthere,"));
        assertTrue(lines.get(2), lines.get(2).contains(",bob,second,"));
        // no gift arrived: the empty gift batch writes no file
        assertFalse(new File(dir, "gift_room1.csv").exists());
    }

    @Test
    public void commaInBadgeStaysInItsColumn() {
        ChatRecord record = new ChatRecord();
        record.setTag("fans,club");
        assertEquals(11, record.toCsvLine().split(",", -1).length);
    }
}
