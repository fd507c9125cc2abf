/*
 * Single-method contract for anything that reports a checked or unchecked state.
 */
package app.adapter;

public interface BooleanProvider {
    boolean isChecked();
}
