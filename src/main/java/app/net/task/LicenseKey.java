/*
 * Maps license field constants to string keys through getValue, each spelled exactly as its
 * constant.
 */
package app.net.task;

public enum LicenseKey {
    code("code"),
    name("name"),
    state("state"),
    description("description"),
    expiredTime("expiredTime"),
    remainTime("remainTime");

    private String value;

    LicenseKey(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
