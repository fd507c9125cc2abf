package app.config2;

/**
 * Playback speeds a file source offers, as the rate factor the player takes.
 */
public enum PlaybackSpeed {
    Speed_0_25(0.25f), Speed_0_5(0.5f), Speed_0_75(0.75f), Speed_1_0(1.0f),
    Speed_1_25(1.25f), Speed_1_5(1.5f), Speed_2_0(2.0f);

    private final float value;

    PlaybackSpeed(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
