/*
 * Stand-in (no registry serves the SDK): User profile of the AppLog analytics SDK (profile.UserProfile); AppConfig only holds one.
 */
package profile;

public class UserProfile {
}
