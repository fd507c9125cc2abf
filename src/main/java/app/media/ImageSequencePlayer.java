/*
 * Plays a directory of PNG frames as an image sequence, timed by a key=value config file in the
 * same directory. load lists the directory, sorts the frames by name, reads fps and changeIndex
 * from the config, and decodes the first frame into currentBitmap. nextBitmap then decodes one
 * frame per call in order. Position, change time and duration all come from a frame index
 * multiplied by the frame interval. release recycles the held bitmap and drops the file list and
 * the directory.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.base.LiveManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/*
    path
        config
        *.png frames, played in name order

    config (key=value lines)
        fps
        changeIndex
        cnt
 */

public class ImageSequencePlayer {
    private final String TAG = ImageSequencePlayer.class.getCanonicalName();

    private String dir;

    private Bitmap currentBitmap = null;
    private long durationMs = 0;
    private List<File> frameFiles = new ArrayList<>();
    private int currentIndex = 0;
    private int fps = 25;
    /**
     * Equals 1000 / fps in whole milliseconds; the default 40 matches the default 25 fps.
     */
    private int frameIntervalMs = 40;

    /**
     * Frame index at which getChangeTimeMs reports the change. A missing or non-positive value
     * becomes half the frame count.
     */
    private int changeIndex = 0;
    private int frameCount = 0;

    /**
     * Frame files replace any earlier contents of frameFiles. A directory with no png files
     * makes get(0) throw, which is caught, so open returns false.
     */
    private boolean open(String path) {

        File file = new File(path);
        if (!file.exists()) {
            if(LiveManager.isDebugEnabled()){
                Logger2.debug(TAG, "init file not exist. " + file.getPath());
            }
            return false;
        }

        this.dir = path;

        try {

            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Matches any name ending in "png", case-sensitively and without requiring a
                    // dot.
                    return name.endsWith("png");
                }
            };
            File f = new File(this.dir);
            List<File> files = Arrays.asList(f.listFiles(filter));
            frameFiles.clear();
            frameFiles.addAll(files);
            // Must be set before readConfig, because the default changeIndex and durationMs are
            // computed from it.
            frameCount = frameFiles.size();
            currentIndex = 0;
            readConfig();

            Collections.sort(frameFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Plain string comparison, so "f10.png" sorts before "f2.png" unless the
                    // numbers are zero-padded.
                    return o1.getName().compareTo(o2.getName());
                }
            });

            currentBitmap = BitmapFactory.decodeFile(frameFiles.get(0).getPath());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if(LiveManager.isDebugEnabled()){
                Logger2.info(TAG, "init fail.");
            }
        }

        return false;
    }

    private void readConfig() {

        HashMap<String, String> infos = parseConfigFile(new File(dir, "config").getPath());

        try {
            fps = Integer.parseInt(infos.get("fps"));
            // fps is assigned before the division, so fps=0 stores 0 and then throws
            // ArithmeticException, leaving the old interval in place. A missing key makes
            // parseInt(null) throw and keeps both defaults. Example: fps=30 gives a 33 ms
            // interval.
            frameIntervalMs = 1000/fps;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            changeIndex = Integer.parseInt(infos.get("changeIndex"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(changeIndex <= 0){
            // Example: 50 frames with no changeIndex give 25, so the change time is 25 * 40 = 1000
            // ms.
            changeIndex = frameCount/2;
        }

        try {
            int cnt = Integer.parseInt(infos.get("cnt"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // duration is taken from the number of frame files found
        durationMs = frameCount * frameIntervalMs;

        if(LiveManager.isDebugEnabled()){
            Logger2.info(TAG, "config info"
                    +" mFps="+ fps
                    +", mChangeIndex="+changeIndex
                    +", mChangeIndex="+changeIndex
                    +", ChangeTimeMs="+ getChangeTimeMs());
        }
    }

    private HashMap<String, String> parseConfigFile(String fileName) {
        HashMap<String, String> config = new HashMap<>();
        BufferedReader bufr = null;
        try {
            bufr = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            String line;
            while (null != (line = bufr.readLine())) {

                Logger2.debug(TAG, "line : " + line);
                // "fps=30" splits into ["fps", "30"]. Anything after a second "=" is dropped, and
                // nothing is trimmed, so "fps = 30" later fails to parse. A missing file yields an
                // empty map.
                String[] lines = line.split("=");
                if (lines.length >= 2) {
                    config.put(lines[0], lines[1]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufr != null) {
                try {
                    bufr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return config;
    }

    private void recycleBitmap(){
        if(currentBitmap != null){
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    public int getChangeTimeMs(){
        return changeIndex*frameIntervalMs;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public long getPositionMs() {
        // The index is -1 after nextBitmap wraps, and that reports position 0.
        return currentIndex < 0 ? 0 : currentIndex*frameIntervalMs;
    }

    /**
     * Bitmaps decoded here are not stored in currentBitmap, so release() does not recycle them.
     * From the last frame it returns null once and resets the index so the next call decodes frame 0.
     */
    public Bitmap nextBitmap(){
        Bitmap bitmap = null;

        // An empty frame list also takes this branch, because size - 1 is -1.
        if(currentIndex >= frameFiles.size()-1){
            currentIndex = -1;
            Logger2.info(TAG, "nextBitmap mCurrentIndex = -1");
            return bitmap;
        }else{
            if(currentIndex < 0){
                currentIndex = 0;
            }else {
                currentIndex += 1;
            }
            bitmap = BitmapFactory.decodeFile(frameFiles.get(currentIndex).getPath());
        }

        return bitmap;
    }

    public boolean load(String path){
        return open(path);
    }

    public void release(){
        recycleBitmap();
        try {
            frameFiles.clear();
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // After release the list is null, so a later load fails inside open's try block and
            // returns false.
            frameFiles = null;
        }
        dir= null;
    }
}
