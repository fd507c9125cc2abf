package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MessageParserTest {

    private static DatagramPacket packet(String text) {
        byte[] buf = new byte[1024];
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(data, 0, buf, 0, data.length);
        return new DatagramPacket(buf, data.length);
    }

    @Test
    public void deviceAnnouncementGivesTypeKindAndAddress() throws Exception {
        Message2 m = MessageParser.parse(packet("HMDEV 1.0\r\nm=1\r\nI=dev42\r\nt=8\r\nn= Cam A \r\n"
                + "c=cam.local 8554 rtsp\r\nst=0\r\na=1\r\nbroken line\r\nd=\r\n"));
        assertEquals(Message2.MessageType.notify, m.type);
        assertEquals("dev42", m.deviceId);
        assertEquals(Message2.DeviceType.HMDev, m.deviceType);
        assertEquals("HMDev", m.deviceType.getEncoderName());
        assertEquals("Cam A", m.name);
        assertEquals("cam.local", m.host);
        assertEquals("8554", m.port);
        assertEquals("rtsp", m.extra);
        assertEquals(Message2.StatusType.local_stream, m.statusType);
        assertEquals(Message2.NetType.ap, m.netType);
        assertNull(m.deviceName);
    }

    @Test
    public void unknownCodesFallBack() throws Exception {
        Message2 m = MessageParser.parse(packet("HMDEV\r\nm=9\r\nt=99\r\na=7\r\nc=onlyhost\r\n"));
        assertEquals(Message2.MessageType.unknown, m.type);
        assertEquals(Message2.DeviceType.unknown, m.deviceType);
        assertEquals(Message2.NetType.client, m.netType);
        assertNull(m.host);
        assertNull(MessageParser.parse(null));
    }
}
