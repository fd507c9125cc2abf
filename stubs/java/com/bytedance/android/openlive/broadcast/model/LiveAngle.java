// Stand-in for the ByteDance (Douyin) open-live SDK (not served): the viewing angle of a room.
package com.bytedance.android.openlive.broadcast.model;

public enum LiveAngle {
    STANDARD, ANGLE_180, ANGLE_360
}
