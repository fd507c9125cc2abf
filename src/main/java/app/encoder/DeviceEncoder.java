package app.encoder;

/**
 * A kind of device that pushes a stream: its wire code, its label and the encoder name it
 * announces.
 */
public interface DeviceEncoder {
    String getValue();

    int getResId();

    String getEncoderName();
}
