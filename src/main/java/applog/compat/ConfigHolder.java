/*
 * Keeps one static Delegate reference, replaced by each setDelegate call, including null.
 */
package applog.compat;

public class ConfigHolder {
  public interface Delegate {

  }

  private static Delegate delegate;

  public static void setDelegate(Delegate config) {
    delegate = config;
  }
}
