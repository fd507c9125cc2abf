/*
 * Declares three bare sort constants that, unlike the key enums, carry no string value.
 */
package app.net.task;

public enum SortKey {
    createTime,
    download,
    SortField
}
