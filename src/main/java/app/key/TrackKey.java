/*
 * Immutable key made of a start address, an optional end address and a port, compared by value so
 * it can index hash-based collections; a null end marks an open-ended track.
 */
package app.key;

import endpoint.Address;
import endpoint.Port;

final class TrackKey {
    private final Address end;
    private final Port value;
    /**
     * Set only by the constructor; it takes no part in equals, hashCode or toString.
     */
    private final boolean active;
    private final Address start;

    TrackKey(Address addressStart, Address addressEnd, Port value, boolean active) {
        this.start = addressStart;
        this.end = addressEnd;
        this.value = value;
        this.active = active;
    }

    /**
     * Null-safe equality: two nulls match, and a null never matches a non-null.
     */
    private static boolean isEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    private static int hashOf(Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }

    Port getValue() {
        return this.value;
    }


    Address getStart() {
        return this.start;
    }


    Address getEnd() {
        return this.end;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TrackKey)) {
            return false;
        }
        TrackKey trackKey = (TrackKey) obj;
        // The active flag is ignored, so keys that differ only in it are equal.
        return isEqual(this.start, trackKey.start) && isEqual(this.end, trackKey.end) && isEqual(this.value, trackKey.value);
    }

    public boolean isEndOpen() {
        return this.end == null;
    }

    @Override
    public int hashCode() {
        // XOR is symmetric, so keys with start and end swapped share a hash; equals still tells
        // them apart.
        return hashOf(this.start) ^ hashOf(this.end) ^ hashOf(this.value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[ ");
        builder.append(this.start);
        builder.append(" , ");
        builder.append(this.end);
        builder.append(" : ");
        Port port = this.value;
        // Prints the port number rather than the Port object, giving for example "[ <start> ,
        // <end> : 8080 ]", or ": null" when there is no port.
        builder.append(port == null ? "null" : Integer.valueOf(port.getNumber()));
        builder.append(" ]");
        return builder.toString();
    }
}
