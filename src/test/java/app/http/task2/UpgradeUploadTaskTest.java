package app.http.task2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.http.ServerTestSupport;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An encoder's firmware upload: while the file goes up, the task polls the encoder's progress,
 * and the polling ends with the task even when the encoder never reports 100.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeUploadTaskTest {

    private static void answer(HttpExchange exchange, String body) throws java.io.IOException {
        try (InputStream in = exchange.getRequestBody()) {
            while (in.read() != -1) {
                // the upload's body
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void progressPollingEndsWithTheUpload() throws Exception {
        final AtomicInteger polls = new AtomicInteger();
        HttpServer encoder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        encoder.createContext("/cgi-bin/upgrade.cgi", exchange -> answer(exchange, "ok"));
        encoder.createContext("/cgi-bin/get_bar.cgi", exchange -> {
            polls.incrementAndGet();
            answer(exchange, "50");
        });
        encoder.start();
        try {
            File firmware = File.createTempFile("firmware", ".rar");
            Files.write(firmware.toPath(), new byte[4096]);
            String host = "127.0.0.1:" + encoder.getAddress().getPort();

            new UpgradeUploadTask(ServerTestSupport.taskManager(), host, firmware.getPath()).run();
            Thread.sleep(500);
            int afterTask = polls.get();
            Thread.sleep(1000);
            assertEquals("no progress request after the task ended", afterTask, polls.get());
        } finally {
            encoder.stop(0);
        }
    }
}
