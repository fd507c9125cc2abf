/*
 * Measures upload bandwidth, packet loss and round-trip time for transport records by running a
 * bundled iperf binary and then ping against a test server. Records queue in pendingTests through
 * submitTest or addTask. One worker thread takes the head, runs the tests, writes the results into
 * the service's record list, notifies EventDispatcher3, and removes the head only after notifying.
 * The server list arrives through the string-collection callbacks and is read under its own lock.
 * When the singleton is built, the binary is copied from assets into the app's files directory on
 * a background thread.
 */
package app.session;

import android.content.Context;

import androidx.annotation.NonNull;

import app.listener.EventDispatcher3;
import app.listener.StringCollectionListener;
import app.stream.TransportRecord;
import app.util2.FileUtils2;
import app.util3.HmLogger;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeedTester implements StringCollectionListener {
    private static final String TAG = "d6.o";
    private static SpeedTester instance;
    SnService service = null;

    private Context context;
    private Thread speedThread = null;
    /**
     * Queue of records awaiting a test; index 0 is the one in progress. Its monitor guards the
     * queue and also the start and reset of speedThread.
     */
    private ArrayList<TransportRecord> pendingTests = new ArrayList<>();
    /**
     * Candidate test servers. The list stays empty until onStringsChanged supplies a non-empty
     * list.
     */
    private ArrayList<String> serverHosts = new ArrayList<>();
    private HashMap<String, Float> speedResults = new HashMap<>();

    private SpeedTester(Context context) {
        this.context = context;
        if (context instanceof SnService) {
            service = (SnService) context;
        } else {
            service = SnApplication.getInstance().getSnService();
        }

        EventDispatcher3.getInstance()
                .register(this);

        // Started from the constructor, so the copy runs in parallel with any test submitted right
        // after getInstance.
        copyIperfBinary();
    }

    /**
     * Copies the asset "a" into the files directory when the file is missing or binaryNeedsUpdate
     * reports a difference, then marks it executable if it is not already. All of this runs on a
     * new thread, and a failed copy only means the executable step is skipped.
     */
    private void copyIperfBinary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File iperf = new File(context.getFilesDir(), "a");
                if (!iperf.exists() || binaryNeedsUpdate()) {
                    boolean copied = FileUtils2.copyAssetToFiles(context,
                            "a", "a"
                    );
                    if (copied) {
                        if (!iperf.canExecute()) {
                            HmLogger.logDebug(TAG, "iperf is not executable, trying to make it executable ...");
                            if (iperf.setExecutable(true)) {
                                HmLogger.logDebug(TAG, "iperf setExecutable(true)");
                            }
                        } else {
                            HmLogger.logDebug(TAG, "iperf is executable");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Returns null for a null context. Otherwise the first caller's context is kept, and
     * synchronization prevents two instances on concurrent first calls.
     */
    public static synchronized SpeedTester getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new SpeedTester(context);
        }
        return instance;
    }

    /**
     * Starts a worker only when none exists or the last one has finished. Every caller holds the
     * pendingTests lock, so at most one thread consumes the queue at a time.
     */
    private void startSpeedThread() {
        if (speedThread == null || !speedThread.isAlive()) {
            speedThread = new Thread(new SpeedTestTask());
            speedThread.start();
        }
    }

    /**
     * 测速工具如果有新版本更新
     */
    private boolean binaryNeedsUpdate() {
        // Returns true when the asset's SHA-1 differs from the installed file's, or when an
        // IOException stops either hash, so a missing or unreadable file is copied again.
        File iperf = new File(context.getFilesDir(), "a");

        boolean updated = false;
        String oldSha1 = null;
        try {
            oldSha1 = FileUtils2.getFileSha1(iperf.getPath());
            String newSha1 = FileUtils2.computeSha1(context.getAssets().open("a"));
            updated = newSha1.equals(oldSha1);
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }

        return !updated;
    }

    /**
     * Each added string schedules a service speed-test refresh 10 s later on the worker handler;
     * several additions schedule several refreshes.
     */
    @Override
    public void onStringAdded(String added) {
        SnApplication.getWorkerHandler()
                .postDelayed(new Runnable() {
            @Override
            public void run() {
                    if (service != null) {
                        service.refreshSpeedTest();
                    }
                }
        }, 10000);
    }

    @Override
    public void onStringsChanged(ArrayList<String> strings) {
        // Null or empty lists are ignored, so the previous hosts are kept rather than leaving
        // none.
        if (strings == null || strings.size() == 0) {
            return;
        }

        synchronized (serverHosts) {
            serverHosts.clear();
            serverHosts.addAll(strings);
        }
    }

    /**
     * A queued record with the same id but another ip is replaced: the old one is removed and the
     * new one is appended at the end. A record with the same id and ip is a duplicate and is
     * dropped. A worker is started whenever the queue is non-empty, inside the lock, so this
     * cannot race the worker's own restart check.
     */
    public void addTask(TransportRecord newRecord) {
        boolean exists = false;
        synchronized (pendingTests) {
            for (TransportRecord r : pendingTests) {
                if (r.getId().equals(newRecord.getId())) {
                    if (!r.getIp().equals(newRecord.getIp())) {
                        pendingTests.remove(r);
                    } else {
                        exists = true;
                    }
                    // Breaking right after the remove means the for-each iterator is never
                    // advanced past the structural change.
                    break;
                }
            }

            if (!exists) {
                pendingTests.add(newRecord);
            }

            if (pendingTests.size() > 0) {
                startSpeedThread();
            }
        }
    }

    /**
     * 获取测速结果
     */
    public float getSpeed(String seq) {
        // -1 signals no result, both for a null key and for an absent entry.
        if (seq == null) {
            return -1f;
        }

        Float s = speedResults.get(seq);
        if (s == null) {
            return -1f;
        }

        return s.floatValue();
    }

    /** True while tests are queued or the test thread still runs. */
    public boolean isTesting() {
        // The field is read once so the null check and isAlive use the same thread.
        Thread t = speedThread;
        return (t != null && t.isAlive()) || pendingTests.size() > 0;
    }

    /**
     * 提交测速任务
     */
    public void submitTest(TransportRecord record) {
        if (record == null) {
            return;
        }

        addTask(record);
    }

    private class SpeedTestTask implements Runnable {
        @Override
        public void run() {
            // Each pass works on a copy of the head. The queued record is therefore not changed
            // while the tests run, and addTask can still replace it meanwhile.
            while (pendingTests.size() > 0) {
                TransportRecord currentTest = new TransportRecord();
                synchronized (pendingTests) {
                    currentTest.copyFrom(pendingTests.get(0));
                }

                File iperf = new File(context.getFilesDir(), "a");
                boolean isExecuted = true;
                String results = "";
                StringBuffer sb = new StringBuffer();
                Process process = null;

                String host = pickServerHost();
                int port = 5201;

                // Counts busy or refused retries across ports. It is compared with 100 both in the
                // retry loop and when choosing the failure message.
                int tries = 0;
                try {
                    // The start port is random from 5201 to 5401 because nextInt(201) gives 0 to
                    // 200; e.g. a draw of 37 gives 5238.
                    port = 5201 + new Random().nextInt(201);
                    while (true) {
                        long start = System.currentTimeMillis();
                        // 增加~随机端口
                        String cmd = buildIperfCommand(iperf, currentTest.getIp(), port, host);
                        process = Runtime.getRuntime()
                                .exec(cmd);

                        while (true) {
                            if (FileUtils2.isProcessFinished(process)) {
                                break;
                            }

                            if (FileUtils2.isProcessFinished(process)) {
                                break;
                            }

                            Thread.sleep(1000);

                            // Each attempt gets 40 s from its own start and is polled once per
                            // second. Exceeding that throws into the catch, so results keeps any
                            // earlier attempt's output or stays empty.
                            int TIME_OUT = 1 * 40 * 1000;
                            if (System.currentTimeMillis() > start + TIME_OUT) {
                                throw new Exception();
                            }
                        }

                        // The output is read after the process has finished.
                        BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        String line = "";
                        while ((line = r.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        r.close();
                        results = sb.toString();

                        // 重新尝试
                        boolean tryAgain = results.contains("the server is busy running a test. try again later") || results.contains("unable to connect to server: Connection refused");
                        // A busy server or a refused connection moves to the next port, wrapping
                        // past 5401 back to 5201; e.g. 5401 becomes 5402 and then 5201. After 100
                        // retries the loop stops with the last output.
                        if (tryAgain) {
                            sb.setLength(0);
                            port++;
                            tries++;
                            if (port > 5401) {
                                port = 5201;
                            }
                        }

                        if (tryAgain && tries < 100) {
                            continue;
                        }

                        break;
                    }
                } catch (Exception ex) {
                    // 超时或执行失败，按无测速结果处理
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                }

                // Takes the first sender summary, e.g. "94.5 Mbits/sec sender". Without a match
                // the test counts as failed and the speed is set to 0.
                Pattern pSpeed = Pattern.compile("(\\d+\\.?\\d+\\s[a-zA-Z]?bits/sec\\s+sender)");
                Matcher mSpeed = pSpeed.matcher(results);
                String speedText = null;
                if(mSpeed.find()) {
                    speedText = mSpeed.group();
                }

                if (speedText == null) {
                    isExecuted = false;
                    currentTest.setSpeedUp(0);
                } else {
                    float speed = 0f;
                    int index = speedText.indexOf(" ");
                    if (index > 0) {
                        // The number is scaled by 0.7 and then converted so that K-prefixed values
                        // stay as they are: M multiplies by 1024, G by 1024*1024, and bare
                        // bits/sec divides by 1024. Example: 94.5 Mbits gives 66.15, then 67737.6.
                        speed = Float.valueOf(speedText.substring(0, index));
                        // 测量速率*0.7 作为通道峰值带宽
                        speed = speed * 0.7f;
                        String unit = speedText.substring(index + 1 , speedText.length());
                        if (unit.toUpperCase().startsWith("M")) {
                            speed = speed * 1024;
                        } else if (unit.toUpperCase().startsWith("G")) {
                            speed = speed * 1024 * 1024;
                        } else if (unit.toUpperCase().startsWith("B")) {
                            speed = speed / 1024;
                        }
                        // Truncates rather than rounds to one decimal: 12.37 becomes 12.3.
                        speed = (int) (speed * 10) / 10f;
                    }
                    currentTest.setSpeedUp(speed);
                }

                // Ping runs only after a successful bandwidth test. It sends five 1400-byte probes
                // to the same host, bound to the same device address.
                if (isExecuted) {
                    Process pingProcess = null;
                    try {
                        String deviceIp = currentTest.getIp();
                        String cmd = "ping -c 5 -I " + deviceIp + " -s 1400 " + host;
                        pingProcess = Runtime.getRuntime()
                                .exec(cmd);

                        BufferedReader r = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
                        String line = "";
                        StringBuffer pingSb = new StringBuffer();

                        while ((line = r.readLine()) != null) {
                            pingSb.append(line).append("\n");
                        }

                        r.close();
                        //丢包率
                        Pattern pLossPing = Pattern.compile("(\\d+\\.?\\d{0,}%\\spacket\\sloss)");
                        Matcher mLossPing = pLossPing.matcher(pingSb.toString());
                        if(mLossPing.find()) {
                            String lossText = mLossPing.group();
                            int sub = lossText.indexOf("%");
                            float loss = Float.valueOf(lossText.substring(0, sub));
                            currentTest.setRealLoss((int) loss);
                        }

                        //延迟
                        Pattern pSpeedPing = Pattern.compile("(=\\s\\d+\\.?\\d+/\\d+\\.?\\d+)");
                        Matcher mSpeedPing = pSpeedPing.matcher(pingSb.toString());
                        if (mSpeedPing.find()) {
                            String speedText2 = mSpeedPing.group();
                            float speed = 0f;
                            int index = speedText2.indexOf("/");
                            speed = Float.valueOf(speedText2.substring(index + 1, speedText2.length()));
                            double difference = 0.5;
                            currentTest.setRealRtt((int) (speed + difference));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (pingProcess != null) {
                            pingProcess.destroy();
                        }
                    }

                    // The results are written into the service's records first, and then
                    // EventDispatcher3 is notified with the record and its speed.
                    updateTaskResult(currentTest.getId(), currentTest.getSpeedUp(),
                            currentTest.getRealLoss(), currentTest.getRealRtt()
                    );

                    EventDispatcher3
                            .getInstance()
                            .notifyPlayerVolume(
                                currentTest,
                                currentTest.getSpeedUp()
                    );
                } else {
                    // A failed test reports zero speed, loss and RTT, plus a text message naming
                    // the record.
                    currentTest.setRealLoss(0);
                    currentTest.setRealRtt(0);

                    EventDispatcher3
                            .getInstance()
                            .notifyPlayerVolume(currentTest, 0);

                    String notification = context.getString(
                            R.string.speed_test_failure,
                            currentTest.getName()
                    );
                    int busyThreshold = 100;
                    // When all 100 retries met a busy or refusing server, the busy message
                    // replaces the generic failure text.
                    if (tries >= busyThreshold) {
                        notification = context.getString(R.string.speed_test_service_busy);
                    }

                    EventDispatcher3
                            .getInstance()
                            .notifyPlayerText(currentTest, notification);
                }

                // 通知完再删除
                synchronized (pendingTests) {
                    // The head is removed only if it is still the record just tested, with the
                    // same id and ip. If addTask removed that record meanwhile, the current head
                    // is a different record and is left for the next pass.
                    if (pendingTests.size() > 0) {
                        TransportRecord task = pendingTests.get(0);
                        if (currentTest.getId().equals(task.getId())
                                && currentTest.getIp().equals(task.getIp())) {
                            pendingTests.remove(0);
                        }
                    }
                }
            }

            // Clearing speedThread under the lock and rechecking the queue covers records added
            // after the while loop saw the queue empty. startSpeedThread then sees a null field
            // and starts a fresh worker.
            synchronized (pendingTests) {
                speedThread = null;
                if (pendingTests.size() > 0) {
                    startSpeedThread();
                }
            }
        }

        /**
         * 选择测速服务器，随机选择
         */
        private String pickServerHost() {
            // Falls back to a fixed host when no list has arrived. Otherwise a uniformly random
            // entry is chosen, and the same host is used for both iperf and ping.
            String host = "203.0.113.10";
            synchronized (serverHosts) {
                try {
                    if (serverHosts.size() > 0) {
                        host = serverHosts.get(0);
                        host = serverHosts.get(
                                new Random()
                                        .nextInt(serverHosts.size()
                                        )
                        );
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return host;
        }

        /**
         * 更新测速结果
         */
        private void updateTaskResult(String id, float speedMbps, int loss, int latency) {
            if (service == null) {
                return;
            }

            // Every record with a matching id is updated, and then the whole list is handed back
            // through setTransportRecords.
            List<TransportRecord> records = service.getTransportRecords();
            for (TransportRecord r : records) {
                if (r.getId().equals(id)) {
                    r.setSpeedUp(speedMbps);
                    r.setRealLoss(loss);
                    r.setRealRtt(latency);
                }
            }

            service.setTransportRecords(records);
        }

        /**
         * 拼装测速命令
         */
        @NonNull
        private String buildIperfCommand(File iperf, String deviceIp, int port, String host) {
            StringBuffer sb = new StringBuffer();
            sb.append(iperf.getPath());
            if (!"0.0.0.0".equals(deviceIp)) {
                sb.append(" -B " + deviceIp);
            }
            sb.append(" -t 7");
            sb.append(" -c " + host);
            sb.append(" -p " + port);
            sb.append(" -H " + iperf.getPath() + ".XXXXXX");
            String cmd = sb.toString();
            return cmd;
        }
    }
}
