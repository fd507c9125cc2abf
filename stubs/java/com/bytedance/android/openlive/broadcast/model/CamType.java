// Stand-in for the ByteDance (Douyin) open-live SDK (not served): where the picture of a room comes from.
package com.bytedance.android.openlive.broadcast.model;

public enum CamType {
    APP, CAM
}
