/*
 * Empty marker interface; implementing it adds no callbacks.
 */
package app.listener;

public interface ListenerTag {

}
