/*
 * Parses a dotted numeric version and compares versions part by part. The constructor takes the
 * first run of digits and dots from the text, so "v2.10.3-beta" becomes parts [2, 10, 3], and text
 * without digits, or null, becomes [0]. equals and hashCode go through toString, so "1.02" and
 * "1.2" are equal.
 */
package app.stream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version {
    private int parts[];

    public Version(String version) {
        if (version == null)
            version = "0";
        // Each part is capped at nine digits, so Integer.parseInt in parse cannot overflow; at
        // most eleven parts are taken.
        Pattern pattern = Pattern.compile("([0-9]{1,9})(\\.[0-9]{1,9}){0,10}");
        Matcher matcher = pattern.matcher(version);
        String vv = "0";
        if (matcher.find()) {
            vv = matcher.group();
        }
        this.parse(vv);
    }


    void parse(String version){
        if (version==null || version.trim().equals("")){
            parts = new int[1];
            parts[0]=0;
        }else{
            String[] partsStr = version.split("\\.");
            parts = new int[partsStr.length];
            for (int i=0; i<partsStr.length; i++){
                parts[i] = Integer.parseInt( partsStr[i]);
            }
        }
    }

    public boolean isNewerThan(String otherVersionString){
        // A null version string counts as older, so this returns true.
        if (otherVersionString==null) return true;
        Version otherVersion = new Version(otherVersionString);
        return isNewerThanVersion(otherVersion);
    }

    /**
     * Compares left to right over the shared length; when that prefix is equal the longer version
     * is newer, so 1.2.1 and 1.2.0 both count as newer than 1.2.
     */
    public boolean isNewerThanVersion(Version otherVersion){
        if (otherVersion == null) return true;
        int[] otherParts = otherVersion.parts;
        int testLength = (otherParts.length < parts.length)?otherParts.length:parts.length;
        for (int i=0; i<testLength; i++){
            if (otherParts[i]<parts[i])
                return true;
            if (otherParts[i]>parts[i])
                return false;
        }

        // Equal versions give false here.
        return otherParts.length < parts.length;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Version && toString().equals(obj.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString(){
        String str = "";
        for (int i=0; i<parts.length; i++){
            if (!str.equals("")) str+=".";
            str += parts[i];
        }
        return str;
    }
}
