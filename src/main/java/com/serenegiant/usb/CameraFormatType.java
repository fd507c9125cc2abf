package com.serenegiant.usb;

public enum CameraFormatType {
    //YUV格式定义
    //YUY2
    YUY2(0x00),
    //mjpeg
    MJPEG(0x01),
    //UYVY
    UYVY(0x02),
    //NV21,yyyyyyyy vu vu
    NV21(0x03),
    //NV12,yyyyyyyy uv uv
    NV12(0x04),
    //I420,yyyyyyyy uuvv
    I420(0x05),
    //YV12,yyyyyyyy vvuu
    YV12(0x06);

    final int key;

    CameraFormatType(int key){
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * Unknown keys fall back to MJPEG instead of null, so callers always get a usable value.
     */
    public static CameraFormatType getByKey(int key) {
        for (CameraFormatType type : CameraFormatType.values()
        ) {
            if (type.getKey() == key) {
                return type;
            }
        }
        return MJPEG;
    }
}
