package app.dispatch;

/**
 * Implemented by StreamManager; no registry or caller in the code calls a method on it.
 */
public interface SourceEventListener {
}
