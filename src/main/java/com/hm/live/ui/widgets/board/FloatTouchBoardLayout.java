/*
 * Hosts a FloatTouchBoard with a tool bar. The bar has arrow, brush, oval, rectangle and eraser
 * tools, a pop-up panel of size and color choices, undo, clear and exit, and buttons that collapse
 * or expand it. Each tool tap goes through selectLineType, which decides whether the panel shows,
 * marks the chosen tool and passes the type to the board. Size and color taps update the board
 * directly and tint the tool icons. All child views are found in onFinishInflate, so the layout
 * must be inflated from XML before its public methods do anything.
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

public class FloatTouchBoardLayout extends FrameLayout {
    ImageView arrowButton;
    /**
     * Index into Stroke.COLORS; starts at the first color.
     */
    int selectedColor = 0;
    View[] colorViews;
    /**
     * Index into Stroke.WIDTHS; starts at the second entry.
     */
    int selectedSize=1;
    View[] sizeViews;
    Stroke.StrokeType lineType = Stroke.StrokeType.line;
    ImageView ovalButton;
    ImageView rectangleButton;
    ImageView brushButton;
    LinearLayout bottomView;
    ImageView eraserButton;
    ImageView pullOutButton;
    ImageView pullInButton;
    View bottomSelectView;
    BoardExitListener listener;
    View undoButton;
    FloatTouchBoard board;

    public interface BoardExitListener {
        void onExit();
    }

    public FloatTouchBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatTouchBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated children to this FrameLayout. They are looked up in
        // onFinishInflate, which the framework calls only when this view is created from XML.
        LayoutInflater.from(context).inflate(R.layout.view_touch_board_float, this, true);
    }

    /**
     * Eraser, line and any other type fall through to the brush button.
     */
    private ImageView getSelectedView() {
        if (lineType == Stroke.StrokeType.arrow) {
            return arrowButton;
        }
        if (lineType == Stroke.StrokeType.oval) {
            return ovalButton;
        }
        if (lineType == Stroke.StrokeType.rectangle) {
            return rectangleButton;
        }
        return brushButton;
    }

    /**
     * Switching to a new type shows the panel only for a shape type, and only when force is false.
     * Tapping the current tool again toggles the panel: an open panel closes, and a closed one
     * opens for shape types. For example, tapping oval twice from the brush first shows the panel
     * and then hides it. After that, the tool highlights update and the type reaches the board.
     */
    private void selectLineType(Stroke.StrokeType type, boolean force) {
        if (lineType != type) {
            lineType = type;
            if (force || !type.isShape()) {
                hideBottomSelect();
            } else {
                showBottomSelect();
            }
        } else if (bottomSelectView.getVisibility() == VISIBLE) {
            hideBottomSelect();
        } else if (type.isShape()) {
            showBottomSelect();
        } else {
            hideBottomSelect();
        }
        updateToolSelection();
        board.setLineType(lineType);
    }

    /**
     * Exactly one tool button ends up selected. Every branch except the last also reapplies the
     * stored size and color, so switching to those tools restores both on the board and in the
     * panel.
     */
    private void updateToolSelection() {
        if (lineType == Stroke.StrokeType.arrow) {
            arrowButton.setSelected(true);
            brushButton.setSelected(false);
            eraserButton.setSelected(false);
            ovalButton.setSelected(false);
            rectangleButton.setSelected(false);
            selectSize(selectedSize);
            selectColor(selectedColor);
        } else if (lineType == Stroke.StrokeType.eraser) {
            arrowButton.setSelected(false);
            brushButton.setSelected(false);
            ovalButton.setSelected(false);
            rectangleButton.setSelected(false);
            eraserButton.setSelected(true);
            selectSize(selectedSize);
            selectColor(selectedColor);
        } else if (lineType == Stroke.StrokeType.oval) {
            arrowButton.setSelected(false);
            brushButton.setSelected(false);
            eraserButton.setSelected(false);
            ovalButton.setSelected(true);
            rectangleButton.setSelected(false);
            selectSize(selectedSize);
            selectColor(selectedColor);
        } else if (lineType == Stroke.StrokeType.rectangle) {
            arrowButton.setSelected(false);
            brushButton.setSelected(false);
            eraserButton.setSelected(false);
            ovalButton.setSelected(false);
            rectangleButton.setSelected(true);
            selectSize(selectedSize);
            selectColor(selectedColor);
        } else {
            arrowButton.setSelected(false);
            brushButton.setSelected(true);
            eraserButton.setSelected(false);
            ovalButton.setSelected(false);
            rectangleButton.setSelected(false);
        }
    }

    private void hideBottomSelect() {
        this.bottomSelectView.setVisibility(GONE);
    }

    /**
     * MULTIPLY keeps the icon shapes and shades them with the chosen color. The eraser icon is
     * left untinted.
     */
    private void updateColorFilters() {
        int color = Stroke.COLORS[this.selectedColor];
        tintView(this.brushButton, color);
        tintView(this.arrowButton, color);
        tintView(this.rectangleButton, color);
        tintView(this.ovalButton, color);
    }

    private void tintView(ImageView view, int color) {
        view.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private void showBottomSelect() {
        bottomSelectView.setVisibility(VISIBLE);
        selectSize(selectedSize);
        selectColor(selectedColor);
    }

    /**
     * v must be a valid index into colorViews and Stroke.COLORS. The board color changes only when
     * a view matches v, and a v past the end of Stroke.COLORS makes updateColorFilters throw
     * ArrayIndexOutOfBoundsException.
     */
    private void selectColor(int v) {
        this.selectedColor = v;
        for (int i = 0; i < this.colorViews.length; i++) {
            if (i == v) {
                this.colorViews[i].setSelected(true);
                this.board.setColor(Stroke.COLORS[v]);
            } else {
                this.colorViews[i].setSelected(false);
            }
        }
        updateColorFilters();
    }

    /**
     * Follows the same pattern for widths: only the matching index pushes Stroke.WIDTHS[v] to the
     * board, which converts it from dp.
     */
    private void selectSize(int v) {
        selectedSize = v;
        for (int i = 0; i < sizeViews.length; i++) {
            if (i == v) {
                sizeViews[i].setSelected(true);
                board.setSize(Stroke.WIDTHS[v]);
            } else {
                sizeViews[i].setSelected(false);
            }
        }
    }

    /**
     * The size and color panel closes first, so the bar reopens without it.
     */
    private void showBottomView() {
        hideBottomSelect();
        bottomView.setVisibility(VISIBLE);
        pullInButton.setVisibility(GONE);
    }

    private void hideBottomView() {
        bottomView.setVisibility(GONE);
        pullInButton.setVisibility(VISIBLE);
    }

    public void clearBoard() {
        this.board.clear();
    }

    /**
     * Strokes are cleared before hiding, so the next show starts with an empty board.
     */
    public void closeBoard() {
        clearBoard();
        setVisibility(GONE);
    }

    /**
     * The board is looked up first because selectSize and selectColor write to it. The closing
     * selectLineType call needs every view and both arrays filled, so it must stay last.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.board = (FloatTouchBoard) findViewById(R.id.board);
        findViewById(R.id.board_exit).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (FloatTouchBoardLayout.this.listener != null) {
                    FloatTouchBoardLayout.this.listener.onExit();
                }
            }
        });
        this.bottomSelectView = findViewById(R.id.board_bottom_select);
        this.eraserButton = (ImageView) findViewById(R.id.board_eraser);
        this.eraserButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.selectLineType(Stroke.StrokeType.eraser, false);
            }
        });
        this.arrowButton = (ImageView) findViewById(R.id.board_arrow);
        this.arrowButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.selectLineType(Stroke.StrokeType.arrow, false);
            }
        });
        this.brushButton = (ImageView) findViewById(R.id.board_brush);
        this.brushButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.selectLineType(Stroke.StrokeType.line, false);
            }
        });
        this.ovalButton = (ImageView) findViewById(R.id.board_oval);
        this.ovalButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.selectLineType(Stroke.StrokeType.oval, false);
            }
        });
        this.rectangleButton = (ImageView) findViewById(R.id.board_recf);
        this.rectangleButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.selectLineType(Stroke.StrokeType.rectangle, false);
            }
        });
        this.pullOutButton = (ImageView) findViewById(R.id.board_pull_out);
        this.pullOutButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.hideBottomView();
            }
        });
        this.pullInButton = (ImageView) findViewById(R.id.board_pull_in);
        this.pullInButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.showBottomView();
            }
        });
        this.bottomView = (LinearLayout) findViewById(R.id.board_bottom_view);
        this.undoButton = findViewById(R.id.board_undo);
        this.undoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.hideBottomSelect();
                FloatTouchBoardLayout.this.undo();
            }
        });
        findViewById(R.id.board_clear).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FloatTouchBoardLayout.this.hideBottomSelect();
                FloatTouchBoardLayout.this.clearBoard();
            }
        });
        // The arrays take their lengths from Stroke.WIDTHS and Stroke.COLORS but are filled with
        // three size ids and six color ids. The loops below need both lengths to match those
        // counts.
        this.sizeViews = new View[Stroke.WIDTHS.length];
        this.colorViews = new View[Stroke.COLORS.length];
        this.sizeViews[0] = findViewById(R.id.board_size0);
        this.sizeViews[1] = findViewById(R.id.board_size1);
        this.sizeViews[2] = findViewById(R.id.board_size2);
        this.colorViews[0] = findViewById(R.id.board_color0);
        this.colorViews[1] = findViewById(R.id.board_color1);
        this.colorViews[2] = findViewById(R.id.board_color2);
        this.colorViews[3] = findViewById(R.id.board_color3);
        this.colorViews[4] = findViewById(R.id.board_color4);
        this.colorViews[5] = findViewById(R.id.board_color5);
        for (int i = 0; i < this.sizeViews.length; i++) {
            final int index = i;
            this.sizeViews[i].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    FloatTouchBoardLayout.this.selectSize(index);
                }
            });
        }
        for (int i = 0; i < this.colorViews.length; i++) {
            // Each swatch shows its own color, so view index i stands for Stroke.COLORS[i].
            this.colorViews[i].setBackgroundColor(Stroke.COLORS[i]);
            final int index = i;
            this.colorViews[index].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    FloatTouchBoardLayout.this.selectColor(index);
                }
            });
        }
        // These empty listeners make the panels clickable, so taps on their empty space are
        // consumed by them and do not pass to views underneath.
        findViewById(R.id.board_op_layout).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        findViewById(R.id.board_size_layout).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        findViewById(R.id.board_color_layout).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        selectLineType(Stroke.StrokeType.line, true);
    }

    /**
     * Calls made before inflation finishes are dropped because board is still null.
     */
    public void setScreenSize(int width, int height) {
        if (this.board != null) {
            this.board.setScreenWidth(width);
            this.board.setScreenHeight(height);
        }
    }

    /**
     * Making the layout visible also expands the tool bar and hides the panel.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        showBottomView();
    }

    /**
     * Sets the listener that the exit button notifies. The layout does not hide itself on exit.
     */
    public void setTouchBoradLayout(BoardExitListener listener) {
        this.listener = listener;
    }

    public void setVertical(boolean vertical) {
        if (this.board != null) {
            this.board.setVertical(vertical);
        }
    }

    public void undo() {
        if (this.board != null) {
            this.board.undo();
        }
    }
}
