// Stand-in for the Douyin (ByteDance) live plugin SDK (a host plugin/engine; not served): its HTTP client, doing the work with OkHttp. A GET puts the
// parameters in the query, a POST sends them as a form; the answer is the body text, or null
// when the request fails.
package com.bytedance.android.openlive.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class NetApi {
    private static final NetApi INSTANCE = new NetApi();
    private final OkHttpClient client = new OkHttpClient();

    private NetApi() {
    }

    public static NetApi getInstance() {
        return INSTANCE;
    }

    public String request(boolean post, String url, Map<String, String> params, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey() != null && h.getValue() != null) {
                    builder.header(h.getKey(), h.getValue());
                }
            }
        }
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                return null;
            }
            HttpUrl.Builder u = parsed.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    u.addQueryParameter(p.getKey(), p.getValue());
                }
            }
            builder.url(u.build());
        }
        try (Response r = client.newCall(builder.build()).execute()) {
            return r.body() == null ? null : r.body().string();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
