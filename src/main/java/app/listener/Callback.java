/*
 * Single no-argument callback; implementers put their action in run2.
 */
package app.listener;

public interface Callback {
    void run2();
}
