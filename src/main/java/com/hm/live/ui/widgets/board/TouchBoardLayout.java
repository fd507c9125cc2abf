/*
 * Hosts a TouchBoard with a tool bar and a pop-up picker of sizes and colors, and pushes the
 * board's record to the live service as an overlay. The arrow and line tools each remember their
 * own size and color index, and these are applied to the board whenever a tool or picker entry is
 * chosen. While a shape is drawn, a repeating 150 ms timer uploads the record. The last upload of
 * a gesture happens on touch up, and erases upload as they happen. Views are looked up in
 * onFinishInflate, so the other methods assume inflation has finished.
 */
package com.hm.live.ui.widgets.board;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import app.util3.TimerHelper;

public class TouchBoardLayout extends FrameLayout {
    ImageView eraserView;
    ImageView arrowView;
    ImageView brushView;
    ImageView fullscreenView;
    TouchBoard.TouchListener touchListener;
    LayoutListener layoutListener;
    LinearLayout bottomView;
    View undoView;
    /**
     * lineSize, lineColor, arrowSize and arrowColor are indices into Stroke.WIDTHS and
     * Stroke.COLORS, kept separately for the line and arrow tools.
     */
    int lineSize = 0;
    int lineColor = 0;
    Stroke.StrokeType lineType = Stroke.StrokeType.line;
    int arrowSize = 0;
    int arrowColor = 0;
    View bottomSelectView;
    View[] sizeViews;
    View[] colorViews;
    TouchBoard board;
    boolean local;
    /**
     * True from touch down until touch up; it gates both the timer uploads and the erase uploads.
     */
    boolean pendingSave = false;
    TimerHelper delayer;

    public TouchBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_touch_board, this, true);
        delayer = new TimerHelper();
    }

    /**
     * Choosing a different tool hides the picker when force is set or the tool is not a shape, and
     * shows it otherwise. Tapping the current tool again toggles the picker, showing it only for
     * shapes. In every branch the icons, size, color and board type are then synced.
     */
    private void selectLineType(Stroke.StrokeType lineType, boolean force) {
        if (this.lineType != lineType) {
            this.lineType = lineType;
            if (force || !lineType.isShape()) {
                hideBottom();
            } else {
                showBottom();
            }
        } else if (bottomSelectView.getVisibility() == View.VISIBLE) {
            hideBottom();
        } else if (lineType.isShape()) {
            showBottom();
        } else {
            hideBottom();
        }
        updateToolSelection();
        board.setLineType(lineType);
    }

    /**
     * Any type other than arrow, eraser included, maps to the brush icon.
     */
    private ImageView getSelectedView() {
        if (lineType == Stroke.StrokeType.arrow) {
            return arrowView;
        } else {
            return brushView;
        }
    }

    private void hideBottom() {
        bottomSelectView.setVisibility(GONE);
    }

    private void applyColorFilter(ImageView view) {
        // Example: arrowColor = 2 tints the arrow icon with Stroke.COLORS[2].
        int colorIndex = lineType == Stroke.StrokeType.arrow ? arrowColor : lineColor;
        setTint(view, Stroke.COLORS[colorIndex]);
    }

    /**
     * pos indexes both colorViews and Stroke.COLORS. The index is saved for the current tool, only
     * the matching swatch is marked selected, the board gets that color and the tool icon is
     * tinted with it.
     */
    private void selectColor(int pos) {
        if (lineType == Stroke.StrokeType.arrow) {
            arrowColor = pos;
        } else {
            lineColor = pos;
        }
        for (int i = 0; i < colorViews.length; i++) {
            if (i == pos) {
                colorViews[i].setSelected(true);
                board.setColor(Stroke.COLORS[pos]);
            } else {
                colorViews[i].setSelected(false);
            }
        }
        applyColorFilter(getSelectedView());
    }

    /**
     * Works like selectColor for sizes; the board receives Stroke.WIDTHS[pos] in dp and converts
     * it to pixels.
     */
    private void selectSize(int pos) {
        if (lineType == Stroke.StrokeType.arrow) {
            arrowSize = pos;
        } else {
            lineSize = pos;
        }
        for (int i = 0; i < sizeViews.length; i++) {
            if (i == pos) {
                sizeViews[i].setSelected(true);
                board.setSize(Stroke.WIDTHS[pos]);
            } else {
                sizeViews[i].setSelected(false);
            }
        }
    }

    /**
     * Arrow and eraser push their stored size and color to the board here, and eraser reuses the
     * line tool's indices. For line, they are pushed by showBottom when the picker opens.
     */
    private void updateToolSelection() {
        if (lineType == Stroke.StrokeType.arrow) {
            arrowView.setSelected(true);
            brushView.setSelected(false);
            eraserView.setSelected(false);
            selectSize(arrowSize);
            selectColor(arrowColor);
        } else if (lineType == Stroke.StrokeType.eraser) {
            arrowView.setSelected(false);
            brushView.setSelected(false);
            eraserView.setSelected(true);
            selectSize(lineSize);
            selectColor(lineColor);
        } else {
            arrowView.setSelected(false);
            brushView.setSelected(true);
            eraserView.setSelected(false);
        }
    }

    private void setTint(ImageView view, int color) {
        // MULTIPLY blends the color into the icon's pixels, so the icon shows the tool's current
        // color.
        view.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void showBottom() {
        bottomSelectView.setVisibility(VISIBLE);
        // Only line uses the line indices here; any other type uses the arrow ones.
        if (lineType == Stroke.StrokeType.line) {
            selectSize(lineSize);
            selectColor(lineColor);
        } else {
            selectSize(arrowSize);
            selectColor(arrowColor);
        }
    }

    public void clearBoard() {
        board.clear();
    }

    /**
     * Stops the repeating upload timer, without the final upload that touch up makes.
     */
    public void cancelDelay() {
        if (delayer != null) {
            delayer.cancel();
        }
    }

    /**
     * The picker closes even when nothing could be saved.
     */
    public void saveRecord() {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null && board != null && board.getRecord() != null) {
            // The board stays on the output with its last drawing: the engine gets it once more
            // (the local and the live board are both overlays of the output).
            snService.updateOverlay(board.getRecord());
        }
        hideBottom();
    }

    /**
     * The whole record object is passed (the local board goes the same way).
     */
    public void uploadRecord() {
        // Does nothing while the service, board or record is unavailable.
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null && board != null && board.getRecord() != null) {
            snService.updateOverlay(board.getRecord());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        board = findViewById(R.id.board);
        findViewById(R.id.board_exit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutListener != null) {
                    layoutListener.onExit();
                }
            }
        });
        bottomSelectView = findViewById(R.id.board_bottom_select);
        eraserView = findViewById(R.id.board_eraser);
        eraserView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLineType(Stroke.StrokeType.eraser, false);
            }
        });
        arrowView = findViewById(R.id.board_arrow);
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLineType(Stroke.StrokeType.arrow, false);
            }
        });
        brushView = findViewById(R.id.board_brush);
        brushView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLineType(Stroke.StrokeType.line, false);
            }
        });
        fullscreenView = findViewById(R.id.board_fullscreen);
        fullscreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottom();
                if (layoutListener != null) {
                    layoutListener.onFullScreen();
                }
            }
        });
        // Each phase does its own upload handling first, then forwards to the outer listener.
        board.setiTouchBoard(new TouchBoard.TouchListener() {

            @Override
            public void onTouchUp() {
                // pendingSave is cleared before cancelling, so a timer tick that still fires skips
                // its upload; the single upload below then carries the finished stroke.
                pendingSave = false;
                if (delayer != null) {
                    delayer.cancel();
                }
                uploadRecord();
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
            }

            @Override
            public void onTouchMove() {
                if (touchListener != null) {
                    touchListener.onTouchMove();
                }
            }

            @Override
            public void onTouchDown() {
                // Starting to draw hides the picker.
                bottomSelectView.setVisibility(GONE);
                if (delayer != null) {
                    pendingSave = true;
                }
                // Shape tools refresh the overlay on a 150 ms repeating timer while the finger is
                // down, so the stroke shows as it grows, before touch up.
                if (lineType.isShape() && delayer != null) {
                    delayer.scheduleRepeating(150L, 150L, new TimerHelper.TimerCallback() {
                        @Override
                        public void run() {
                            if (pendingSave) {
                                uploadRecord();
                            }
                        }
                    });
                }
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
            }
        });
        board.setiUpdate(new TouchBoard.UpdateListener() {
            @Override
            public void onErased() {
                // Erase uploads happen once per removal during a gesture, because no timer runs
                // for non-shape tools.
                if (pendingSave && !lineType.isShape()) {
                    uploadRecord();
                }
            }
        });
        bottomView = findViewById(R.id.board_bottom_view);
        undoView = findViewById(R.id.board_undo);
        undoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo and clear upload right away so the overlay matches the board.
                hideBottom();
                undoStroke();
                uploadRecord();
            }
        });
        findViewById(R.id.board_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottom();
                clearBoard();
                uploadRecord();
            }
        });
        // The arrays are sized by the stroke tables so that a view's index is also its table
        // index; the ids below fill three sizes and six colors.
        sizeViews = new View[Stroke.WIDTHS.length];
        colorViews = new View[Stroke.COLORS.length];
        sizeViews[0] = findViewById(R.id.board_size0);
        sizeViews[1] = findViewById(R.id.board_size1);
        sizeViews[2] = findViewById(R.id.board_size2);
        colorViews[0] = findViewById(R.id.board_color0);
        colorViews[1] = findViewById(R.id.board_color1);
        colorViews[2] = findViewById(R.id.board_color2);
        colorViews[3] = findViewById(R.id.board_color3);
        colorViews[4] = findViewById(R.id.board_color4);
        colorViews[5] = findViewById(R.id.board_color5);
        for (int i = 0; i < sizeViews.length; i++) {
            final int index = i;
            sizeViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSize(index);
                }
            });
        }
        for (int i = 0; i < colorViews.length; i++) {
            // Each swatch shows the color that its index selects.
            colorViews[i].setBackgroundColor(Stroke.COLORS[i]);
            final int index = i;
            colorViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectColor(index);
                }
            });
        }
        // The empty click handlers make these panels clickable, so taps on them are consumed
        // instead of reaching the views beneath.
        findViewById(R.id.board_op_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });
        findViewById(R.id.board_size_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });
        findViewById(R.id.board_color_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });
        // lineType already starts as line, so this call takes the same-type branch and force has
        // no effect. The picker toggles from its inflated visibility, then the icons and the board
        // type are synced.
        selectLineType(Stroke.StrokeType.line, true);
    }

    public void undoStroke() {
        if (board != null) {
            board.undo();
        }
    }

    public void setBottomMarginBottom(int height) {
        // The cast assumes bottomView sits in a FrameLayout.
        FrameLayout.LayoutParams lp = (LayoutParams) bottomView.getLayoutParams();
        lp.setMargins(0, 0, 0, height);
        bottomView.setLayoutParams(lp);
    }

    public void setFullScreen(boolean fullScreen) {
        fullscreenView.setSelected(fullScreen);
    }

    public void setLocal(boolean value) {
        local = value;
    }

    /**
     * In vertical mode the record switches its drawing size to 720x1280, as
     * TouchBoradRecord.setVerticalScreen does.
     */
    public void setVertical(boolean vertical) {
        if (board != null) {
            if (board.getRecord() != null) {
                board.getRecord().setVerticalScreen(vertical);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (board != null) {
            board.setVisibility(visibility);
            bottomView.setVisibility(visibility);
        }
    }

    public void setiTouchBoard(TouchBoard.TouchListener listener) {
        this.touchListener = listener;
    }

    public void setiTouchBoradLayout(LayoutListener listener) {
        this.layoutListener = listener;
    }

    public interface LayoutListener {
        void onExit();
        void onFullScreen();
    }
}
