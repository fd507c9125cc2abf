/*
 * Two callbacks: one receives a single string, the other two strings.
 */
package app.listener;

public interface UploadListener {
    void onUploadDone(String str);

    void onUploadNamed(String str, String str2);
}
