/*
 * Declares no methods, so implementing it only makes a class usable as this type.
 */
package app.listener;

public interface MarkerListener2 {
}
