/*
 * Builds the three kinds of right-side title bar items: image, text, and text with image. Each
 * method inflates its item layout, fills in the text or image from resource ids, attaches the
 * click listener and returns a holder with public references to the views. TitleBar adds the
 * returned rootView to its right container; callers can keep the holder to change or hide the item
 * later.
 */
package com.hm.settings.widgets.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public class TitleBarItemFactory {

    /**
     * Holds the inflated root and its image view. hide uses GONE, so a hidden button frees its
     * space in the bar.
     */
    public static class ImageItem {
        public View rootView;
        public ImageView imageView;
        
        public void hide() {
            this.rootView.setVisibility(View.GONE);
        }
        
        public void show() {
            this.rootView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Holder for the text-and-image item. Its click listener sits on the whole root view, and it
     * has no hide or show helpers.
     */
    public static class TextImageItem {
        public View rootView;
        public ImageView imageView;
        public TextView textView;
    }
    
    public static class TextItem {
        public View rootView;
        public TextView textView;
        
        public void hide() {
            this.rootView.setVisibility(View.GONE);
        }
        
        public void show() {
            this.rootView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Inflated with a null root, so the view only gets layout params when it is added to a parent.
     * text and image are resource ids, not a string or a drawable.
     */
    public static TextImageItem createTextImageItem(Context context, int text, int textColor, int image, View.OnClickListener clickListener) {
        TextImageItem item = new TextImageItem();
        LayoutInflater inflate = LayoutInflater.from(context);
        item.rootView = inflate.inflate(LayoutIds.sys_settings_widgets_titlebar_imageview_textview, null);
        item.textView = ((TextView)item.rootView.findViewById(ViewIds.titlebar_textview));
        item.textView.setText(text);
        item.textView.setTextColor(textColor);
        item.imageView = ((ImageView)item.rootView.findViewById(ViewIds.titlebar_imageview));
        item.imageView.setImageResource(image);
        item.rootView.setOnClickListener(clickListener);
        return item;
    }
    
    public static ImageItem createImageItem(Context context, int image, View.OnClickListener clickListener) {
        ImageItem item = new ImageItem();
        LayoutInflater inflate = LayoutInflater.from(context);
        item.rootView = inflate.inflate(LayoutIds.sys_settings_widgets_titlebar_imageview, null);
        item.imageView = ((ImageView)item.rootView.findViewById(ViewIds.titlebar_imageview));
        item.imageView.setImageResource(image);
        // The listener is set on the image view rather than on the root.
        item.imageView.setOnClickListener(clickListener);
        return item;
    }
    
    public static TextItem createTextItem(Context context, int text, int textColor, View.OnClickListener clickListener) {
        TextItem item = new TextItem();
        LayoutInflater inflate = LayoutInflater.from(context);
        item.rootView = inflate.inflate(LayoutIds.sys_settings_widgets_titlebar_textview, null);
        item.textView = ((TextView)item.rootView.findViewById(ViewIds.titlebar_textview));
        item.textView.setText(text);
        item.textView.setTextColor(textColor);
        // The listener is set on the text view itself rather than on the root.
        item.textView.setOnClickListener(clickListener);
        return item;
    }
}
