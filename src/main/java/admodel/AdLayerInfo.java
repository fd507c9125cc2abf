/*
 * Plain data holder for one overlay layer: logo id, image address, layer type, color, zoom, source
 * width and height percentages, transparency and last-update time. Values are stored as given with
 * no range checks, and only the last-update time has a getter.
 */
package admodel;

public class AdLayerInfo {

    private String logoId;

    private String imageUrl;

    private int layerType;

    private String color;

    private long zoomValue;

    private long srcWidthPercent;

    private long srcHeightPercent;

    private long lastUpdate;

    private long transparency;

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setZoomValue(long zoomValue) {
        this.zoomValue = zoomValue;
    }

    public void setTransparency(long transparency) {
        this.transparency = transparency;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setSrcHeightPercent(long srcHeightPercent) {
        this.srcHeightPercent = srcHeightPercent;
    }

    /**
     * The text passed here is kept in imageUrl; no setter in this class writes a separate text
     * field.
     */
    public void setText(String text) {
        this.imageUrl = text;
    }

    public void setSrcWidthPercent(long srcWidthPercent) {
        this.srcWidthPercent = srcWidthPercent;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLayerType(int layerType) {
        this.layerType = layerType;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }
}
