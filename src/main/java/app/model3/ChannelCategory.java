/*
 * Four channel categories as plain constants with no fields or behavior.
 */
package app.model3;

public enum ChannelCategory {
    recommend,
    circle,
    trade,
    platform,
}
