/*
 * Lists camera focus modes, each carrying the integer code 2, 3 or 4 that getValue returns.
 */
package app.config2;

/**
 * 照相机 对焦模式
 */
public enum FocusMode {
    auto(2),
    manual(3),
    focus(4);

    private final int value;

    private FocusMode(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
