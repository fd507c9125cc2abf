/*
 * Maps the plan names used by the model classes to enum values, with Unknow as the fallback.
 */
package app.live.model;

public enum PlanType {
    Svip("svip"),
    Svip2("svip2"),
    Trtc("trtc"),
    Unknow("-1");

    private String value;
    PlanType(String type) {
        this.value = type;
    }

    /**
     * The match is exact and case-sensitive, and a null or unmatched value gives Unknow. For
     * example, "SVIP" returns Unknow.
     */
    static public PlanType fromValue(String value) {
        for(PlanType item: values()) {
            if(item.getValue().equals(value)) {
                return item;
            }
        }
        return Unknow;
    }

    public String getValue() {
        return this.value;
    }
}
