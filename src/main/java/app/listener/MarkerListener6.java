/*
 * Declares no methods; implementing it only adds this type to a class.
 */
package app.listener;

public interface MarkerListener6 {
}
