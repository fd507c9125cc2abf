package app.util3;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A dotted numeric version compared part by part, so 1.10 is newer than 1.9.
 */
public class Version {  
      
    private int[] parts;  
      
    /** 
     * <div>指定版本号的做法，常常有以下几种，即二段式、三段式、N段式。</div> 
     * <div>二段式版本号: 将版本号分为主版本号，次版本号；
     *如iPhone X的 iOS 11.2、 11.3、12.0、12.1 、13.3<div>
     * <div>三段式版本号: 将版本号分为主版本号，次版本号，修订版本号
     * ；如阿里Ant Design、React 16.x.x<div>
     * <div>N段式版本号：主版本号.次版本号.<一些自定义的编号>.修订版本号，
     * 如Windows 10.0.XXXXX.0<div>
     * @param versionStr String
     */  
    public Version(String versionStr) {
        //版本号最多11段，以"."分隔；每段为1至9位数字
        String regex = "([0-9]{1,9})(\\.[0-9]{1,9}){0,10}";
        //编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        //创建将字符串与该模式进行匹配的匹配器
        Matcher matcher = pattern.matcher(versionStr);
        // Takes the first run of up to 11 dot-separated groups of 1 to 9 digits anywhere in the
        // text, so "v2.10.3-beta" gives 2.10.3. Text with no digits gives 0. Nine digits keep each
        // part within int range. The text must not be null.
        if (matcher.find()) {
            versionStr = matcher.group();
        } else {
        	versionStr = "0";
        }
        parseVersion(versionStr);
    }

    /** 
     * 提取版本号的每一个组成部分成为 int 更容易比较 
     * @param versionStr String 
     */  
    void parseVersion(String versionStr) {  
  
        if (versionStr == null || versionStr.trim().equals("")) {  
            parts = new int[1];  
            parts[0] = 0;  
            return;  
        }  
          
        String[] split = versionStr.split("\\.");  
        parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            parts[i] = Integer.parseInt(split[i]);  
        }  
    }  
  
  
    /** 
     * 当前版本号是否比传入的版本号新 
     * @param versionStr 版本号 
     * @return boolean 若该方法判断前者(当前版本)是否大于后者（传进来的版本）则返回 true, 否则返回 false
     */  
    public boolean isNewerThan(String versionStr) {
    	if (versionStr == null)
    		return true;
        return isNewerThan(new Version(versionStr));  
    }  
  
    /** 
     * 判断当前版本号是否比传入的版本号新 
     * @param version Version 
     * @return boolean 若该方法判断前者(当前版本)是否大于后者（传进来的版本）则返回 true, 否则返回 false
     */  
    public boolean isNewerThan(Version version) {  
    	
    	// A null argument counts as older.
    	if (version == null)
    		return true;
    	
        int shorter = version.parts.length < parts.length ? version.parts.length : parts.length;
        for(int i = 0; i < shorter; i++) {
            int local = version.parts[i];
            int remote = parts[i];  
            if (local < remote) {
                return true; //远程（网上）的版本比本地的新  
            }
            if (local > remote) {
                return false; //远程（网上）的版本比本地的老  
            }
        }  
  
        // With an equal common prefix, the longer one wins, so 1.2.0 counts as newer than 1.2.
        if (version.parts.length < parts.length) {
            return true; //传入的版本是当前版本的前缀且更短，所以当前版本更新  
        }
        return false; //两个版本相同，或传入的版本更新  
    }  
  
  
    /** 
     * 判断两个版本是否相同 
     * @param o 目标值 
     * @return boolean 返回为 true 表示相同 
     */  
    @Override
    public boolean equals(Object o) {  
      // Compares string forms, so leading zeros drop out (01.2 equals 1.2) while 1.2 and 1.2.0
      // differ.
      if (!(o instanceof Version)) {
          return false;
      }
      return (this.toString().equals(o.toString()));  
    }  

    /** 
     * 与 equals 一致的哈希值 
     * @return int 
     */  
    @Override
    public int hashCode() {
        return toString().hashCode();
    }
  
  
    /** 
     * 把版本号转换成字符串 
     * @return String 
     */  
    @Override
    public String toString() {  
        String str = "";  
        for (int i = 0; i < parts.length; i++) {  
            if (! str.equals("")) {
                str += '.';  
            }
            str += parts[i];  
        }  
        return str;  
    }  
  

}
