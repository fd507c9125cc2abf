/*
 * Keeps two rectangles as fractions of a frame's size: a source region that defaults to the whole
 * frame and a destination region that defaults to all zeros. Subclasses share these protected
 * fields, and the setters accept any float without range checks.
 */
package app.stream;

public class FilterRegion {

    /**
     * 1.0 stands for the full width or height, so the default source covers the whole frame from
     * its top-left corner.
     */
    protected float srcTopPer = 0.f, srcLeftPer = 0.f, srcWidthPer = 1.f, srcHeightPer = 1.0f;
    /**
     * The destination has zero width and height until it is set, so by default it covers no area.
     */
    protected float dstTopPer = 0.f, dstLeftPer = 0.f, dstWidthPer = 0.f, dstHeightPer = 0.f;

    public float getDstHeightPer() {
        return dstHeightPer;
    }

    public float getDstLeftPer() {
        return dstLeftPer;
    }

    public float getDstTopPer() {
        return dstTopPer;
    }

    public float getDstWidthPer() {
        return dstWidthPer;
    }

    public float getSrcHeightPer() {
        return srcHeightPer;
    }

    public float getSrcLeftPer() {
        return srcLeftPer;
    }

    public float getSrcTopPer() {
        return srcTopPer;
    }

    public float getSrcWidthPer() {
        return srcWidthPer;
    }

    public void setDstHeightPer(float dstHeightPer) {
        this.dstHeightPer = dstHeightPer;
    }

    public void setDstLeftPer(float dstLeftPer) {
        this.dstLeftPer = dstLeftPer;
    }

    public void setDstTopPer(float dstTopPer) {
        this.dstTopPer = dstTopPer;
    }

    public void setDstWidthPer(float dstWidthPer) {
        this.dstWidthPer = dstWidthPer;
    }

    public void setSrcHeightPer(float srcHeightPer) {
        this.srcHeightPer = srcHeightPer;
    }

    public void setSrcLeftPer(float srcLeftPer) {
        this.srcLeftPer = srcLeftPer;
    }

    public void setSrcTopPer(float srcTopPer) {
        this.srcTopPer = srcTopPer;
    }

    public void setSrcWidthPer(float srcWidthPer) {
        this.srcWidthPer = srcWidthPer;
    }
}
