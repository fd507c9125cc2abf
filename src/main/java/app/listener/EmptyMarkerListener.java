/*
 * Empty interface: implementers take on no methods and no callbacks.
 */
package app.listener;

public interface EmptyMarkerListener {
}
