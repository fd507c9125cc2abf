/*
 * Single-method contract for items that expose their text as a string.
 */
package app.adapter;

public interface TextItem {

    String getText();
}
