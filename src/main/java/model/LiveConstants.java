package model;

/**
 * Limits shared by the director screens.
 */
public class LiveConstants {
    /** Source slots of the horizontal director layouts (DirectedLiveActivity8 and V88Horizontal use 10 too). */
    public static final int MAX_SOURCES = 10;
}
