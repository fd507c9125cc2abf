/*
 * Declares an empty marker interface with no methods to implement.
 */
package app.listener;

public interface ActionMarker {
}
