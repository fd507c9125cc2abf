/*
 * Runs a folder browser that lets the user pick media files from storage volumes and hands their
 * paths to a PickerListener. It starts on a list of volumes from FileUtils2. Tapping a volume or
 * folder pushes it on history and starts a MediaFileScanThread, whose filtered listing comes back
 * through the handler to the adapter. Tapping a media file toggles its selection in the adapter.
 * The confirm button reports every selected path, media-scans on a worker thread those not yet in
 * selectedPaths, and then signals onMediaAdded. setHandler must be called before browsing or
 * confirming, since the scan thread and the confirm path both post through that handler.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.live.R;

import app.adapter.OnItemActionListener;
import app.camera.util.MediaScanActivity;
import app.util2.FileTypes;
import app.util2.FileUtils2;
import app.util3.HmLogger;
import account.StringPair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class MediaFilePickerView {
    private static final String TAG = "com.hm.live.ui.activity.grand.b";
    ListView listView;
    Context context;
    /**
     * Root passed to the adapter and shown as the path on the volume list; it becomes null when no
     * storage volume is found, and the path text is then left as it was.
     */
    private File currentDir = new File("/");

    /**
     * Storage volumes as StringPair rows; when a row is tapped, its key is opened as a directory.
     */
    private List<StringPair> roots = new ArrayList<>();

    /**
     * Folders entered, newest on top; the top is the folder being shown, and an empty stack means
     * the volume list is shown.
     */
    private Stack<File> history = new Stack<>();

    PickerListener listener;

    Button confirmButton;
    TextView pathText;
    TextView tipsText;
    Button pickButton;

    MediaFileType mediaType;
    Handler handler;
    GrandMediaFileListAdapter adapter;

    /**
     * Paths already treated as opened: seeded by setMediaType and grown by confirm, so each path
     * is media-scanned at most once until setMediaType resets the set.
     */
    Set<String> selectedPaths=new HashSet<>();

    public MediaFilePickerView(Context context, View views) {
        this.context = context;

        pathText=(TextView)views.findViewById(R.id.text);
        tipsText=(TextView)views.findViewById(R.id.tips);
        confirmButton=(Button)views.findViewById(R.id.confirm_btn);

        pickButton=(Button)views.findViewById(R.id.pick_btn);
        // Passes every file row in the current list that is not yet selected to selectFile.
        // Folders and volume rows are
        // skipped.
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Object o:adapter.getItems()) {
                    if(o instanceof File){
                        File f=(File)o;
                        // Only unselected files reach selectFile, so its toggle always selects,
                        // and pressing the button twice leaves the selection as it was.
                        if(!f.isDirectory()&&!adapter.isSelected(f.getAbsolutePath())){
                            selectFile(f);
                        }
                    }
                }
            }
        });
		listView=(ListView)views.findViewById(R.id.listView);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with an empty selection; updateConfirmButton also hides the
                // button in that case.
                if(adapter.getSelectedPaths().size()>0) {
                    List<String> selectedFiles=adapter.getSelectedPaths();
                    List<String> returnFiles=new ArrayList<String>();
                    // The listener gets a new list holding the same paths.
                    returnFiles.addAll(selectedFiles);
                    List<String> newPaths = new ArrayList<String>();
                    //update selected opened
                    for(String path:selectedFiles){
                        // Set.add returns false for a path already opened, so only first-time
                        // paths are scanned.
                        if (selectedPaths.add(path)){
                            newPaths.add(path);
                        }
                    }
                    if(newPaths.size()>0) {
                        new Thread() {
                            @Override
                            public void run() {
                                for (String path : newPaths) {
                                    HmLogger.logDebug(TAG, "insert in media:" + path);
                                    FileUtils2.scanMediaPath(context, path);
                                }
                                // The delay grows with the batch at 300 ms per path: three new
                                // files wait 900 ms before onMediaAdded runs on the handler's
                                // thread.
                                long sleepTime = newPaths.size() * 300;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onMediaAdded();
                                        }
                                    }
                                }, sleepTime);
                            }
                        }.start();
                    }
                    // Reported at once, before the background scans and the delayed onMediaAdded.
                    if(listener!=null){
                        listener.onFilesPicked(returnFiles);
                    }
                }
            }
        });

        views.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });

        // Volumes are read once here; refresh reads them again.
        roots.addAll(FileUtils2.getStorageVolumes(context));
        if(roots.size()==0){
            currentDir=null;
        }

        List<Object> draws=new ArrayList<>();
        draws.addAll(roots);
        if (currentDir!=null){
            pathText.setText(currentDir.getAbsolutePath());
        }
        pathText.setTag(currentDir);

        adapter=new GrandMediaFileListAdapter(context, draws);
        // Single choice until setMediaType picks a multi-choice type.
        adapter.setMultiChoice(false);

		listView.setAdapter(adapter);
		
		
        adapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Taps on views other than item_layout are ignored.
                if(view.getId()==R.id.item_layout) {
                    if(obj instanceof File){
                        File f=(File)obj;
                        if(f.isDirectory()){
                            // Pushed before navigating so goBack can pop it and return to the
                            // folder beneath.
                            history.add(f);
                            navigateTo(f);
                        }else{
                            // Files that fail the media-path check stay listed but cannot be
                            // selected.
                            if(MediaScanActivity.isMediaPath(f.getAbsolutePath())) {
                                selectFile(f);
                            }
                        }
                    }else if (obj instanceof StringPair){
                        StringPair sp=(StringPair)obj;
                        // The volume list shows only when history is empty, so entering a volume
                        // starts history from that volume.
                        File f=new File(sp.getKey());
                        history.add(f);
                        navigateTo(f);
                    }else{
                        // Any row that is neither a File nor a volume goes up one level.
                        goBack();
                    }
                }
            }
        });
        adapter.setRootDir(currentDir);
        updateConfirmButton();
    }

    private void selectFile(File file) {
        // toggleSelected both selects and deselects; the confirm label is refreshed after each
        // change.
        adapter.toggleSelected(file.getAbsolutePath());
        updateConfirmButton();
    }

    /**
     * Called on the scan thread. Directories always pass so browsing can continue; picture and
     * image share the JPEG/PNG rule, a null mediaType keeps every entry, and a null list gives an
     * empty list.
     */
    final List<File> filterByType(List<File> files){
        List<File>  filtered=new ArrayList<File>();
        if (files!=null){
            if(mediaType==MediaFileType.video){
                for (File file : files) {
                    if(file.isDirectory()||FileTypes.isMp4OrMkv(file.getAbsolutePath())){
                        filtered.add(file);
                    }
                }
            }else if(mediaType==MediaFileType.audio){
                for (File file : files) {
                    if(file.isDirectory()||FileTypes.isMp3(file.getAbsolutePath())){
                        filtered.add(file);
                    }
                }
            }else if(mediaType==MediaFileType.picture||mediaType==MediaFileType.image) {
                for (File file : files) {
                    if (file.isDirectory() || FileTypes.isJpegOrPng(file.getAbsolutePath())) {
                        filtered.add(file);
                    }
                }
            }else{
                for (File file : files) {
                    filtered.add(file);
                }
            }
        }
        return filtered;
    }

    public static boolean isImageOrAudio(String path){
        return FileTypes.isJpegOrPng(path)||FileTypes.isMp3OrMp4(path);
    }

    public static boolean isImageOrVideo(String path){
        return FileTypes.isJpegOrPng(path)||FileTypes.isMp4OrMkv(path);
    }

    /**
     * Hidden with no selection; in multi-choice the label carries the count, so three selected
     * paths show the confirm text followed by " ( 3 )".
     */
    private void updateConfirmButton() {
        if(adapter.getSelectedPaths().size()>0){
            confirmButton.setVisibility(View.VISIBLE);
            if(adapter.isMultiChoice()){
                String msg=context.getString(R.string.confirm)+" ( "+adapter.getSelectedPaths().size()+" )";
                confirmButton.setText(msg);
            }else{
                confirmButton.setText(context.getString(R.string.confirm));
            }
        }else{
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * The path text changes at once, but the list changes only when the scan thread posts its
     * results, so the old list stays visible until then. History is not touched here; callers push
     * before calling.
     */
    private void navigateTo(File folder) {
        if(folder==null){
            return;
        }
        pathText.setText(folder.getAbsolutePath());
        pathText.setTag(folder);
        // 扫描文件夹并更新文件列表
        MediaFileScanThread st=new MediaFileScanThread(this, folder);
        st.start();
    }

    /**
     * Replaces the adapter's selection with the given paths and updates the confirm button to
     * match.
     */
    public void setSelectedItems(List<String> selectedItems){
        adapter.setSelectedPaths(selectedItems);
        updateConfirmButton();
    }

    /**
     * Pops the folder being shown and opens the one beneath it, or shows the volume list when
     * nothing is left. Example: history [vol, vol/DCIM] pops DCIM and navigates to vol; history
     * [vol] pops vol and shows the volumes.
     */
    public void goBack(){
        File parent=null;
        if(!history.isEmpty()) {
            history.pop();
            if (!history.isEmpty()) {
                parent = history.peek();
            }
        }
        if(parent!=null) {
            navigateTo(parent);
        }else {
            // 只有在没有父目录时才返回到根目录列表
            adapter.setFolderList(currentDir, roots);
            if (currentDir!=null){
                pathText.setText(currentDir.getAbsolutePath());
            }
            pathText.setTag(currentDir);
        }
    }

    /**
     * onFilesPicked and onCancel run from button clicks; onMediaAdded runs later through the
     * handler.
     */
    public interface PickerListener {
        void onFilesPicked(List<String> filePaths);
        void onCancel();
        void onMediaAdded();
    }

    /**
     * labelResId is shown in the tips text; picture and image share a label, but only picture
     * turns on multi-choice.
     */
    public enum MediaFileType{
        video(R.string.pop_media_file_mp4),
        audio(R.string.pop_media_file_mp3),
        picture(R.string.pop_media_file_pic),
        image(R.string.pop_media_file_pic);
        int labelResId;
        MediaFileType(int id){
            labelResId=id;
        }
    }

    public MediaFileType getMediaType(){
        return mediaType;
    }
    /**
     * Returns to a fresh volume list: clears history and the adapter's selection, reads the
     * volumes again and redraws.
     */
    public void refresh(){
        history.clear();
        adapter.clearSelected();
        roots.clear();
        List<StringPair> newRoots=FileUtils2.getStorageVolumes(context);
        roots.addAll(newRoots);
        if(roots.size()==0){
            currentDir=null;
        }
        if (currentDir!=null){
            pathText.setText(currentDir.getAbsolutePath());
        }
        pathText.setTag(currentDir);
        adapter.setRootDir(currentDir);
        adapter.setFolderList(currentDir, roots);
        updateConfirmButton();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    /**
     * opendFiles must be non-null; null entries are skipped. Clearing selectedPaths first means
     * only the files listed here count as already opened.
     */
    public void setMediaType(MediaFileType mediaType,List<File> opendFiles) {
        this.selectedPaths.clear();
        for(File file:opendFiles){
            if(file!=null){
                this.selectedPaths.add(file.getAbsolutePath());
            }
        }
        this.mediaType = mediaType;
        tipsText.setText(mediaType.labelResId);
        // audio, picture and video get multi-choice and the pick-all button; image stays single
        // choice with the button hidden.
        if(mediaType==MediaFileType.audio||mediaType==MediaFileType.picture||mediaType==MediaFileType.video){
            pickButton.setVisibility(View.VISIBLE);
            adapter.setMultiChoice(true);
        }else{
            pickButton.setVisibility(View.GONE);
            adapter.setMultiChoice(false);
        }
    }
}
