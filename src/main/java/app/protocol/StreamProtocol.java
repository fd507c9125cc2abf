/*
 * Lists two stream protocols, each returning a fixed lowercase label.
 */
package app.protocol;

public enum StreamProtocol {
    id("id"),
    rtmp("rtmp");

    private String label;

    StreamProtocol(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
