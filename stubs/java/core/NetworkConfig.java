/*
 * Stand-in (no registry serves the SDK): Network settings of the AppLog analytics SDK (core.NetworkConfig); AppConfig only names the type.
 */
package core;

public class NetworkConfig {
}
