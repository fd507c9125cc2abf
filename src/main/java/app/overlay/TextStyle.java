package app.overlay;

/**
 * Plain holder for a text element's style and content. It starts with 18 as the font size, full
 * alpha, no bold, italic or underline, and the text "TEXT".
 */
public class TextStyle {
  boolean bold;
  boolean italic;
  boolean underline;
  float alpha = 1F;
  int fontSize = 18;
  String text = "TEXT";
  /**
   * -1 is the starting selection value.
   */
  int selection = -1;
  /**
   * Set once at construction; no setter changes it.
   */
  long createdTime = System.currentTimeMillis();

  public float getAlpha() {
    return alpha;
  }

  public int getSelection() {
    return selection;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  public int getFontSize() {
    return fontSize;
  }

  public String getText() {
    return text;
  }

  public boolean isUnderline() {
    return underline;
  }

  public boolean isBold() {
    return bold;
  }

  public boolean isItalic() {
    return italic;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public void setUnderline(boolean underline) {
    this.underline = underline;
  }

  public void setSelection(int selection) {
    this.selection = selection;
  }

  public void setBold(boolean bold) {
    this.bold = bold;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setItalic(boolean italic) {
    this.italic = italic;
  }
}
