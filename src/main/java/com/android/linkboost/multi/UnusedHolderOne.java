/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.android.linkboost.multi;

public final class UnusedHolderOne {}
