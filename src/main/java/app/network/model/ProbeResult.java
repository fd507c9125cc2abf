/*
 * Pairs two strings with upload and download figures that are filled lazily. When getUploadSpeed
 * finds no positive value, it asks FileUtils2.getSpaceInfo about the primary text and stores the
 * first two entries.
 */
package app.network.model;

import app.device2.FileUtils2;

public class ProbeResult {



    private String primaryText;
    private String secondaryText;
    private long uploadSpeed;
    private long downloadSpeed;


    public ProbeResult(String text0,String text1){
        this.primaryText = text0;
        this.secondaryText = text1;
    }

    public long getUploadSpeed() {

        // The lookup repeats on every call while the value stays 0 or negative; a null primary
        // text leaves it at 0.
        if (this.uploadSpeed <= 0) {
            if (this.primaryText != null) {
                long[] space = FileUtils2.getSpaceInfo(this.primaryText);
                setUploadSpeed(space[0]);
                setDownloadSpeed(space[1]);
            }
        }
        return uploadSpeed;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setUploadSpeed(long uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }
}
