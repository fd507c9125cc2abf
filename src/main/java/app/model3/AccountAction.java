/*
 * Two account actions, logout and upgrade, with no attached data.
 */
package app.model3;

public enum AccountAction {
    logout,
    upgrade;
}
