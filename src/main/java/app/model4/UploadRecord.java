/*
 * Plain holder for an upload's url, cache path, token, name and file list. Every field starts
 * null, and only the url can be read back.
 */
package app.model4;

import java.util.ArrayList;

public class UploadRecord {
   
    private String url = null;
    private String cachePath = null;
    private String token = null;
    private String name = null;
    private ArrayList<String> files = null;
 
	
    public String getUrl() { return url; }
    public void setFiles(ArrayList<String> files) {
        this.files = files; 
    }
    
    public void setUrl(String url) {
        this.url = url; 
    }
    
    public void setToken(String token) {
        this.token = token; 
    }
    
    public void setCachePath(String cp) {
        this.cachePath = cp; 
    }
    
    public void setName(String nm) {
        this.name = nm; 
    }
}
