/*
 * Binds banner items into an inflated layout holding one image and one caption. createView must
 * run before bind, because it stores the ImageView and TextView that bind writes to. Each bind
 * clears the caption and then picks a loader by the item's runtime type: a String goes to
 * GlideUtils as a remote image, while an Integer resource or an AdMediaResource URL is loaded as a
 * bitmap and passed through BitmapUtils.normalize before display. Items of any other type load
 * nothing.
 */
package banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.binder.ItemBinder;

import account.AdMediaResource;

import app.doodle.BitmapUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hm.live.ui.widgets.glide.GlideUtils;

public class BannerImageAdapter implements ItemBinder<Object>{ 
	/**
	 * Set by createView and reused by every later bind, so one instance drives the view it last
	 * inflated.
	 */
	private  ImageView imageView;
	private TextView textView;
	int index;
	int count ;
	
	public BannerImageAdapter(int index,int count){
		this.count = count;
		this.index = index;
	}
	
	@Override
	public void bind(final Context context, final int position, Object item) {
		textView.setText(null);
		if(item instanceof String ){//远程图片
			GlideUtils.loadImage(context, (String)item, imageView);
		}else if(item instanceof Integer){//本地图片资源
			// The memory cache is skipped and the disk cache keeps the decoded result.
			// dontTransform keeps the bitmap unscaled before normalize adjusts it for display.
			Glide.with(context)
			.asBitmap()
		    .load((Integer)item)
		    .dontTransform()
		    .placeholder(com.hm.live.R.color.transparent)
		    .error(com.hm.live.R.color.transparent)
		    .skipMemoryCache(true)  
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE) 
		    .into(new BitmapImageViewTarget(imageView){
					@Override 
		            protected void setResource(Bitmap resource) {
		                // Overriding setResource replaces the default bitmap assignment, so the
		                // normalized bitmap is shown instead of the decoded one.
		                imageView.setImageBitmap(BitmapUtils.normalize(resource));
		            }			
			
			});
		}else if(item instanceof AdMediaResource){
			// Same pipeline as the Integer branch; only the source differs, being the resource's
			// URL.
			Glide.with(context)
			.asBitmap()
		    .load(((AdMediaResource)item).getUrl())
		    .dontTransform()
		    .placeholder(com.hm.live.R.color.transparent)
		    .error(com.hm.live.R.color.transparent)
		    .skipMemoryCache(true)  
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE) 
		    .into(new BitmapImageViewTarget(imageView){
					@Override 
		            protected void setResource(Bitmap resource) {
		                imageView.setImageBitmap(BitmapUtils.normalize(resource));
		            }			
			
			});
		}
	}

	@Override
	public View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(com.hm.live.R.layout.item_adapter_banner_image, null);
		imageView = (ImageView) view.findViewById(com.hm.live.R.id.item_image);
		textView = (TextView) view.findViewById(com.hm.live.R.id.item_text);
		return view;
	}
}
