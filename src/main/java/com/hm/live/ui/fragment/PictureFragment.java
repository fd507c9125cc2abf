/*
 * Shows one picture in a zoomable PhotoView. It prefers the full image that Fresco has already
 * cached for url. If that is not cached, it shows the thumbnail, either its cached file or its
 * remote address. It then loads url into a SimpleDraweeView and starts the handler's once-a-second
 * poll of the cache. newInstance and onSaveState share the bundle keys "url" and "thumbnail_url".
 * onRelease stops the poll.
 */
package com.hm.live.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.base.BaseFragment;

import java.io.File;

import app.util2.FrescoUtils;
import app.util3.HmLogger;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment extends BaseFragment {

  @BindView(R.id.photoView)
  PhotoView photoView;
  @BindView(R.id.image)
  SimpleDraweeView simpleDraweeView;

  String url;
  String thumbnailUrl;
  /**
   * The thumbnail key is stored only when it is non-null. In that case onSaveState skips it and
   * thumbnailUrl stays null.
   */
  public static Fragment newInstance(String url, String thumbnailUrl) {
    Fragment fragment = new PictureFragment();
    Bundle args = new Bundle();
    args.putString("url", url);
    if (thumbnailUrl != null) {
      args.putString("thumbnail_url", thumbnailUrl);
    }
    fragment.setArguments(args);
    return fragment;
  }
  // Polls once a second until the full image is cached, then shows it
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only this message code triggers the poll; it is the same code that onViewClicked sends and
      // onRelease removes.
      if (msg.what == 0xff) {
        File file = FrescoUtils.getCachedFile(PictureFragment.this.url);
        if (file != null && file.exists()) {
          String path = file.getAbsolutePath();
          Uri uri = FrescoUtils.toFileUri(path);
          HmLogger.logDebug(PictureFragment.this.getClassName(), "load url=" + url);
          try {
            photoView.setImageURI(uri);
          } catch (OutOfMemoryError e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          // The full image is not cached yet, so the same check is scheduled again 1000 ms later.
          // Each miss sends exactly one new message.
          PictureFragment.this.sendDelayedEmptyMessage(handler, 0xff, 1000);
        }
      }
    }
  };


  @Override
  public void onViewClicked(View view) {
    photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // Becomes true only when the full image is found in the cache. That decides whether the
    // thumbnail fallback and the polling below run at all.
    boolean loaded = false;
    if (url != null) {
      File file = FrescoUtils.getCachedFile(url);
      if (file != null && file.exists()) {
        HmLogger.logDebug(getClassName(), "photoView load file=" + file.getAbsolutePath());
        loaded = true;
        Uri uri = FrescoUtils.toFileUri(file.getAbsolutePath());
        // Decoding errors, including OutOfMemoryError, are caught and printed, so a failed load
        // leaves the view empty instead of crashing.
        try {
          photoView.setImageURI(uri);
        } catch (OutOfMemoryError e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
        HmLogger.logDebug(getClassName(), "load loadUrl=" + url);
      }
    }
    // Runs only when the full image was not cached. If thumbnailUrl is also null, nothing is shown
    // and no polling starts.
    if (!loaded) {
      if (thumbnailUrl != null) {
        File file = FrescoUtils.getCachedFile(thumbnailUrl);
        if (file != null && file.exists()) {
          HmLogger.logDebug(getClassName(), "photoView load file=" + FrescoUtils.toFileUri(file.getAbsolutePath()));
          try {
            photoView.setImageURI(FrescoUtils.toFileUri(file.getAbsolutePath()));
          } catch (OutOfMemoryError e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          HmLogger.logDebug(getClassName(), "photoView load thumburl=" + thumbnailUrl);
          try {
            // The thumbnail is not cached, so its address is handed to PhotoView as a parsed Uri.
            photoView.setImageURI(Uri.parse(thumbnailUrl));
          } catch (OutOfMemoryError e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // The Drawee view is given the full url, which makes Fresco download it into the cache
        // that the handler polls.
        simpleDraweeView.setImageURI(Uri.parse(url));
        HmLogger.logDebug(getClassName(), "load thumburl=" + thumbnailUrl);
        // Starts the poll right away. The handler then reschedules itself until the cached file
        // exists.
        sendEmptyMessage(handler, 0xff);
      }
    }
  }

  @Override
  public void onSaveState(Bundle savedInstanceState) {
    // Read without a key check, so a missing "url" key leaves url null.
    url = savedInstanceState.getString("url");
    if (savedInstanceState.containsKey("thumbnail_url")) {
      thumbnailUrl = savedInstanceState.getString("thumbnail_url");
    }
  }
  @Override
  public int getMenuId() {
    return R.layout.fragment_picture;
  }

  @Override
  public void loadData() {
  }

  @Override
  public void registerListeners() {
  }

  @Override
  public void onRelease() {
    // Drops any pending poll so the handler does not reach photoView after release.
    handler.removeMessages(0xff);
  }
}
