/*
 * Declares an empty final class with no fields or methods.
 */
package com.volcengine.zeus.wrapper;

public final class AppPreferences {
}
