package applog;

import org.json.JSONObject;

/**
 * Implementers supply path and title separately, plus a JSON form through toJson.
 */
public interface PageInfo {
  /**
   * @return 页面path
   */
  String path();
  /**
   * @return 页面名称
   */
  String title();

  JSONObject toJson();


}
