package app.notice;

/**
 * A temporary text notice to lay over the picture, as a push message describes it: its text,
 * colours, font, size and scale, place, how long it stays and whether and how fast it moves.
 */
public class NoticeInfo {
    private String bgColor;
    private String color;
    private String font;
    private int keepSec;
    private boolean move;
    private float scale;
    private float x;
    private float y;
    private String value;
    private int speed;
    private int size;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getKeepSec() {
        return keepSec;
    }

    public void setKeepSec(int keepSec) {
        this.keepSec = keepSec;
    }

    public boolean isMove() {
        return move;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
