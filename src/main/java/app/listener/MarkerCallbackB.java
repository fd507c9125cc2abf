/*
 * An empty interface: implementers gain this type but no methods to write.
 */
package app.listener;

public interface MarkerCallbackB {
}
