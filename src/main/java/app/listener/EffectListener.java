package app.listener;

/**
 * A listener type that FunctionEventDispatcher keeps a list of; no call on it is made there.
 */
public interface EffectListener {
}
