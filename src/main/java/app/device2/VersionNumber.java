/*
 * Parses a dotted numeric version string into an int array and compares versions segment by
 * segment. Text around the version is ignored, and input with no digits counts as version "0".
 * Equality and hashing go through the normalized dotted string, so "v01.2" and "1.2" are equal.
 */
package app.device2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionNumber {

    /**
     * Always holds at least one element after construction.
     */
    private int[] segments;

    public VersionNumber(String input) {
        // Takes the first run of 1 to 9 digits followed by up to ten ".digits" groups. For
        // example, "v2.10.3-beta" gives "2.10.3". The 9-digit cap keeps each segment within int
        // range for parseInt.
        String v_regex = "([0-9]{1,9})(\\.[0-9]{1,9}){0,10}";
        Pattern p = Pattern.compile(v_regex);
        Matcher v_matcher = p.matcher(input);
        String v_version = "0";
        if(v_matcher.find()){
            v_version = v_matcher.group();
        }
        // Split on all dots (i.e. \\.)
        parse(v_version);
    }
    void parse(String p_version){
        if(p_version == null || p_version.trim().equals("")){
            segments = new int[1];
            segments[0] = 0;
            return;
        }

        String[] v_strs = p_version.split("\\.");
        segments = new int[v_strs.length];
        for(int i = 0; i < v_strs.length; i++){
            segments[i] = Integer.parseInt(v_strs[i]);
        }
    }
    /**
     * A null string counts as older, so the result is true.
     */
    public boolean isNewerThan(String p_another) {
        if(p_another == null){
            return true;
        }
        VersionNumber v_another = new VersionNumber(p_another);
        return isNewerThan(v_another);
    }

    /**
     * Tells if current version is newer than another version
     *
     * @param another the other version that maybe older than current version
     * @return true if current version is newer than another, false if not
     */
    public boolean isNewerThan(VersionNumber another) {
        if(another == null){
            return true;
        }
        int[] anotherVersionSegments = another.segments;
        int toBeComparedSegmentsLength =
            (anotherVersionSegments.length < segments.length) ?
            anotherVersionSegments.length : segments.length;
        // Compares numerically, not as text. For example, 1.10 against 1.9 stops at 10 > 9 and
        // returns true. Equal versions fall through to the length check and give false.
        for (int i = 0; i < toBeComparedSegmentsLength; i++) {
            if (anotherVersionSegments[i] < segments[i]) {
                return true;
            } else if (anotherVersionSegments[i] > segments[i]) {
                return false;
            }
        }
        // Version strings that are same until current one is shorter, e.g. 1.4.1 vs 1.4
        if (anotherVersionSegments.length < segments.length) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object another) {
        if(another == null){
            return false;
        }
        // Compares against the other object's toString, so any object whose text matches the
        // normalized form counts as equal.
        String v_another = another.toString();
        return this.toString().equals(v_another);
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        // Joins segments with dots. Leading zeros vanish because each segment was parsed as an
        // int.
        String str = "";
        for(int i = 0; i < segments.length; i++){
            if(!str.equals("")){
                str = str + ".";
            }
            str = str + segments[i];
        }
        return str;
    }
}
