/*
 * Static access to the "hmlive_sp" SharedPreferences file; setAppContext must run before any other
 * method, because every read and write goes through the stored context. Each write uses commit,
 * which writes synchronously. Typed save and load pairs take a raw key or a PrefKey. String sets
 * and the background image are stored as JSON text, and the login helpers derive their answers
 * from stored values.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import app.config2.LoginType;
import app.config2.PrefKey;
import app.stream.SelectableItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore {
	/**
	 * Set once by setAppContext and used by every accessor; it is null until then.
	 */
	private static Context appContext;

	public static void setAppContext(Context context) {
		PrefsStore.appContext = context;
	}

	/**
	 * Stores the item's name and selected flag as JSON under "filePath" and "isProportion"; a null
	 * item removes the key instead.
	 */
	public static void saveBackgroundImage(SelectableItem info){
		if(info != null){
			JSONObject saved = new JSONObject();
			try{
			  saved.put("filePath",info.getName());
			  saved.put("isProportion",info.isSelected());
			}catch(JSONException e){
			  e.printStackTrace();
			}
			getPreferences().edit().putString(PrefKey.backgroundImage.getKey(), saved.toString()).commit();
		}else{
			getPreferences().edit().remove(PrefKey.backgroundImage.getKey()).commit();
		}
	}
	/**
	 * Skips empty strings and stores the rest as a JSON array in the set's iteration order.
	 */
	public static void saveStringSet(String key,Set<String>stringSet) {
		JSONArray array = new JSONArray();
		for(String i:stringSet) {
			if(StringUtils.equalsNullSafe(i,"")){//空字符串不保存
				continue;
			}
		    array.put(i);
		}
		saveString(key,array.toString());
	}
	public static void saveSet(Set<String>stringSet) {
		saveStringSet(PrefKey.getUserLogoPickKey(),stringSet);
	}
	public static void saveBoolean(String key,boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}
	public static void saveBooleanFor(PrefKey key,boolean value) {
		saveBoolean(key.getKey(), value);
	}
	public static void saveInt(String key,int value) {
		getPreferences().edit().putInt(key, value).commit();
	}
	public static void saveIntFor(PrefKey key,int value) {
		saveInt(key.getKey(),value);
	}
	public static void saveLong(String key,long value) {
		getPreferences().edit().putLong(key, value).commit();
	}
	public static void saveLongFor(PrefKey key,long value) {
		saveLong(key.getKey(), value);
	}
	public static void saveString(String key,String value) {
			getPreferences().edit().putString(key, value).commit();
	}

	public static void saveStringFor(PrefKey key,String value) {
		saveString(key.getKey(),value);
	}

	/**
	 * Returns null when the key is absent, the JSON is malformed or "filePath" is missing; a
	 * missing "isProportion" defaults to true.
	 */
	public static SelectableItem loadBackgroundImage(){
		String saved = getPreferences().getString(PrefKey.backgroundImage.getKey(),null);
		if(saved != null){
			try{
				String fileName = null;
				boolean isProportion = true;
				JSONObject info = new JSONObject(saved);
				if(info.has("filePath")){
					fileName = info.getString("filePath");
				}
				if(info.has("isProportion")){
					isProportion = info.getBoolean("isProportion");
				}
				if(fileName != null){
					return new SelectableItem(fileName,isProportion);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}else{
			return null;
		}
		return null;
	}
	public static boolean loadBoolean(String key,boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}
	/**
	 * The PrefKey overloads without a default use false for booleans and 0 for ints and longs.
	 */
	public static boolean loadBooleanFor(PrefKey key) {
		return getPreferences().getBoolean(key.getKey(), false);
	}
	public static boolean loadBooleanForDefault(PrefKey key,boolean defValue) {
		return loadBoolean(key.getKey(), defValue);
	}

	public static int loadInt(String key,int defValue) {
		return  getPreferences().getInt(key, defValue);
	}
	public static int loadIntFor(PrefKey key) {
		return  getPreferences().getInt(key.getKey(), 0);
	}
	public static int loadIntForDefault(PrefKey key,int defValue) {
		return loadInt(key.getKey(), defValue);
	}
	public static long loadLong(String key,long defValue) {
		return getPreferences().getLong(key, defValue);
	}
	public static long loadLongFor(PrefKey key) {
		return getPreferences().getLong(key.getKey(), 0);
	}
	public static long loadLongForDefault(PrefKey key,long defValue) {
		return getPreferences().getLong(key.getKey(), defValue);
	}
	/**
	 * Returns "" when no value is stored.
	 */
	public static String loadPassword() {
		return loadStringFor(PrefKey.password);
	}
	public static String loadThirdPartyPushAddr() {
		return loadString(PrefKey.thrPushAddr.getKey());
	}

	public static SharedPreferences getPreferences() {
		return appContext.getSharedPreferences("hmlive_sp", Context.MODE_PRIVATE);
	}
	/**
	 * Opens a separately named file, unlike every other accessor here.
	 */
	public static SharedPreferences getNamedPreferences(String name) {
		return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
		
	}

	public static String loadString(String key) {
		return loadStringWithDefault(key, "");
	}
	public static String loadStringWithDefault(String key, String defValue){
		return getPreferences().getString(key, defValue);
	}
	public static String loadStringFor(PrefKey key) {
		return loadStringWithDefault(key.getKey(), "");
	}

	public static Set<String> loadSet(){
		return loadSetByKey(PrefKey.getUserLogoPickKey());
	}
	/**
	 * Returns null when the key is absent or the JSON cannot be read; a stored empty array gives
	 * an empty HashSet, so null and empty mean different things.
	 */
	public static Set<String> loadSetByKey(String key){
		String data = getPreferences().getString(key,null);
		if(data == null){
			return null;
		}
		try {
			JSONArray array = new JSONArray(data);
			Set<String>set = new HashSet<String>();
			for(int i=0;i<array.length();i++) {
				set.add(array.getString(i));
			}
			return set;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static String loadUserName() {
		return PrefsStore.loadStringWithDefault(PrefKey.userName.getKey(), "");
	}

	/**
	 * Falls back to "1.0.0" when nothing is stored.
	 */
	public static String loadVersionName() {
		return getPreferences().getString(PrefKey.versionName.getKey(), "1.0.0");
	}

	public static boolean isLoggedIn(){
		return PrefsStore.loadBooleanFor(PrefKey.loginState);
	}
	public static boolean isKuaiShouLogin(){
		// loginType reads 0 when absent, so the answer then depends on whether that login type's
		// id is 0.
		return PrefsStore.loadIntFor(PrefKey.loginType) == LoginType.KuaiShou.getId();
	}
	public static boolean isLoginExpired(){
		// With no stored login time the default is the current time, so the result is false; the
		// comparison is strict, so exactly 1296000000 ms after login is not yet expired.
		long lastLogin = PrefsStore.loadLongForDefault(PrefKey.LastLoginTime, System.currentTimeMillis());
		// 超过15天视为过期
		return lastLogin + 1296000000L < System.currentTimeMillis();
	}
	public static boolean isWeixinLogin(){
		return PrefsStore.loadIntFor(PrefKey.loginType) == LoginType.WX.getId();
	}
	/**
	 * Removes only this key from the shared file and commits synchronously.
	 */
	public static void removeValue(PrefKey key){
		getPreferences().edit().remove(key.getKey()).commit();
	}

	// The same reads and writes under the names other screens use.
	public static boolean getBoolean(PrefKey key) {
		return loadBooleanFor(key);
	}

	public static boolean getBoolean(PrefKey key, boolean defValue) {
		return loadBooleanForDefault(key, defValue);
	}

	public static void putBoolean(PrefKey key, boolean value) {
		saveBooleanFor(key, value);
	}

	public static void putString(PrefKey key, String value) {
		saveStringFor(key, value);
	}
}
