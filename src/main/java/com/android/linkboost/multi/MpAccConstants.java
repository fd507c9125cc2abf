/*
 * Declares an empty final class with no fields or methods, so it cannot be subclassed.
 */
package com.android.linkboost.multi;

public final class MpAccConstants {}
