/*
 * Stand-in (no registry serves the SDK): Platform settings of the AppLog analytics SDK (applog.Platform); AppConfig only names the type.
 */
package applog;

public class Platform {
}
