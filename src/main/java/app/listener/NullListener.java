/*
 * Interface with no methods, so implementers take on nothing.
 */
package app.listener;

public interface NullListener {

}
