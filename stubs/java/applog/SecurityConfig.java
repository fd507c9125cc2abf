/*
 * Stand-in (no registry serves the SDK): Security settings of the AppLog analytics SDK (applog.SecurityConfig); AppConfig only names the type.
 */
package applog;

public class SecurityConfig {
}
