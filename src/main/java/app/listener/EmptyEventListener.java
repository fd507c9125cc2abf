/*
 * Declares no methods, so implementing it adds no callbacks to provide.
 */
package app.listener;

public interface EmptyEventListener {
}
