/*
 * Launches a local media server process, runs a small HTTP hook endpoint for it and registers that
 * endpoint with the server. getInstance creates a single instance whose constructor starts a
 * background thread. That thread keeps the server's config file in line with the bundled asset and
 * starts the server through a shell command unless the vendor.init.media_server property already
 * reads true. It then starts HookHttpHandler on port 9988 and posts the hook URLs and RTSP port to
 * the server's API on port 801. HookHttpHandler answers each hook call with JSON.
 */
package app.stream2;

import app.base.LiveManager;
import app.media.DeviceInfo2;
import app.media.FileUtils2;
import app.media.Logger2;
import app.net2.HttpPoster;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;

public class MediaServerManager {
    private static final String TAG = "md.e";
    private static MediaServerManager instance;
    /**
     * Supplies the files directory, the assets and the HttpPoster; held for the singleton's
     * lifetime.
     */
    private Context context;

    private MediaServerManager(Context context) {
        this.context = context;
        startMediaServer();
    }

    /**
     * The work runs on its own thread, so getInstance returns at once while shell commands,
     * hashing and network calls proceed.
     */
    private void startMediaServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String prop = DeviceInfo2.getProp("vendor.init.media_server");
                // The property is set after a launch, so later runs skip the copy and launch while
                // it reads true and go straight to the hook server.
                if (!"true".equals(prop)) {
                    String filePath = new File(context.getFilesDir(), "mediaserver_config.ini").getPath();
                    // The config is copied again when it is missing or its SHA-1 differs from the
                    // bundled asset; a hashing error counts as differing.
                    boolean reset = !new File(context.getFilesDir(), "mediaserver_config.ini").exists() || isConfigChanged();
                    if (reset) {
                        boolean result = FileUtils2.copyAsset(context, "mediaserver_config.ini", filePath);
                        Logger2.info(TAG, "MediaServer config init result =" + result);
                    } else {
                        Logger2.info(TAG, "MediaServer config init ok");
                    }

                    String inst = "MediaServer -c " + filePath + " -l 3";
                    String [] commands = new String[]{"cagent", "shell " + inst};
                    DeviceInfo2.execArrayForOutput(commands);
                    DeviceInfo2.execForOutput("setprop vendor.init.media_server true");
                    Logger2.info(TAG, "MediaServer init ok");
                }

                // The hook server starts whether or not the media server was launched here. A
                // start failure is only logged, and registerHooks still runs.
                NanoHTTPD service = new HookHttpHandler(9988);
                try {
                    service.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                registerHooks();
            }
        }).start();
    }

    /**
     * Returns null for a null context. Otherwise the first context given creates the only
     * instance, and later contexts are ignored.
     */
    public static synchronized MediaServerManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new MediaServerManager(context);
        }
        return instance;
    }

    //check file
    private boolean isConfigChanged() {
        File file = new File(context.getFilesDir(), "mediaserver_config.ini");
        try {
            String sha1 = FileUtils2.fileSha1(file.getPath());
            String sha2 = FileUtils2.computeSha1(context.getAssets().open("mediaserver_config.ini"));
            return !sha2.equals(sha1);
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Sends setServerConfig to the local server with hook.enable 0, a 5 second hook timeout, the
     * four hook URLs on port 9988 and RTSP port 5541. Any failure is caught and logged, and the
     * response is logged only in debug.
     */
    public void registerHooks() {
        try {
            Map<String, String> parms = new HashMap<>();
            parms.put("hook.enable", "0");
            parms.put("hook.timeoutSec", "5");
            parms.put("hook.on_play", HookUrlBuilder.buildHookUrl("index/hook/on_play"));
            parms.put("hook.on_publish", HookUrlBuilder.buildHookUrl("index/hook/on_publish"));
            parms.put("hook.on_record_mp4", HookUrlBuilder.buildHookUrl("index/hook/on_record_mp4"));
            parms.put("hook.on_metadata", HookUrlBuilder.buildHookUrl("index/hook/on_metadata"));

            parms.put("rtsp.port", "5541");
            HttpPoster poster = new HttpPoster(context);
            String respone = poster.post("http://127.0.0.1:801/index/api/setServerConfig", parms);
            if (LiveManager.isDebugEnabled()) {
                Logger2.debug(TAG, "http response: "+respone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class HookUrlBuilder {
        public static String buildHookUrl(String method) {
            return "http://127.0.0.1:9988/" + method;
        }
    }


    public static class HookHttpHandler extends NanoHTTPD {
        private static final String TAG = "md.e.b";

        public HookHttpHandler(int port) {
            super(port);
        }


        /**
         * Both hook builders return the same fixed JSON, code 0 and msg success, whatever params
         * holds.
         */
        private String buildPlayResponse(Map<String, String> params) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("code", 0);
                jo.put("msg", "success");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return jo.toString();
        }

        private String buildPublishResponse(Map<String, String> params) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("code", 0);
                jo.put("msg", "success");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return jo.toString();
        }

        @Override
        public Response serve(IHTTPSession session) {
            String api = session.getUri();
            // Stripping the slash lets the path compare equal to the names built by
            // HookUrlBuilder.
            if (api.startsWith("/")) {
                api = api.substring(1);
            }
            Map<String, String> params = null;
            if (session.getMethod() == Method.GET) {
                params = session.getParms();
                if (LiveManager.isDebugEnabled()) {
                    Logger2.debug(TAG, "httpservice on api=" + api + ", parms=" + params.toString());
                }
            } else if (session.getMethod() == Method.POST) {
                // For POST, parseBody adds to the map from getParms, and its postData entry is
                // what gets logged; a parse error leaves params as it was.
                params = new HashMap<>();
                try {
                    params = session.getParms();
                    session.parseBody(params);
                    String postData = params.get("postData");
                    if (LiveManager.isDebugEnabled()) {
                        Logger2.debug(TAG, "httpservice on api=" + api + ", parms=" + postData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (LiveManager.isDebugEnabled()) {
                    Logger2.info(TAG, "httpservice on api=" + api);
                }
            }

            // on_metadata and any unknown path answer with an empty body.
            String str = "";
            if (api.equals("index/hook/on_play")) {
                str = buildPlayResponse(params);

            } else if (api.equals("index/hook/on_publish")) {
                str = buildPublishResponse(params);

            } else if (api.equals("index/hook/on_record_mp4")) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("code", 0);
                    jo.put("msg", "success");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                str = jo.toString();

            } else if (api.equals("index/hook/on_metadata")) {
                str = "";
            }

            int code = 0;
            JSONObject jo = new JSONObject();
            try {
                jo.put("code", code);
                jo.put("msg", "success");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (LiveManager.isDebugEnabled()) {
                Logger2.info(TAG, "httpservice response=" + str);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", str);
        }
    }
}
