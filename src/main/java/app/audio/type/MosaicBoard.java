/*
 * Wraps the three native mosaic board types, storing each one's native integer code for getValue.
 */
package app.audio.type;

import org.almenex.api.AVBoardType;

public enum MosaicBoard {
    none(AVBoardType.mosaic_board_none.swigValue()),
    soucrs(AVBoardType.mosaic_board_source.swigValue()),
    all(AVBoardType.mosaic_board_all.swigValue());

    final int value;

    MosaicBoard(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
