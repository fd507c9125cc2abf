/*
 * Empty marker interface declaring no methods for implementers to provide.
 */
package app.dispatch;

public interface MarkerListener {
}
