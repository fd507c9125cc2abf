/*
 * Turns a converted document into a picture slide source. requestTransform asks SnService to
 * convert a file and remembers dstWidth. Results arrive through EventDispatcher2: onKeyPair with
 * the output directory, or onKeyValue with an error message. In both cases the UI work is posted
 * to the handler. onKeyPair lists the non-hidden files sorted by numeric name. showPngs then
 * registers pptInfo with the service, sizes and fills PicsDialog, notifies the PresenterCallback
 * and resets the service's image list controller to the first slide. The constructor registers
 * with the dispatcher, and release unregisters and resets.
 */
package app.crop;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import app.camera.ImageSlidePlayer;

import com.hm.live.R;
import com.hm.live.service.SnService;

import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.stream.SourceRecord;
import app.base2.BaseActivity;
import app.doodle.BitmapUtils;
import app.util2.DialogHelper;
import app.util3.AppUtils;
import app.util3.HmLogger;
import app.callback.DeleteCallback;
import app.adapter.OnItemActionListener;
import app.listener.KeyValueListener;
import app.listener.EventDispatcher2;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PptManager implements KeyValueListener {

    private static final String TAG = "aa.d";

    PicsDialog settingsDialog;
    BaseActivity hostView;
    Handler handler;
    private SourceRecord pptInfo;
    private int pendingRequest;
    SnService snService;
    PresenterCallback callback;

    /**
     * Compares by integer value when both base names parse, so "2" sorts before "10". If either
     * fails to parse, for example "cover" or a value above Integer.MAX_VALUE, that pair falls back
     * to string order.
     */
    Comparator<String> numericNameComparator = new Comparator<String>() {
        @Override
        public int compare(String f1, String f2) {
            String filename1 = AppUtils.getFileNameWithoutExtension(f1);
            String filename2 = AppUtils.getFileNameWithoutExtension(f2);

            try {
                return Integer.valueOf(filename1).compareTo(Integer.valueOf(filename2));
            } catch (Exception e) {
                return filename1.compareTo(filename2);
            }
        }
    };

    /**
     * Skips hidden entries, that is names starting with ".".
     */
    FileFilter hiddenFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.getName().startsWith(".");
        }
    };

    boolean vertical;

    public PptManager(BaseActivity view, Handler handler, boolean vertical) {
        this.hostView = view;
        this.handler = handler;
        // The service is read once here and may be null; each later use checks it.
        snService = hostView.getService();
        this.vertical = vertical;
        initPptInfo();
        initDialog();
        EventDispatcher2.getInstance().addListener(this);
    }

    private void initDialog() {
        if (settingsDialog == null) {
            settingsDialog = new PicsDialog(hostView, vertical);
            // The tag received is the dialog's sourcePath, which showPngs sets to pptInfo's tag,
            // and it goes to onPptReady before the dialog is dismissed.
            settingsDialog.setDeleteListener(new DeleteCallback() {
                @Override
                public void onDelete(String tag) {
                    if (callback != null) {
                        callback.onPptReady(tag);
                    }

                    DialogHelper.dismissDialogSafely(settingsDialog);
                }
            });
            // Moves the service's image list for the current source to the tapped position and
            // highlights that path, which is what the adapter passes as obj.
            settingsDialog.setItemClickListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object obj) {
                    ImageSlidePlayer.ImageListController listController =
                            snService.getImageListController(settingsDialog.getSourcePath());
                    if (listController != null) {
                        listController.setIndex(position);
                    }
                    settingsDialog.selectPic((String) obj);
                }
            });
        }
    }

    /**
     * A missing path, a non-directory or a null listFiles result gives an empty list, which
     * showPngs then rejects with a parameter error.
     */
    private ArrayList<String> listPngFiles(String basePath) {
        ArrayList<String> imageList = new ArrayList<>();
        File basefile = new File(basePath);
        if (basefile.exists() && basefile.isDirectory()) {
            File[] filelist = basefile.listFiles(hiddenFileFilter);
            if (null != filelist) {
                for (File file : filelist) {
                    imageList.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(imageList, numericNameComparator);
        return imageList;
    }

    private void initPptInfo() {
        pptInfo = new SourceRecord();
        // The default display name comes from the string resource given by the PPT source type;
        // resetDialog restores the same value.
        pptInfo.setName2(hostView.getString(SourceType.PPT.getDevType()));
        pptInfo.setVideoSource(InputType.Word_HM);
        pptInfo.setDevType(SourceType.PPT);
    }

    /**
     * 转换失败
     *
     * @param msg
     */
    @Override
    public void onKeyValue(final String key, final String msg) {
        // Clears the loading state and shows the message; with a null handler both are skipped.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hostView.dismissLoading();
                    hostView.showErrorToast(msg);
                }
            });
        }
    }

    @Override
    public void onKeyPair(final String key, String fullPath) {
        // The directory listing runs on the calling thread before posting. The key becomes
        // showPngs' sourcePath, whose base file name becomes the display name.
        final ArrayList<String> imageList = listPngFiles(fullPath);
        HmLogger.logDebug(TAG, "onTransformPdfSuccess:" + fullPath + "," + imageList.toString());
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hostView.dismissLoading();
                    showPngs(key, imageList);
                }
            });
        }
    }

    @Override
    public void onKeyCount(String key, int count) {
        HmLogger.logDebug(TAG, "onTransformPdfDownProgress:" + count);
    }

    @Override
    public void onKey(String key) {
    }

    public SourceRecord getPptInfo() {
        return pptInfo;
    }

    public void release() {
        EventDispatcher2.getInstance().removeListener(this);
        resetDialog();
    }

    // 全盘复位
    public void resetDialog() {
        // Clears the dialog's pictures, source path and name, and restores pptInfo's default name.
        if (settingsDialog != null) {
            settingsDialog.clearPics();
            settingsDialog.setSourcePath(null);
            settingsDialog.setSourceName(null);
        }

        if (pptInfo != null) {
            pptInfo.setName2(hostView.getString(SourceType.PPT.getDevType()));
        }
    }

    public void requestTransform(int dstWidth, String file) {
        if (null != snService) {
            HmLogger.logDebug(TAG, "reqTransformPdfFile:" + dstWidth + ",file=" + file);
            // Kept as the option later passed to onPngsSelected; a second request before the first
            // result arrives overwrites it.
            pendingRequest = dstWidth;
            hostView.checkSubmitState(snService.transformPdfFile(file));
        }
    }

    public void showPngs(String sourcePath, ArrayList<String> pngs) {
        // Rejects an empty or null list before anything is registered with the service.
        if (null == settingsDialog || null == pngs || pngs.size() <= 0) {
            hostView.showErrorToastRes(R.string.param_error);
            return;
        }

        pptInfo.setName2(AppUtils.getFileNameWithoutExtension(sourcePath));
        pptInfo.setFilePathList(pngs);
        if (null != snService) {
            snService.addSource(pptInfo);
        }

        int width = 0;
        int height = 0;
        boolean isSourcePortrait = false;
        String imagePath = pngs.get(0);
        // Only the first image's bounds are read. Portrait means width <= height, so a square
        // counts as portrait, and 1080x1920 is portrait too. If decoding fails, the size stays 0x0
        // and the source is treated as landscape.
        if (imagePath != null) {
            BitmapFactory.Options bitmapOptions = BitmapUtils.decodeBounds(imagePath);
            if (bitmapOptions != null) {
                width = bitmapOptions.outWidth;
                height = bitmapOptions.outHeight;
                isSourcePortrait = (width <= height);
            }
        }

        settingsDialog.setPreviewSize(isSourcePortrait, width, height);


        // The dialog's source path becomes pptInfo's tag, which the item click uses to find the
        // image list controller and the delete action passes to onPptReady.
        settingsDialog.setSourcePath(pptInfo.getTag());
        settingsDialog.setSourceName(pptInfo.getName2());
        settingsDialog.setPics(pngs);
        settingsDialog.selectPic(pngs.get(0));
        if (callback != null) {
            callback.onPngsSelected(pendingRequest, pptInfo);
        }
        if (null != snService) {
            // The controller's images are replaced and it starts at index 0, matching the first
            // picture selected in the dialog.
            ImageSlidePlayer.ImageListController listController = snService.getImageListController(pptInfo.getTag());
            if (listController != null) {
                listController.setImages(pngs);
                listController.setIndex(0);
            }
        }
        showDialog();
    }

    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        if (settingsDialog != null) {
            settingsDialog.show();
        }
    }

    public interface PresenterCallback {
        public void onPngsSelected(int option, SourceRecord snInfo);
        public void onPptReady(String tag);
    }

}
