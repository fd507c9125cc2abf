/*
 * Feeds video frames to WebRTC without a camera: once startCapture registers it with the
 * WebrtcObserver singleton, each onSendOneVideoFrame call wraps the next of three preallocated
 * NV21 byte arrays in a VideoFrame and passes it to the CapturerObserver given to initialize.
 * Reported size and frame rate come from the Android system property webrtc.params.maxresolution,
 * read through getprop on every query, falling back to the constructor's defaults. initialize and
 * startCapture must both run before frames arrive, since they supply the observer and the frame
 * dimensions.
 */
package app.network;

import android.content.Context;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.NV21Buffer;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;
import org.webrtc.obs.WebrtcObservable;
import org.webrtc.obs.WebrtcObserver;
import org.webrtc.utils.Logger;

import video.VideoCapturer;
import video.VideoSourceTypes;

public class TestVideoCapturer implements VideoCapturer, WebrtcObservable.ISendVideoDataListener{
    private CapturerObserver capturerObserver =null;
    private Context context = null;
    private boolean running = false;
    /**
     * Set by startCapture; -1 until then.
     */
    private int width = -1;
    private int height = -1;

    private int defaultWidth = 1280;
    private int defaultHeight = 720;

    /**
     * Three buffers of 1920*1080*3/2 = 3,110,400 bytes: NV21 has a full-size Y plane plus
     * interleaved V and U at quarter resolution, 1.5 bytes per pixel, enough for the 1080p size
     * reported below.
     */
    private byte[][] frameBuffers = new byte[3][1920*1080*3/2];
    private int frameIndex = 0;

    public TestVideoCapturer(int defaultWidth,int defaultHeight){
        this.defaultWidth = defaultWidth;
        this.defaultHeight = defaultHeight;
    }

    /**
     * Runs getprop as a child process and returns the last line it printed, or null when it
     * printed nothing or an IOException occurred.
     */
    public static String getSystemProperty(String propName) {
        String line = null;
        BufferedReader input = null;
        Process p = null;
        try {

            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // 读取全部输出，保留最后一行
            while (true) {

                String line2 = input.readLine();
                if(line2 != null) {
                    line = line2;
                }else {
                    break;
                }
            }

            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();

        }finally {
            if (p!= null){
                try {
                    // The process is destroyed on every path, even after its output was read.
                    p.destroy();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        return line;
    }


    @Override
    public VideoSourceTypes.VideoSourceInfo.VideoSource getVideoSource() {
        Logger.d("OwtTestVideoCapturer","getVideoSource");
        return VideoSourceTypes.VideoSourceInfo.VideoSource.ENCODED_FILE;
    }

    @Override
    public int getFps() {
        Logger.d("OwtTestVideoCapturer","getFps");


        String webrtcMaxResolution = getSystemProperty("webrtc.params.maxresolution");
        Logger.d("OwtTestVideoCapturer", "webrtc max resolution " + webrtcMaxResolution);
        // Only the exact string "1080p" selects 30 fps; anything else, or no output, gives 25.
        if (webrtcMaxResolution != null && webrtcMaxResolution.equals("1080p")) {
                return 30;
        }

        return 25;

    }

    @Override
    public void changeCaptureFormat(int i, int i1, int i2) {
        Logger.d("OwtTestVideoCapturer","changeCaptureFormat");
    }

    @Override
    public void dispose() {
        Logger.d("OwtTestVideoCapturer","dispose");
        frameBuffers = null;
    }

    @Override
    public int getHeight() {
        Logger.d("OwtTestVideoCapturer","getHeight");

        String webrtcMaxResolution = getSystemProperty("webrtc.params.maxresolution");
        Logger.d("OwtTestVideoCapturer", "webrtc max resolution " + webrtcMaxResolution);
        // As in getFps, only "1080p" switches to the fixed 1920x1080 size; otherwise the
        // constructor's defaults are reported.
        if (webrtcMaxResolution != null && webrtcMaxResolution.equals("1080p")) {
            return 1080;
        }

        return defaultHeight;

    }

    @Override
    public int getWidth() {

        String webrtcMaxResolution = getSystemProperty("webrtc.params.maxresolution");
        Logger.d("OwtTestVideoCapturer", "webrtc max resolution " + webrtcMaxResolution);
        if (webrtcMaxResolution != null && webrtcMaxResolution.equals("1080p")) {
            return 1920;
        }

        return defaultWidth;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        Logger.d("OwtTestVideoCapturer","initialize");
        this.capturerObserver = capturerObserver;
        this.context = context;
    }

    @Override
    public boolean isScreencast() {
        Logger.d("OwtTestVideoCapturer","isScreencast");
        return false;
    }

    @Override
    public void onSendOneVideoFrame(int width, int height) {
        ++frameIndex;
        // Pre-increment then wrap: starting from 0, frames use buffers 1, 2, 0, 1 and so on.
        if(frameIndex >= frameBuffers.length) {
            frameIndex = 0;
        }

        // Dimensions come from startCapture, not from this call's arguments; the no-op release
        // leaves the array in place for reuse.
        NV21Buffer buffer = new NV21Buffer(frameBuffers[frameIndex], this.width, this.height, TestVideoCapturer::releaseNoop);
        // elapsedRealtime is milliseconds since boot and VideoFrame takes nanoseconds, so 1500 ms
        // becomes 1,500,000,000.
        long timestamp = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
        VideoFrame nv21Frame = new VideoFrame(buffer, 0, timestamp);
        this.capturerObserver.onFrameCaptured(nv21Frame);
        // Drops this method's reference after the observer has handled the frame; with releaseNoop
        // nothing else is freed.
        nv21Frame.release();
    }

    @Override
    public void startCapture(int i, int i1, int i2) {
        running = true;
        width = i;
        height = i1;
        // From here the observer may call onSendOneVideoFrame until stopCapture removes the
        // listener.
        WebrtcObserver.getInstance().addListener(this);
        Logger.d("OwtTestVideoCapturer","startCapture width="+width+", height="+height+", framerate="+i2);
    }

    @Override
    public void stopCapture() {
        Logger.d("OwtTestVideoCapturer","stopCapture");
        running = false;
        WebrtcObserver.getInstance().removeListener(this);
    }

    private static void releaseNoop(){

    }
}
