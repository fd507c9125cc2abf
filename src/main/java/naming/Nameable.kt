/*
 * Declares a generic interface requiring only a name; no member uses T.
 */
package naming

interface Nameable<T> {
    val name: String
}
