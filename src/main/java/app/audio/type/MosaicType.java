/*
 * Lists mosaic layouts by integer code; the first fourteen take their codes from the native
 * Mosaic_Type, the rest use fixed codes 201 to 217, and fromValue maps a code back to a layout.
 */
package app.audio.type;

import org.almenex.api.Mosaic_Type;

public enum MosaicType {
    mosaic1x1(Mosaic_Type.mosaic1x1.swigValue()),
    mosaic2x2(Mosaic_Type.mosaic2x2.swigValue()),
    mosaic1p1(Mosaic_Type.mosaic1p1.swigValue()),
    mosaic1p1A(Mosaic_Type.mosaic1p1A.swigValue()),
    mosaic1p2(Mosaic_Type.mosaic1p2.swigValue()),
    mosaic1p2A(Mosaic_Type.mosaic1p2A.swigValue()),
    mosaicPIP3(Mosaic_Type.mosaicPIP3.swigValue()),
    mosaicPIP1(Mosaic_Type.mosaicPIP1.swigValue()),
    mosaic1r31A(Mosaic_Type.mosaic1r31A.swigValue()),
    mosaic1r31(Mosaic_Type.mosaic1r31.swigValue()),
    mosaic1c1A(Mosaic_Type.mosaic1c1A.swigValue()),
    mosaic1c2A(Mosaic_Type.mosaic1c2A.swigValue()),
    mosaicCustom(Mosaic_Type.mosaicCustom.swigValue()),
    mosaicCrossCustom(Mosaic_Type.mosaicCrossCustom.swigValue()),
    mosaic1p3(201),
    mosaic1p3A(202),
    mosaic1p6(203),
    mosaic1p6A(204),
    mosaic1p8(205),
    mosaic1p8A(206),
    mosaic1p3B(207),
    mosaic1p4B(208),
    mosaic1p1B(209),
    mosaic1p1C(210),
    mosaic1c1A_pre(211),
    mosaic1c2A_pre(212),

    mosaicCustom_pre(213),

    mosaicCrossCustom_pre(214),

    /**
     * Codes 215 to 217 are not in declaration order: mosaicCrossCustom2 is 217 and
     * mosaicCustomDivision1p2 is 216.
     */
    mosaic1p8_17(215),
    mosaicCrossCustom2(217),
    mosaicCustomDivision1p2(216);


    final int value;

    MosaicType(int value) {
        this.value = value;
    }

    /**
     * Scans in declaration order and returns the first constant with a matching code; a code that
     * no layout uses returns null.
     */
    public static MosaicType fromValue(int value) {
        for (MosaicType vSpt : values()) {
            if (vSpt.getValue() == value) return vSpt;
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}
