package app.http;

import com.hm.live.service.SnService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Test helper: the service the tasks run in, and the stand-in server's SMS inbox. The server
 * (stubs/server/ApiServer.java) is started by .ci/run; the system property hm.api.base points the
 * app at it.
 */
public final class ServerTestSupport {

    private ServerTestSupport() {
    }

    /** The task manager of a created SnService, as the service itself builds it. */
    public static TaskManager taskManager() {
        SnService service = Robolectric.buildService(SnService.class).create().get();
        return TaskManager.getInstance(service);
    }

    /** Registers a new user through the app's own tasks and logs it in; returns the phone number. */
    public static String registerAndLogIn(TaskManager host, String password) throws Exception {
        String phone = newPhone();
        new app.net.task.VCodeTask(phone, app.net.task.VCodeTask.VCodeType.Register, host).run();
        new app.net.task.RegisterTask(phone, password, lastSmsCode(phone), host).run();
        new app.net.task.LoginTask(phone, password, host).run();
        return phone;
    }

    /** Runs the main looper until done() holds or twenty seconds pass (NoHttp answers there). */
    public static void idleMainUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** A phone number no earlier test used. */
    public static String newPhone() {
        return "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
    }

    /** The last SMS code that the server sent to phone. */
    public static String lastSmsCode(String phone) throws Exception {
        JSONObject answer = new JSONObject(call("GET", "stub/sms?phone=" + phone, null));
        return answer.getJSONObject("data").getString("code");
    }

    /** Leaves a message for phone as the back end does for a user who is offline. */
    public static void leaveMessage(String phone, String message) throws Exception {
        call("POST", "stub/message", "phone=" + phone + "&message=" + java.net.URLEncoder.encode(message, "UTF-8"));
    }

    /** Publishes payload on the broker to the user's queue (user/ID), as the back end does for a user who is connected. */
    public static void pushToUser(String userId, String payload) throws Exception {
        org.eclipse.paho.client.mqttv3.MqttClient server = new org.eclipse.paho.client.mqttv3.MqttClient(
                System.getProperty("mqtt.address", "tcp://127.0.0.1:1883"), "server-" + userId,
                new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        server.connect(brokerLogin());
        server.publish("user/" + userId, new org.eclipse.paho.client.mqttv3.MqttMessage(payload.getBytes(StandardCharsets.UTF_8)));
        server.disconnect();
        server.close();
    }

    /** The broker's log-in, the one the API server hands out to the app (settings mqtt.user, mqtt.password). */
    public static org.eclipse.paho.client.mqttv3.MqttConnectOptions brokerLogin() {
        org.eclipse.paho.client.mqttv3.MqttConnectOptions options = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
        options.setUserName(System.getProperty("mqtt.user", "app"));
        options.setPassword(System.getProperty("mqtt.password", "app").toCharArray());
        return options;
    }

    /** Ships the device did with a package, as the maker does (it shows up unbound). */
    public static void shipPackage(String did, String packId, String serialId, String label) throws Exception {
        call("POST", "stub/package", "did=" + did + "&packid=" + packId + "&serialid=" + serialId + "&label=" + label);
    }

    /** Gives the server the stream parameters of a decoder model (form fields as the app reads them). */
    public static void addModel(String form) throws Exception {
        call("POST", "stub/model", form);
    }

    /** Issues an exchange code, as the maker does (title and info are what the app shows of it). */
    public static void issueExchangeCode(String code, String title, String info) throws Exception {
        call("POST", "stub/exchange", "code=" + code + "&title=" + title + "&info=" + info);
    }

    private static String call(String method, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(ApiEndpoints.resolveUrl(path)).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Ships the device did, of the maker's type dtype and named name, with a package (its owner's device once bound). */
    public static void shipDevice(String did, String dtype, String name, String packId, String serialId) throws Exception {
        call("POST", "stub/package", "did=" + did + "&dtype=" + dtype + "&name=" + name + "&packid=" + packId
                + "&serialid=" + serialId + "&label=Year");
    }

    /** Puts a function on sale, as the maker does: its code and the member level that opens it (0: free to all). */
    public static void sellFunction(String code, int level) throws Exception {
        call("POST", "stub/function", "code=" + code + "&level=" + level);
    }

    /** Puts a member plan on sale, as the maker does: its group (svip, svip2), code, name, days and price. */
    public static void sellPlan(String group, String code, String name, int days, int price) throws Exception {
        call("POST", "stub/plan", "groupCode=" + group + "&code=" + code + "&name=" + name + "&period=" + days + "&price=" + price);
    }

    /** Lists a live platform on the platform tab, as the maker does: its id, name, description and where it opens (url). */
    public static void listPlatform(String pid, String name, String desc, String url) throws Exception {
        call("POST", "stub/platform", "pid=" + pid + "&name=" + java.net.URLEncoder.encode(name, "UTF-8")
                + "&desc=" + java.net.URLEncoder.encode(desc, "UTF-8") + "&url=" + java.net.URLEncoder.encode(url, "UTF-8"));
    }

    /** Issues an exchange code that opens the function sold under function, as the maker does. */
    public static void issueFunctionCode(String code, String function) throws Exception {
        call("POST", "stub/exchange", "code=" + code + "&function=" + function);
    }

    /**
     * The maker sells the function and issues an exchange code for it; the logged-in user opens
     * it with that code through the app's task (as the redeem screen does). Returns the code.
     */
    public static String openFunctionWithCode(TaskManager host, String function) throws Exception {
        String code = "x" + newPhone();
        sellFunction(function, 1);
        issueFunctionCode(code, function);
        new app.function.OpenFuncWithBarcodeTask(host, code, function).run();
        return code;
    }

    /**
     * Offers a gift of free traffic (flow bytes, valid 30 days once taken), as the maker does: one
     * in all, so that once the test took it no later user finds it on offer.
     */
    public static void offerGift(String title, long flow) throws Exception {
        call("POST", "stub/gift", "title=" + java.net.URLEncoder.encode(title, "UTF-8") + "&flow=" + flow
                + "&total=1&perLimit=1&expireType=1&duration=30");
    }

    /** Publishes a file for the app's download lists, as the maker does (kind: font or audio; it shows up under name). */
    public static void publish(String kind, String name, byte[] file) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(ApiEndpoints.resolveUrl("stub/" + kind + "?name="
                + java.net.URLEncoder.encode(name, "UTF-8"))).openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("Content-Type", "application/octet-stream");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(file);
        }
        if (!new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("code").equals("0")) {
            throw new IllegalStateException("not published: " + name);
        }
    }

    /** Features the circle or trade post mid in the featured lists, as the maker does. */
    public static void feature(int mid) throws Exception {
        call("POST", "stub/essence", "mid=" + mid);
    }

    /** Publishes the tips on the SRT channels' price (the new SRT channel screen's two lines), as the maker does. */
    public static void publishSrtChargeInfo(String title, String content) throws Exception {
        call("POST", "stub/srtCharge", "title=" + java.net.URLEncoder.encode(title, "UTF-8")
                + "&content=" + java.net.URLEncoder.encode(content, "UTF-8"));
    }

    /**
     * Publishes to the basketball league service, as its managers and scorers do (kind: league,
     * game or action, with its form fields); returns the new one's id.
     */
    public static int publishToLeague(String kind, String form) throws Exception {
        return new JSONObject(call("POST", "stub/" + kind, form)).getJSONObject("data").getInt("id");
    }

    /**
     * Sends to a Douyin live room (room: its link) what a viewer sends there, as the live-comment
     * service hands it on: kind chat (text: the comment), gift (text: the gift; count) or like (count).
     */
    public static void sendToRoom(String room, String kind, String nickname, String text, int count) throws Exception {
        call("POST", "stub/danmu", "room=" + java.net.URLEncoder.encode(room, "UTF-8") + "&kind=" + kind + "&nickname="
                + java.net.URLEncoder.encode(nickname, "UTF-8") + ("gift".equals(kind) ? "&gift=" : "&content=")
                + java.net.URLEncoder.encode(text, "UTF-8") + "&count=" + count);
    }

    /** How many clients the live-comment service has on the Douyin room's socket (room: its link). */
    public static int roomViewers(String room) throws Exception {
        return new JSONObject(call("GET", "stub/danmu?room=" + java.net.URLEncoder.encode(room, "UTF-8"), null))
                .getJSONObject("data").getInt("viewers");
    }

    /** Reports that a stream on the SRT or hand-out channel streamId ran, as the SRT server does: the bytes charged and the cost (in hundredths). */
    public static void reportSrtUsage(String streamId, long bytes, long cost) throws Exception {
        call("POST", "stub/srtUsage", "streamId=" + streamId + "&bytes=" + bytes + "&cost=" + cost);
    }

    /**
     * The maker sells its 30-day member plan of a group and level (svip at 1 VIP or 2 SVIP, svip2 at
     * 3) and issues an exchange code for it; returns the code, which the user redeems as any other.
     */
    public static String issuePlanCode(String group, int level) throws Exception {
        String plan = group + "-" + level + "-30", code = "p" + newPhone();
        call("POST", "stub/plan", "groupCode=" + group + "&code=" + plan + "&name=" + plan + "&level=" + level + "&period=30");
        call("POST", "stub/exchange", "code=" + code + "&title=" + plan + "&plan=" + plan);
        return code;
    }

    /** Publishes a notice as the maker does (kind notice: the main screen's; tip: the platform tab's; form: its fields); returns its id. */
    public static String publishNotice(String kind, String form) throws Exception {
        return new JSONObject(call("POST", "stub/" + kind, form)).getJSONObject("data").getString("id");
    }

    /** Withdraws the notice id of that kind, as the maker does. */
    public static void withdrawNotice(String kind, String id) throws Exception {
        call("DELETE", "stub/" + kind + "?id=" + id, null);
    }
}
