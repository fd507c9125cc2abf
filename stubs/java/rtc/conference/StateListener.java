// Stand-in for the conferencing SDK the code calls rtc.* (a conference engine; not served): a participant of a conference.
package rtc.conference;

public class StateListener {
    public final String id;
    public final String name;

    public StateListener(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
