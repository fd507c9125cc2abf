/*
 * Shows a snapshot of one video source in a dialog and lets the user pick a crop box, which is
 * saved as fractions of the image and sent to the service. showForSource sizes the image and
 * overlay views from the source size, asks the service for a snapshot, and shows the dialog. The
 * snapshot arrives through onPair, is mirrored and rotated on the handler's thread, and goes to
 * setBitmap, which recycles the previous bitmap and restores any saved box for the source. The
 * arrow buttons move one edge of the overlay's crop rectangle at a time, and saveCrop and
 * removeBox keep the service and the boxRecords map in step. release must be called to unregister
 * the dialog and free the bitmap.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.type.MirrorMode;
import app.audio.type.Rotation;
import app.dispatch.FilterDialogHost;
import app.dispatch.ListenerRegistry;
import app.media.BitmapUtil;
import app.stream.SourceRecord;
import app.doodle.BitmapUtils;
import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.ScreenUtils;
import app.util3.HmLogger;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.func.VideoFileterOverlay;
import com.sn.stream.model.SubSourceBoxRecord;

import overlay.OverlayViewChangeListener;

import java.util.HashMap;
import java.util.Map;

public class CropVideoDialog extends Dialog implements FilterDialogHost {

    private static final String TAG = "aa.k";

    private Handler handler;
    private String sourceId;
    FrameLayout container;
    FrameLayout containerOut;
    ImageView containerImg;
    Bitmap bitmap;
    private TextView sourceNameView;
    /**
     * Size in pixels of the square image area worked out in the constructor; updateLayoutSize fits
     * the bitmap inside it.
     */
    Point containerSize = new Point();
    /**
     * Saved crop boxes keyed by source tag; an entry exists only after saveCrop succeeded with a
     * service and non-null source, and removeBox deletes it.
     */
    Map<String, SubSourceBoxRecord> boxRecords = new HashMap<>();
    /**
     * Distance in pixels that one button press moves an edge; the constructor overwrites it with
     * 1dp.
     */
    private int moveStep = 5;
    /**
     * Smallest width or height the shrink buttons allow; the constructor replaces it with the
     * overlay's range.
     */
    private int minCropSize = 5;
    VideoFileterOverlay overlayView;
    /**
     * Set when a snapshot is requested; onPair ignores results while it is false and clears it
     * once one is accepted.
     */
    boolean awaitingImage = false;

    /**
     * Orientation and mirroring of the current source, read in showForSource and applied to the
     * snapshot in onPair.
     */
    Rotation rotation;
    MirrorMode mirror;
    boolean isVertical;

    public interface BoxChangeListener {
        void onBoxChanged(String srcId);
    }

    BoxChangeListener listener;
    public void setListener(BoxChangeListener listener) {
        this.listener = listener;
    }

    public CropVideoDialog(Context context, boolean isVertical) {
        super(context, R.style.DefaultDialogStyle);
        this.isVertical = isVertical;
        // A Handler built with no arguments is bound to the looper of the constructing thread, so
        // onPair's work is posted back to that thread.
        this.handler = new Handler();
        View view = LayoutInflater.from(context).inflate(isVertical ? R.layout.view_dialog_fc_cropvideo_vertical : R.layout.view_dialog_fc_cropvideo, null);
        this.setContentView(view);

        // One press moves an edge by 1dp in pixels, e.g. 3 pixels at density 3.
        moveStep = DensityUtils.dpToPx(context, 1);

        containerOut = view.findViewById(R.id.container_out);

        // The image area is a square: in portrait it is the screen width less 20dp; in landscape
        // it is the screen height less 105dp. For a 1080-pixel-wide screen at density 3, that
        // gives 1080 - 60 = 1020 pixels on each side.
        Point p = ScreenUtils.getDisplaySize(context);
        int w = DensityUtils.dpToPx(context, 20);
        int h;
        if (isVertical) {
            w = p.x - w;
            h = w;
        } else {
            h = p.y - DensityUtils.dpToPx(context, 105);
            w = h;
        }
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) containerOut.getLayoutParams();
        if (lParams == null) {
            lParams = new LinearLayout.LayoutParams(w, h);
        } else {
            lParams.width = w;
            lParams.height = h;
        }
        int margin = DensityUtils.dpToPx(context, 10);
        // Bottom margin is three times the top one, giving more space under the image than above
        // it.
        lParams.setMargins(0, margin, 0, margin * 3);
        containerOut.setLayoutParams(lParams);

        containerSize.x = w;
        containerSize.y = h;

        container = view.findViewById(R.id.container);

        sourceNameView = view.findViewById(R.id.source_name);

        view.findViewById(R.id.crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        view.findViewById(R.id.delete_crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCrop();
                removeCurrentBox();
            }
        });
        view.findViewById(R.id.close_crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        view.findViewById(R.id.img_left1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandLeft();
            }
        });
        view.findViewById(R.id.img_left2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shrinkLeft();
            }
        });

        view.findViewById(R.id.img_right1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shrinkRight();
            }
        });
        view.findViewById(R.id.img_right2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandRight();
            }
        });

        view.findViewById(R.id.img_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandTop();
            }
        });
        view.findViewById(R.id.img_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shrinkTop();
            }
        });

        view.findViewById(R.id.img_bottom1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shrinkBottom();
            }
        });
        view.findViewById(R.id.img_bottom2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandBottom();
            }
        });


        containerImg = view.findViewById(R.id.container_img);

        // 添加覆盖层
        overlayView = view.findViewById(R.id.overlayView);
        // The range set here also becomes minCropSize, so a crop box cannot be shrunk below it
        // with the buttons.
        overlayView.setRange(DensityUtils.dpToPx(context, 15));
        overlayView.setThisPadding(margin);
        overlayView.setGridColor(Color.BLUE);
        overlayView.setDimmedColor(Color.TRANSPARENT);
        overlayView.setAllowZoom(true);
        overlayView.setAllScaleZoom(false);
        overlayView.setAllowCenterDrag(false);
        overlayView.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectChanged(RectF cropViewRect) {
            }
        });
        // Read after setRange so the minimum matches the range the overlay reports.
        minCropSize = overlayView.getRange();

        Window wd = getWindow();
        if (isVertical) {
            wd.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else {
            // In landscape the window is as wide as the square, plus four margins, plus 100dp, and
            // sits at the left edge.
            ScreenUtils.setWindowWidth(wd, w + 4 * margin + DensityUtils.dpToPx(context, 100));
            wd.setGravity(Gravity.LEFT);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Registers the dialog so the registry can call it back, for example through onPair;
        // release undoes this.
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * 调整overlay布局，为方便计算，需要overlay与contain的大小严格对齐。
     */
    private void updateLayoutSize(int bmpWidth, int bmpHeight) {
        HmLogger.logDebug(TAG, "setLayoutWH:(" + bmpWidth + " , " + bmpHeight + ")");
        Point p1 = new Point(bmpWidth, bmpHeight);
        Point p2 = new Point();
        // The overlay draws its padding on every side, so the bitmap is fitted into the container
        // minus twice the padding. The overlay is then sized to the fitted image plus that
        // padding, so its inner area matches the image exactly. saveCrop and applyBoxRecord rely
        // on this.
        p2.x = containerSize.x - overlayView.getPadding() * 2;
        p2.y = containerSize.y - overlayView.getPadding() * 2;
        Point p3 = LayoutSizing.fitSize(p1, p2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerImg.getLayoutParams();
        params.width = p3.x;
        params.height = p3.y;
        containerImg.setLayoutParams(params);

        // 调整覆盖层
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
        params2.width = p3.x + overlayView.getPadding() * 2;
        params2.height = p3.y + overlayView.getPadding() * 2;
        overlayView.setLayoutParams(params2);
    }

    /**
     * Moves the top edge down by moveStep, but keeps the height at least minCropSize by pinning
     * top to bottom - minCropSize.
     */
    private void shrinkTop() {
        int pading = overlayView.getPadding();
        RectF rect = overlayView.getCropViewRect();
        float newTop = rect.top + moveStep;
        float bottom = rect.bottom;
        if (bottom - newTop < minCropSize) {
            newTop = bottom - minCropSize;
        }
        rect.top = newTop;
        overlayView.setCropViewRect(rect);
    }

    /**
     * Moves the top edge up by moveStep, stopping at the padding, which is where the image starts
     * inside the overlay.
     */
    private void expandTop() {
        int pading = overlayView.getPadding();
        RectF rect = overlayView.getCropViewRect();
        float newTop = rect.top - moveStep;
        if (newTop < pading) {
            newTop = pading;
        }
        rect.top = newTop;
        overlayView.setCropViewRect(rect);
    }

    /**
     * Moves the bottom edge down by moveStep, clamped to the overlay height minus the padding,
     * which is the image's bottom edge.
     */
    private void expandBottom() {
        int pading = overlayView.getPadding();
        int maxH = overlayView.getHeight() - pading;
        RectF rect = overlayView.getCropViewRect();
        float newBottom = rect.bottom + moveStep;
        if (newBottom > maxH) {
            newBottom = maxH;
        }
        rect.bottom = newBottom;
        overlayView.setCropViewRect(rect);
    }

    /**
     * Moves the bottom edge up by moveStep, but keeps the height at least minCropSize.
     */
    private void shrinkBottom() {
        int pading = overlayView.getPadding();
        RectF rect = overlayView.getCropViewRect();
        float newBottom = rect.bottom - moveStep;
        float top = rect.top;
        if (newBottom - top < minCropSize) {
            newBottom = top + minCropSize;
        }
        rect.bottom = newBottom;
        overlayView.setCropViewRect(rect);
    }

    /**
     * Nothing is requested when there is no service or no source, so awaitingImage stays false and
     * any later onPair is ignored.
     */
    private void requestCropStream() {
        SnService service = getService();
        if (service != null && sourceId != null) {
            awaitingImage = true;
            service.requestSnapshot(sourceId);
        }
    }

    @Override
    public void onPair(final String srcTag, final String mediaFile) {
        // Accepts a result only while the dialog is visible, a snapshot is pending, and the tag
        // matches the current source; results for other sources are dropped.
        if (isShowing() && awaitingImage && srcTag != null && srcTag.equals(sourceId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared before decoding, so a failed decode or a null file still ends the
                    // wait, and the bitmap is left as it was.
                    awaitingImage = false;
                    if(mediaFile != null) {
                        Bitmap bmp = BitmapUtils.decodeSampled(mediaFile, 1024 * 1024);
                        // 旋转图像
                        int angle = 0;
                        // Maps the source rotation to the angle used to turn the snapshot:
                        // Rotation_90 gives 270 and Rotation_270 gives 90, while 180 stays 180.
                        if(rotation == Rotation.Rotation_90) {
                            angle = 270;
                        } else if(rotation == Rotation.Rotation_180) {
                            angle = 180;
                        } else if(rotation == Rotation.Rotation_270) {
                            angle = 90;
                        }

                        boolean mLR = false;
                        boolean mTB = false;
                        if(mirror == MirrorMode.LeftAndRight) {
                            mLR = true;
                        } else if(mirror == MirrorMode.UpAndDown) {
                            mTB = true;
                        } else if(mirror == MirrorMode.LeftRightAndUpDown) {
                            mLR = true;
                            mTB = true;
                        }

                        if(bmp != null) {
                            if(angle != 0 || mLR || mTB) {
                                HmLogger.logDebug(TAG, "rotateBitmap:" + angle + ",mirrLR=" + mLR + ",mirrTB=" + mTB);
                                // Mirroring is applied before rotation in two separate calls. With
                                // a quarter turn and a one-axis flip, swapping the order would
                                // give a different image.
                                if (mLR || mTB) {
                                    bmp = BitmapUtil.rotateAndMirror(bmp, 0.0f, mLR, mTB);
                                }
                                if (angle != 0) {
                                    bmp = BitmapUtil.rotateAndMirror(bmp, angle, false, false);
                                }
                            }

                            // Checked again because the transform calls reassign bmp.
                            if(bmp != null) {
                                setBitmap(bmp);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Must be called instead of show so the source fields are set before the snapshot request.
     * With a 90 or 270 rotation the width and height are swapped, because onPair turns the
     * snapshot a quarter turn before it is shown.
     */
    public void showForSource(SourceRecord sRecord, Point oriSize) {
        sourceId = sRecord.getTag();
        rotation = sRecord.getRotationAngle();
        mirror = sRecord.getMirrorAngle();

        HmLogger.logDebug(TAG, "rotationAngle:" + rotation);
        HmLogger.logDebug(TAG, "mirrorAngle:" + mirror);

        if(rotation == Rotation.Rotation_90 || rotation == Rotation.Rotation_270) {
            updateLayoutSize(oriSize.y, oriSize.x);
        } else {
            updateLayoutSize(oriSize.x, oriSize.y);
        }
        requestCropStream();
        super.show();
    }

    /**
     * Divides the position by the image size; a zero image size gives Infinity or NaN in float
     * arithmetic rather than throwing.
     */
    private float toRatio(float val, float val2) {
        return val / val2;
    }

    /**
     * May return null; each caller checks for null before using it.
     */
    private SnService getService() {
        SnApplication app = SnApplication.getInstance();
        return app.getSnService();
    }

    private float scale(float percent, float val2) {
        return percent * val2;
    }

    /**
     * Moves the left edge left by moveStep, stopping at the padding where the image begins.
     */
    private void expandLeft() {
        int pading = overlayView.getPadding();
        RectF rect = overlayView.getCropViewRect();
        float newLeft = rect.left - moveStep;
        if (newLeft < pading) {
            newLeft = pading;
        }
        rect.left = newLeft;
        overlayView.setCropViewRect(rect);
    }

    /**
     * Moves the left edge right by moveStep, keeping the width at least minCropSize.
     */
    private void shrinkLeft() {
        int pading = overlayView.getPadding();
        RectF rect = overlayView.getCropViewRect();
        float newLeft = rect.left + moveStep;
        float right = rect.right;
        if (right - newLeft < minCropSize) {
            newLeft = right - minCropSize;
        }
        rect.left = newLeft;
        overlayView.setCropViewRect(rect);
    }

    /**
     * Moves the right edge left by moveStep, keeping the width at least minCropSize.
     */
    private void shrinkRight() {
        int pading = overlayView.getPadding();
        RectF rect = overlayView.getCropViewRect();
        float newRight = rect.right - moveStep;
        float left = rect.left;
        if (newRight - left < minCropSize) {
            newRight = left + minCropSize;
        }
        rect.right = newRight;
        overlayView.setCropViewRect(rect);
    }

    /**
     * Moves the right edge right by moveStep, clamped to the overlay width minus the padding,
     * which is the image's right edge.
     */
    private void expandRight() {
        int pading = overlayView.getPadding();
        int maxW = overlayView.getWidth() - pading;
        RectF rect = overlayView.getCropViewRect();
        float newRight = rect.right + moveStep;
        if (newRight > maxW) {
            newRight = maxW;
        }
        rect.right = newRight;
        overlayView.setCropViewRect(rect);
    }

    /**
     * Turns the overlay's crop rectangle, which includes the padding offset, into fractions of the
     * image area. For example, with padding 30 and overlay width 660, the image is 600 wide. A
     * left edge of 150 becomes 120, giving 0.2, and a right edge of 450 becomes 420, giving a
     * width fraction of 300 / 600 = 0.5.
     */
    private void saveCrop() {
         int pading = overlayView.getPadding();
         int w = overlayView.getWidth();
         // w is the full overlay width, while h already has the padding removed, so only the width
         // divisions below subtract the padding again.
         int h = overlayView.getHeight() - pading * 2;

        RectF rect = overlayView.getCropViewRect();

        float left = rect.left - pading;
        float top = rect.top - pading;
        float right = rect.right - pading;
        float bottom = rect.bottom - pading;

        float relLeft = toRatio(left, w - pading * 2);
        float relTop = toRatio(top, h);
        float relWidth = toRatio(right - left, w - pading * 2);
        float relHeight = toRatio(bottom - top, h);

        SubSourceBoxRecord boxRecord = new SubSourceBoxRecord();
        boxRecord.setSourceTag(sourceId);

        // The box is tied to the same source it crops, and it is marked as checked.
        boxRecord.setDependentSourceTag(sourceId);
        boxRecord.setChecked(true);
        boxRecord.setHeightPercent(relHeight);
        boxRecord.setWidthPercent(relWidth);
        boxRecord.setTopPercent(relTop);
        boxRecord.setLeftPercent(relLeft);

        SnService service = getService();
        // The box is sent, stored, and announced only when there is a service and a source;
        // otherwise the computed box is discarded.
        if(service != null && sourceId != null) {
            service.setCustomSubSourceBox(boxRecord);
            boxRecords.put(sourceId, boxRecord);
            HmLogger.logDebug(TAG, "setCustomSubSourceBox:" + boxRecord.toString());
            if(listener != null) {
                listener.onBoxChanged(sourceId);
            }
        }
    }

    /**
     * Sets the crop to the whole image. These bounds carry no padding offset, the same form
     * applyBoxRecord passes, which is the reverse of what saveCrop subtracts.
     */
    private void resetCrop() {
        int pading = overlayView.getPadding();
        int w = overlayView.getWidth();
        int h = overlayView.getHeight() - pading * 2;
        overlayView.setCropBounds(0, 0, w-pading*2, h);
    }

    private void removeCurrentBox() {
        removeBox(sourceId);
    }

    /**
     * Does nothing unless a box was saved for this tag through this dialog, so the service and the
     * listener are only involved when the map held an entry.
     */
    public void removeBox(final String srcTag) {
        SnService service = getService();
        if (service != null && srcTag != null) {
            if (boxRecords.containsKey(srcTag)) {
                service.removeCustomSubSourceBox(srcTag);
                boxRecords.remove(srcTag);
                HmLogger.logDebug(TAG, "removeBox:" + srcTag);
                if (listener != null) {
                    listener.onBoxChanged(srcTag);
                }
            }
        }
    }

    /**
     * Reverses saveCrop: each fraction is multiplied by the image width or height. For a 600-wide
     * image, left 0.2 and width 0.5 give bounds from 120 to 420.
     */
    private void applyBoxRecord(SubSourceBoxRecord boxRecord) {
        int pading = overlayView.getPadding();
        int w = overlayView.getWidth();
        int h = overlayView.getHeight() - pading * 2;
        float left = scale(boxRecord.getLeftPercent(), w - pading * 2);
        float top = scale(boxRecord.getTopPercent(), h);
        float x2 = left + scale(boxRecord.getWidthPercent(), w - pading * 2);
        float y2 = top + scale(boxRecord.getHeightPercent(), h);

        overlayView.setCropBounds(left, top, x2, y2);
    }

    /**
     * Unregisters from the registry and recycles the current bitmap; the dialog should not be
     * given new snapshots afterwards.
     */
    public void release() {
        ListenerRegistry.getInstance().unregister(this);
        if(bitmap != null) {
            if(!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Recycles the bitmap it held before, so callers must not keep using the previous one.
     * Afterwards it restores the saved box for the current source, or resets to the whole image if
     * there is none.
     */
    public void setBitmap(Bitmap bitmap) {
        if(this.bitmap != null) {
            if(!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
        }
        this.bitmap = bitmap;
        if (containerImg != null) {
            containerImg.setImageBitmap(bitmap);
        }
        if(boxRecords.containsKey(sourceId)) {
            SubSourceBoxRecord boxRecord = boxRecords.get(sourceId);
            applyBoxRecord(boxRecord);
        } else {
            resetCrop();
        }
    }

    /**
     * Reports whether a crop box for this tag has been saved through this dialog and not yet
     * removed.
     */
    public boolean hasBox(final String srcTag) {
        return boxRecords.containsKey(srcTag);
    }
}
