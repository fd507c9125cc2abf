/*
 * Connection states, each holding a string digit from "0" for Disconnected up to "5" for
 * Streaming_5.
 */
package app.audio.type;

public enum ConnectionState {
    Disconnected("0"),
    Streaming_1("1"),
    Streaming_2("2"),
    Streaming_3("3"),
    Streaming_4("4"),
    Streaming_5("5");

    final String value;

    ConnectionState(String value) {
        this.value = value;
    }
}
