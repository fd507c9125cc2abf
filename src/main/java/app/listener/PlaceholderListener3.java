/*
 * Interface with no methods, so implementing it requires nothing.
 */
package app.listener;

public interface PlaceholderListener3 {

}
