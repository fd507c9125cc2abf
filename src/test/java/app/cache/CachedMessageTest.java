package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

public class CachedMessageTest {

    private static byte[] recordBytes() throws Exception {
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        CodedOutputStream e = CodedOutputStream.newInstance(entry);
        e.writeString(1, "room");
        e.writeString(2, "42");
        e.flush();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt64(1, 1700000000123L);
        out.writeInt32(3, 7);
        out.writeBytes(5, ByteString.copyFrom(entry.toByteArray()));
        out.writeString(6, "title");
        out.writeBytes(8, ByteString.copyFromUtf8("payload"));
        out.writeInt32(99, 5);
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    public void recordRoundTripsThroughItsBytes() throws Exception {
        byte[] bytes = recordBytes();
        Record record = Record.parseFrom(ByteBuffer.wrap(bytes));

        assertEquals(1700000000123L, record.getTimestampMillis());
        assertEquals(7, record.getCount());
        assertEquals(1, record.getEntriesCount());
        assertEquals("room", record.getEntriesList().get(0).getName());
        assertEquals("42", record.getEntriesList().get(0).getValue());
        assertEquals("title", record.getTitle());
        // The field the message doesn't know is kept and written back.
        assertArrayEquals(bytes, record.toByteArray());
        assertEquals(record, record.toBuilder().build());
    }

    @Test
    public void protobufJavaMessageCarriesCacheMessage() throws Exception {
        Preferences header = Preferences.newBuilder().setSize(42).setEnabled(true).build();
        CacheConfig config = CacheConfig.newBuilder().setRetries(3).mergeHeader(header).build();

        CacheConfig back = CacheConfig.parseFrom(config.toByteString());

        assertEquals(3, back.getRetries());
        assertEquals(42, back.getHeader().getSize());
        assertTrue(back.getHeader().isEnabled());
        assertEquals(config, back);
    }

    @Test
    public void fetchResponseListsItsItems() throws Exception {
        ByteArrayOutputStream item = new ByteArrayOutputStream();
        CodedOutputStream i = CodedOutputStream.newInstance(item);
        i.writeString(1, "WebcastChatMessage");
        i.writeBytes(2, ByteString.copyFromUtf8("chat"));
        i.writeInt64(3, 99);
        i.flush();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeBytes(1, ByteString.copyFrom(item.toByteArray()));
        out.writeString(5, "ext");
        out.writeBool(9, true);
        out.flush();

        Settings2 response = Settings2.parseFrom(bytes.toByteArray());

        assertEquals(1, response.getItemsCount());
        Rule rule = response.getItemsList().get(0);
        assertEquals("WebcastChatMessage", rule.getKey());
        assertEquals(ByteString.copyFromUtf8("chat"), rule.getPayload());
        assertEquals("ext", response.getDescription());
        assertTrue(response.isEnabled());
        assertArrayEquals(bytes.toByteArray(), response.toByteArray());
    }

    @Test
    public void truncatedBytesAreRejected() {
        try {
            Record.parseFrom(ByteBuffer.wrap(new byte[] {42, 10, 10}));
            fail("truncated input parsed");
        } catch (InvalidProtocolBufferException expected) {
            // the length says 10 bytes, 1 is there
        }
    }
}
