/*
 * Describes one overlay element that is either text or a picture, along with its font, size,
 * color, shadow, offset, direction and link target. The two enums translate stored integer codes
 * to constants.
 */
package account;

public class OverlayItem {
	
	public  enum ContentType {
		Text(1),
		Pic(2);

		final int value;

		private ContentType(int v) { value = v; }

		public int getValue() { return value; }

		/**
		 * Unknown codes fall back to Text, so fromValue(5) returns the same constant as
		 * fromValue(1).
		 */
		public static ContentType fromValue(int n) {
			for (ContentType s : ContentType.values()) {
				if (s.getValue() == n) return s;
			}
			return Text;
		}
	}

	public  enum Direction {
		None(0),
		Left(1),
		Right(2),
		Up(3),
		Down(4);

		final int value;

		private Direction(int v) { value = v; }

		public int getValue() { return value; }

		/**
		 * Unknown codes fall back to None, so fromValue(7) and fromValue(0) both return None.
		 */
		public static Direction fromValue(int n) {
			for (Direction s : Direction.values()) {
				if (s.getValue() == n) return s;
			}
			return None;
		}
	}
	
	/**
	 * The defaults here and on direction keep both enum fields non-null before any setter runs,
	 * matching the fallbacks of fromValue.
	 */
	private ContentType contentType = ContentType.Text;
	private String picUrl;
	private String targetUrl;
	private String shadowColor;
	

	private String text;
	private Direction direction = Direction.None;
	private float offsetX;
	private float offsetY;
	private String fontFamily;
	/**
	 * Stored as an int, while shadowColor is a string, so the two colors are set and read in
	 * different forms.
	 */
	private int color;
	private float fontSize;
	
	public ContentType getContentType() {
		return contentType;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public String getShadowColor() {
		return shadowColor;
	}
	public String getText() {
		return text;
	}
	public Direction getDirection() {
		return direction;
	}
	public float getOffsetY() {
		return offsetY;
	}
	public float getOffsetX() {
		return offsetX;
	}
	public String getFontFamily() {
		return fontFamily;
	}
	public int getColor() {
		return color;
	}
	public float getFontSize() {
		return fontSize;
	}
	
	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}
}
