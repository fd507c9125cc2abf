/*
 * Single-method callback; complete takes no arguments and returns nothing.
 */
package app.listener;

public interface Completable {
    void complete();
}
