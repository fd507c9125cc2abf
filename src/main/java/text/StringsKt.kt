/*
 * Adds String helpers that delegate region and prefix matching to java.lang.String, with an
 * optional case-insensitive path.
 */
package text

fun String.regionMatches(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean =
    if (!ignoreCase) (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
    else (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)

fun String.startsWith(prefix:String, ignoreCase:Boolean = false): Boolean{
    return if(!ignoreCase){
        (this as java.lang.String).startsWith(prefix)
    } else {
        // Compares the full prefix length from offset 0 of both strings.
        regionMatches(0, prefix, 0, prefix.length, ignoreCase)
    }
}
