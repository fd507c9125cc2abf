/*
 * Holds a media item's name, file, URL and MIME type together with an input stream opened on the
 * file at construction.
 */
package app.stream4;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MediaResource {
    private InputStream stream;
    private String name;
    private File file;
    private String url;
    /**
     * Default MIME type, kept when the constructor receives null.
     */
    private String mimeType = "application/octet-stream";
    @SuppressWarnings("UnusedDeclaration")
    private byte data[];

    public MediaResource(String name, File file, String url, String mimeType) {
        this.name = name;
        this.url = url;
        this.file = file;

        // A missing file only prints the stack trace, leaving the stream null, so getStream and
        // getInputStream then return null.
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (mimeType != null) {
            this.mimeType = mimeType;
        }
    }

    public String getMimeType() {
        return mimeType;
    }

    @SuppressWarnings("UnusedDeclaration")
    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getUrl() {
        return url;
    }

    /** Name of the file as a multipart upload sends it. */
    public String getFileName() {
        // Falls back to the resource name when no file is held.
        return file != null ? file.getName() : name;
    }

    /**
     * Returns the same value as getMimeType.
     */
    public String getContentType() {
        return mimeType;
    }

    public InputStream getInputStream() {
        return stream;
    }
}
