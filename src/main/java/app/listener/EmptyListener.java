/*
 * Interface with no methods, so implementing it adds no obligations.
 */
package app.listener;

public interface EmptyListener {
}
