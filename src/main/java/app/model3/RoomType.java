/*
 * Three plain room kinds with no attached data; other is the catch-all.
 */
package app.model3;

public enum RoomType {
    douyin,
    kwai,
    other;
}
