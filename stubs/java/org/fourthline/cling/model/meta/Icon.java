// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): a device icon, read fully from its stream.
package org.fourthline.cling.model.meta;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Icon {
    private final String mimeType;
    private final int width;
    private final int height;
    private final int depth;
    private final String uri;
    private final byte[] data;

    public Icon(String mimeType, int width, int height, int depth, String uri, InputStream is) throws IOException {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.uri = uri;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = is) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        this.data = out.toByteArray();
    }

    public String getMimeType() { return mimeType; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getDepth() { return depth; }
    public String getUri() { return uri; }
    public byte[] getData() { return data; }
}
