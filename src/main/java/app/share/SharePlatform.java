/*
 * Names two share targets, each carrying the string that getValue returns.
 */
package app.share;

public enum SharePlatform {
    YouTuBe("YouTuBe"),
    Facebook("Facebook");

    String value;

    SharePlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
