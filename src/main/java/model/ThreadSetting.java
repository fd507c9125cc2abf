package model;

/**
 * The encoder thread count that the director screens hand to EncoderConfig before a push.
 * No screen or preference of this program chooses it, so it is the encoder's own start value (1).
 */
public enum ThreadSetting {
    ONE(1);

    private final int value;

    ThreadSetting(int value) {
        this.value = value;
    }

    public static ThreadSetting getCurrent() {
        return ONE;
    }

    public int getValue() {
        return value;
    }
}
