/*
 * Shows one image in a zoomable PhotoView. newInstance stores the URL and an optional thumbnail
 * URL as fragment arguments, and onRestore reads them back. onViewReady loads the thumbnail URL
 * into photoView and, if the image is not yet in the Fresco cache, starts loading the full URL
 * into the drawee view. It then posts message 0xFF to the handler, which keeps checking the cache
 * until the full image can be shown in photoView.
 */
package app.photo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util2.FrescoUtils;
import app.util2.UrlUtils;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.facebook.drawee.view.SimpleDraweeView;

import ui.BaseFragment;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerFragment extends BaseFragment {
    String url;
    String thumbnailUrl;

    SimpleDraweeView thumbnailView;
    PhotoView photoView;

    public static Fragment newInstance(String url, String thumbnailUrl) {
        Fragment fragment = new PhotoViewerFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The thumbnail key is written only when the thumbnail URL is non-null. onRestore checks
        // for the key, so a missing thumbnail leaves thumbnailUrl null.
        if (thumbnailUrl != null) {
            bundle.putString("thumbnail_url", thumbnailUrl);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.sys_settings_fragment_picture;
    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onDestroyView2() {

    }

    @Override
    public void onViewReady(View view) {
        thumbnailView = view.findViewById(ViewIds.image);
        photoView = view.findViewById(ViewIds.photoView);
        if (thumbnailUrl != null) {
            photoView.setImageURI(Uri.parse(thumbnailUrl));
        }
        // The drawee view performs the download that fills the cache. When the file is already
        // cached, this step is skipped.
        if (url != null && FrescoUtils.getCachedFile(url) == null) {
            thumbnailView.setImageURI(Uri.parse(url));
        }

        sendMessage(messageHandler, 0xFF);
    }

    @Override
    public void onRestore(Bundle bundle) {
        url = bundle.getString("url");
        if (bundle.containsKey("thumbnail_url")) {
            thumbnailUrl = bundle.getString("thumbnail_url");
        }
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates the
     * fragment.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0xFF: {
                    // A local path is shown as it is; an http(s) URL is shown from the image
                    // cache once the thumbnail view has downloaded it.
                    if (!UrlUtils.isHttpAnyUrl(url)) {
                        try {
                            photoView.setImageURI(Uri.parse(url));
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (FrescoUtils.getCachedFile(url) == null) {
                            // Not downloaded yet, check again in a second
                            PhotoViewerFragment.this.sendMessageDelayed(messageHandler, 0xFF, 1000L);
                        } else {
                            String localPath = FrescoUtils.getCachedFile(url).getAbsolutePath();
                            Uri uri = FrescoUtils.toFileUri(localPath);
                            try {
                                // An OutOfMemoryError from a large image is caught and logged, so
                                // the fragment keeps running without the full image.
                                photoView.setImageURI(uri);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return;
                }
            }
        }
    };
}
