/*
 * Custom title bar that inflates its own layout and reads the title, left icon and colors from XML
 * attributes in the constructor. It applies those values to the child views in onFinishInflate.
 * The setters work directly on those child views, so they only work once inflation has found them.
 * Right-side buttons are built by TitleBarItemFactory and added to the right container. A click on
 * the left image is passed on to the TitleBarClickListener.
 */
package com.hm.settings.widgets.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StyleableRes;
import app.res.ViewIds;
import ui.theme.TitlebarTheme;

public class TitleBar extends LinearLayout implements android.view.View.OnClickListener{
    /**
     * Drawable resource id of the left button. -1 means none was given, which leaves the button
     * invisible after inflation.
     */
    private int leftResId = -1;
    private LinearLayout titleBarLayout;
    private String title;
    /**
     * Receives left-button clicks. While it is null, clicks are ignored.
     */
    private TitleBarClickListener clickListener = null;
    private TextView titleText;
    private ImageView leftButton;
    private View leftNewDot;
    private View rightNewDot;
    private View lineView;
    private LinearLayout rightContainer;
    /**
     * bgColor and titleColor hold the XML colors, or -1 when the attribute is absent; in that case
     * theme colors are used instead.
     */
    private int bgColor;
    private int titleColor;
    
    public interface TitleBarClickListener {
        void onLeftBtnClick(View view);
    }

    public interface OnTitleTagClickListener {
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The text color comes from the current theme at call time. The item is added after any right
     * views already present, so the order of calls sets the order of the buttons.
     */
    public TitleBarItemFactory.TextImageItem addTextImageButton(int text, int res, View.OnClickListener listener) {
        TitleBarItemFactory.TextImageItem item =
                TitleBarItemFactory.createTextImageItem(getContext(), text, getResources().getColor(TitlebarTheme.getInstance().getTitlebarTextColor()), res, listener);
        addRightView(item.rootView);
        return item;
    }

    public TitleBarItemFactory.ImageItem addImageButton(int res, OnClickListener listener) {
        TitleBarItemFactory.ImageItem item = TitleBarItemFactory.createImageItem(getContext(), res, listener);
        addRightView(item.rootView);
        return item;
    }

    public TitleBarItemFactory.TextItem addTextButton(int text, OnClickListener l) {
        TitleBarItemFactory.TextItem item = TitleBarItemFactory.createTextItem(getContext(), text, getResources().getColor(TitlebarTheme.getInstance().getTitlebarTextColor()), l);
        addRightView(item.rootView);
        return item;
    }
    
    /**
     * Does nothing for a null view, or if the right container has not been found yet.
     */
    public void addRightView(View v) {
        if ((this.rightContainer != null) && (v != null)) {
            this.rightContainer.addView(v);
        }
    }
    
    /**
     * Sets the image first, then shows or hides the button. Hidden means INVISIBLE, which keeps
     * the button's space in the layout.
     */
    public void setLeftBtnWithImage(int titleid, boolean isSelected) {
        setLeftBtnImageRes(titleid);
        if (isSelected == true)
            this.leftButton.setVisibility(View.VISIBLE);
        else {
            this.leftButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showLeftBtn(boolean isSelected) {
        if (isSelected == true)
            this.leftButton.setVisibility(View.VISIBLE);
        else {
            this.leftButton.setVisibility(View.INVISIBLE);
        }
    }

    public int getLeftResId() {
        return leftResId;
    }
    

    /**
     * Only a click on the left image view reaches the listener. Clicks from every other id,
     * including the title, are dropped.
     */
    public void onClick(View v) {
        if (v.getId() == ViewIds.title_tag) {
        } else {
            if (this.clickListener == null) {
                return;
            }
            if (v.getId() == ViewIds.titlebar_imageview) {
                if (this.clickListener != null)
                    this.clickListener.onLeftBtnClick(v);
            }
        }
    }

    /**
     * Runs after the constructor has inflated the children, so they exist here. It stores them in
     * fields and applies the values read from the attributes.
     */
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        leftButton = ((ImageView)findViewById(ViewIds.titlebar_imageview));
        leftButton.setOnClickListener(this);
        // Shows the left button only when an XML drawable was given; otherwise it stays invisible
        // until setLeftBtnWithImage or showLeftBtn is called.
        if (leftResId != -1) {
            leftButton.setImageResource(leftResId);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.INVISIBLE);
        }
        rightContainer = ((LinearLayout)findViewById(ViewIds.title_right_view));
        titleText = ((TextView)findViewById(ViewIds.title_tag));
        titleText.setText(this.title);
        leftNewDot = findViewById(ViewIds.title_new_left);
        rightNewDot = findViewById(ViewIds.title_new_right);
        titleBarLayout = ((LinearLayout)findViewById(ViewIds.titlebar_layout));
        lineView = findViewById(ViewIds.titlebar_line);
        // Without a bgColor attribute, the theme's status bar color is used. Only in that case is
        // the line color also set from the theme.
        if (bgColor != -1) {
            setTitleBarBackgroundColor(bgColor);
        } else {
            setTitleBarBackgroundColor(getResources().getColor(TitlebarTheme.getInstance().getStatusBarColor()));
            setLineColor(getResources().getColor(TitlebarTheme.getInstance().getTitlebarLineColor()));
        }
        if (titleColor != -1) {
            setTitleColor(titleColor);
        } else {
            setTitleColor(getResources().getColor(TitlebarTheme.getInstance().getTitlebarTextColor()));
        }
    }

    /**
     * Skips reloading the image when the id is unchanged. It records the id so getLeftResId
     * returns the last image set.
     */
    public void setLeftBtnImageRes(int res) {
        if (this.leftResId != res) {
            this.leftResId = res;
            this.leftButton.setImageResource(res);
        }
    }

    public void setLeftBtnShow(boolean show) {
        if (show)
            this.leftButton.setVisibility(View.VISIBLE);
        else {
            this.leftButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The new-dot indicators use GONE, so a hidden dot takes no space, unlike the left button.
     */
    public void setLeftNewShow(boolean show) {
        if (show)
            this.leftNewDot.setVisibility(View.VISIBLE);
        else {
            this.leftNewDot.setVisibility(View.GONE);
        }
    }

    public void setLineColor(int color) {
        this.lineView.setBackgroundColor(color);
    }

    public void setOnTitleBtnOnClickListener(TitleBarClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnTitleTagOnClickListener(TitleBar.OnTitleTagClickListener listener) {
    }

    public void setRightNewShow(boolean show) {
        if (show)
            this.rightNewDot.setVisibility(View.VISIBLE);
        else {
            this.rightNewDot.setVisibility(View.GONE);
        }
    }

    public void setTitleBarBackgroundColor(int color) {
        this.titleBarLayout.setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        this.titleText.setTextColor(color);
    }

    public void setTitleTag(int titleid) {
        this.titleText.setText(titleid);
    }
    
    /**
     * Inflates the bar layout into this view, then reads the attributes. The values are stored and
     * applied later in onFinishInflate, because the child view fields are not assigned yet.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LayoutIds.sys_settings_widgets_titlebar, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.SysTitlebar, defStyle, 0);
        // An absent title leaves title null, and onFinishInflate then sets the title text to null.
        int resstr = a.getResourceId(StyleableRes.SysTitlebar_systitlebar_title, -1);
        if (resstr != -1) {
            this.title = context.getString(resstr);
        }
        this.leftResId = a.getResourceId(StyleableRes.SysTitlebar_systitlebar_leftDrawable, -1);
        this.bgColor = a.getColor(StyleableRes.SysTitlebar_systitlebar_bgColor, -1);
        this.titleColor = a.getColor(StyleableRes.SysTitlebar_systitlebar_titleColor, -1);
        // Recycled right after reading, because the needed values have already been copied into
        // fields.
        a.recycle();
    }
    
    public void setTitleTag(String title) {
        this.titleText.setText(title);
    }
}
