/*
 * Defines two modes, L0 and L1, carrying int values 0 and 1.
 */
package applog;

public enum SdkMode {
    L0(0),
    L1(1);

    public final int value;

    SdkMode(int value) {
        this.value = value;
    }
}
