/*
 * Single-method contract that supplies its text as an int value.
 */
package app.adapter;

public interface TextProvider {
    int getText();
}
