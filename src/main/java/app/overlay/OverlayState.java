package app.overlay;

/**
 * Plain holder for an overlay's label, zoom, opacity, position, step and count. Zoom, opacity,
 * step and count start at 1, and the position starts at 0,0.
 */
public class OverlayState {
  String label;
  float zoom = 1F;
  float opacity = 1F;
  int left = 0;
  int top = 0;
  int step = 1;
  int count = 1;
  /**
   * Fixed to the construction time and never changed by any setter.
   */
  long createdTime = System.currentTimeMillis();

  public float getZoom() {
    return zoom;
  }

  public int getCount() {
    return count;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  public String getLabel() {
    return label;
  }

  public float getOpacity() {
    return opacity;
  }

  public int getStep() {
    return step;
  }

  public void setZoom(float zoom) {
    this.zoom = zoom;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setOpacity(float opacity) {
    this.opacity = opacity;
  }

  public void setStep(int step) {
    this.step = step;
  }
}
