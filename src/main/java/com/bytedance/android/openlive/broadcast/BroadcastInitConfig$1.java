/*
 * Declares an empty package-private class with no members.
 */
package com.bytedance.android.openlive.broadcast;

class BroadcastInitConfig$1 {
}
