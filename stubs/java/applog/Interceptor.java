/*
 * Stand-in (no registry serves the SDK): Request interceptor of the AppLog analytics SDK (applog.Interceptor); AppConfig only names the type.
 */
package applog;

public interface Interceptor {
}
