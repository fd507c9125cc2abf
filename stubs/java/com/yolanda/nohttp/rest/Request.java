/*
 * Stand-in for NoHttp's Request (no registry serves NoHttp): a URL, a verb, fields, files and
 * headers, sent with the JDK's HttpURLConnection. Fields go in the query for GET and DELETE, as a
 * form body otherwise, and as multipart/form-data when a file is among them.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    private int timeout = 10000;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    private void put(String key, Object value, boolean replace) {
        if (key == null || value == null) {
            return;
        }
        List<Object> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
    }

    public void add(String key, String value) {
        put(key, value, false);
    }

    public void add(String key, int value) {
        put(key, String.valueOf(value), false);
    }

    public void add(String key, long value) {
        put(key, String.valueOf(value), false);
    }

    public void add(String key, boolean value) {
        put(key, String.valueOf(value), false);
    }

    public void add(String key, File file) {
        put(key, file, false);
    }

    public void set(String key, String value) {
        put(key, value, true);
    }

    public void setHeader(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        headers.put(key, values);
    }

    public void addHeader(String key, String value) {
        List<String> values = headers.get(key);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(key, values);
        }
        values.add(value);
    }

    public void setUserAgent(String userAgent) {
        setHeader("User-Agent", userAgent);
    }

    public void setConnectTimeout(int millis) {
        timeout = millis;
    }

    private boolean hasFile() {
        for (List<Object> values : params.values()) {
            for (Object value : values) {
                if (value instanceof File) {
                    return true;
                }
            }
        }
        return false;
    }

    private String encodeFields() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            for (Object value : entry.getValue()) {
                if (value instanceof File) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            for (Object value : entry.getValue()) {
                out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                if (value instanceof File) {
                    File file = (File) value;
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    // A file that isn't there goes as an empty part, which keeps the request
                    // multipart (the app adds such a placeholder when it has no file to send).
                    if (file.isFile()) {
                        try (InputStream in = new FileInputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + value).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    /**
     * Sends the request on the calling thread and returns the status and body as text. A status
     * other than 2xx gives the error body, or "" when there is none.
     */
    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        long start = System.currentTimeMillis();
        String target = url;
        byte[] body = null;
        String contentType = null;
        boolean queryOnly = method == RequestMethod.GET || method == RequestMethod.DELETE
                || method == RequestMethod.HEAD;
        if (queryOnly) {
            String query = encodeFields();
            if (!query.isEmpty()) {
                target += (target.contains("?") ? "&" : "?") + query;
            }
        } else if (hasFile()) {
            String boundary = "----NoHttpBoundary" + Long.toHexString(System.nanoTime());
            body = multipartBody(boundary);
            contentType = "multipart/form-data; boundary=" + boundary;
        } else {
            body = encodeFields().getBytes(StandardCharsets.UTF_8);
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
        }
        Logger.d(method + " " + target);
        HttpURLConnection http = (HttpURLConnection) new URL(target).openConnection();
        try {
            http.setRequestMethod(method.name());
            http.setConnectTimeout(timeout);
            http.setReadTimeout(timeout);
            http.setUseCaches(false);
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                for (String value : entry.getValue()) {
                    http.addRequestProperty(entry.getKey(), value);
                }
            }
            if (body != null) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", contentType);
                http.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = http.getResponseCode();
            InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = stream.read(chunk)) > 0) {
                        buffer.write(chunk, 0, n);
                    }
                    text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            return new Response<T>(code, (T) text, System.currentTimeMillis() - start);
        } finally {
            http.disconnect();
        }
    }
}
