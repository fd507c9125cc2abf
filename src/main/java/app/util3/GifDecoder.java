/*
 * Reads a whole GIF stream into a byte array and walks it block by block from the header to the
 * trailer byte, counting each image descriptor as a frame and storing the delay in force for it.
 * Each inner block class computes its own byte length from the data, and read advances the shared
 * position by that length. A graphic control extension sets the disposal and delay for the next
 * image, and advanceFrame clears them once that frame is stored.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GIF解析：按块遍历GIF字节流，统计帧数并记录每一帧的停留时间。
 * LogicalScreenDescriptor  获取GIF文件的基础信息。
 * ImageDescriptor 图像描述块及其后的图像数据
 * GraphicControlExtension GIF动画的流控制：包括处置方法、每一帧停留时间等
 * CommentExtension 注释
 * ApplicationExtension 应用程序扩展
 * PlainTextExtension 纯文本扩展
 */

public class GifDecoder {
    protected int width; // full image width
    protected int height; // full image height
    /**
     * Value read returns: 0 after a full parse, 2 when the stream is null.
     */
    protected int status;
    /**
     * Incremented once per image descriptor, so after each frame is stored it equals
     * frames.size().
     */
    protected int frameCount;
    protected int disposalMethod = 0;
    protected int previousDisposal = 0;
    protected ArrayList<GifFrame> frames;
    protected Bitmap previousBitmap;
    protected Bitmap currentBitmap;
    protected int delayTime = 0;
    private final GifDecoder self = this;
    /**
     * Offset in the byte array of the next block to parse.
     */
    private int position = 0;
    private LogicalScreenDescriptor header;
    private ImageDescriptor imageDescriptor;
    private GraphicControlExtension graphicControl;

    protected void reset(){
        status = 0;
        position = 0;
        frameCount = 0;
        frames = new ArrayList<GifFrame>();
    }

    @SuppressLint("NewApi")
    private Bitmap emptyBitmap() {
        return null;
    }

    //从InputStream中获取数据并转成byte[]数组
    public static byte[] readStream(InputStream inputStream) throws IOException, OutOfMemoryError{
        // Copies in 1 KB chunks until read returns -1, then closes the stream; a failed close is
        // only printed.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
        int len = -1;
        while((len = inputStream.read(buffer)) != -1){
            byteArrOutputStream.write(buffer,0,len);
        }
        try{
            inputStream.close();
        }catch(IOException e){
            e.printStackTrace();
        }

        return byteArrOutputStream.toByteArray();
    }

    public int getDelay(int n) {
        // -1 marks an index outside 0..frameCount-1. Stored delays below 20 ms are reported as 100
        // ms, so a frame stored with delay 0 gets 100, while 50 stays 50.
        delayTime = -1;
        if ((n >= 0) && (n < frameCount)) {
            delayTime = frames.get(n).delay;
            if(delayTime < 20){
                delayTime = 100;
            }
        }
        return delayTime;
    }

    //帧图像及其停留时间
    private static class GifFrame {
        public Bitmap bitmap;
        public int delay;

        public GifFrame(Bitmap bitmap, int delay) {
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }

    //返回第n帧（按帧数取模）的Bitmap
    public Bitmap getFrame(int n) {
        if(frameCount > 0){
            // Wraps the index: with 3 frames, n = 7 gives frame 1. A negative n keeps a negative
            // remainder, and get then throws.
            n = n % frameCount;
            return frames.get(n).bitmap;
        }else{
            return null;
        }
    }

    //已解析的帧数
    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Public read method,
     * 输入内容给InputStream，然后转化成byte数组inputByteArr
     *
     * 逐步解析Stream得到每一帧
     */
    public int read(InputStream inputStream) throws IOException{
        reset();
        if(null != inputStream){
            // The stream is fully buffered and closed here; all parsing works on the array.
            byte[] inputByteArr = readStream(inputStream);
            ByteArrayInputStream byteArrInputStream = new ByteArrayInputStream(inputByteArr);
            header = new LogicalScreenDescriptor(inputByteArr, position);
            position = position + header.blockSize;
            width = header.getWidth();
            height = header.getHeight();

            // Ensure its a Gif
            if (!header.getSignature().equals("GIF")) return 1;//该inputStream不是符合标准的GIF文件

            //直到读到文件结束标识
            while (true) {
                // Dispatch is on the byte at position: 0x3B ends the loop, 0x2C starts an image,
                // and 0x21 starts an extension whose label follows. Any other byte throws
                // IOException. Input lacking the 0x3B byte runs off the array and throws
                // ArrayIndexOutOfBoundsException.
                if (inputByteArr[position] == 0x3B) {
                    // GIF文件读到结束标识'0x3b'，退出。
                    break;
                } else if (inputByteArr[position] == 0x2C) {
                    imageDescriptor = new ImageDescriptor(inputByteArr,position);
                    position = position + imageDescriptor.blockSize;
                    frameCount++;
                    currentBitmap = emptyBitmap();
                    //如果上一帧的disposal标识为0x03,需要恢复到更早一帧的内容
                    if(previousDisposal > 0){
                        if(previousDisposal == 0x03){
                            // frameCount already counts the new image, so currentFrame is the
                            // previous frame's index. For the 4th image it is 2 and frame 1
                            // becomes previousBitmap; for the 3rd it is frame 0, and for the 2nd
                            // it is null.
                            int currentFrame = frameCount - 2;
                            if(currentFrame > 0){
                                previousBitmap = getFrame(currentFrame - 1);
                            }else{
                                previousBitmap = null;
                            }
                        }
                    }
                    //插入帧
                    frames.add(new GifFrame(currentBitmap, delayTime));
                    // Resets disposal and delay, so a frame with no control extension of its own
                    // is stored with delay 0.
                    advanceFrame();
                } else if (inputByteArr[position] == 0x21) {
                    //如果是扩展功能
                    if (inputByteArr[position + 1] == (byte) 0xf9) {
                        // Fixed 8-byte block; its disposal method is kept for the next image, with
                        // 0 treated as 1.
                        graphicControl = new GraphicControlExtension(inputByteArr,position);
                        position = position + graphicControl.blockSize;
                        disposalMethod = graphicControl.getDisposalMethod();
                        if (disposalMethod == 0) {
                            disposalMethod = 1;
                        }
                        // The raw value counts hundredths of a second; times 10 gives
                        // milliseconds, so 5 becomes 50.
                        delayTime = graphicControl.getDelay()*10;
                    } else if (inputByteArr[position + 1] == (byte) 0xff) {
                        // Application, comment and plain text extensions are only skipped, by
                        // their computed length.
                        ApplicationExtension applicationExtension = new ApplicationExtension(inputByteArr,position);
                        position = position + applicationExtension.blockSize;
                    } else if (inputByteArr[position + 1] == (byte) 0xfe) {
                        CommentExtension commentExtension = new CommentExtension(inputByteArr,position);
                        position = position + commentExtension.blockSize;
                    }else if (inputByteArr[position + 1] == (byte) 0x01) {
                        PlainTextExtension plainTextExtension = new PlainTextExtension(inputByteArr,position);
                        position = position + plainTextExtension.blockSize;
                    } else {
                        //未知模式，出现异常
                        throw new IOException();
                    }
                } else {
                    //未知模式，出现异常
                    throw new IOException();
                }
            }

        }else{
            //输入流为空
            status = 2;
        }
        return status;
    }



    /**
     * Called after each stored frame: the current disposal and bitmap become the previous ones and
     * the per-frame values return to 0.
     */
    protected void advanceFrame(){
        previousDisposal = disposalMethod;
        previousBitmap = currentBitmap;
        disposalMethod = 0;
        delayTime = 0;
    }


    /*
     * GIF Logical Screen Descriptor
     */

    private class LogicalScreenDescriptor{
        public byte[] data;
        public int blockSize = 0;

        public LogicalScreenDescriptor(byte[] gifData, int start){
            // Bit 0x80 of the packed byte at offset 10 marks a global color table of 3 * 2^(n+1)
            // bytes, n being its low 3 bits. With packed 0xF7 the table is 768 bytes and blockSize
            // is 781.
            boolean gctFlag = (gifData[start + 10] & 0x80) != 0;
            blockSize = 13;
            if (gctFlag) {
                blockSize = (int) (13 + 3 * Math.pow(2,(gifData[start + 10] & 7) + 1));
            }
            data = new byte[blockSize];
            System.arraycopy(gifData,start,data,0,blockSize);
        }

        public int getWidth(){
            // Little-endian 16-bit value: bytes 0x40, 0x01 give 64 + 256 = 320.
            return (data[6] & 0xff) + ((data[7] & 0xff) << 8);
        }

        public int getHeight(){
            return (data[8] & 0xff) + ((data[9] & 0xff) << 8);
        }

        /*
         * 读取到 GIF3个字符
         */
        public String getSignature(){
            return new String(data, 0, 3);
        }

    }

    /*
    * GIF Image Descriptor
    */
    private class ImageDescriptor{
        public byte[] data;
        public int blockSize = 0;

        public ImageDescriptor(byte[] gifData, int start){
            // The fixed part is 10 bytes, the separator plus the 9 descriptor bytes, followed by
            // an optional local color table sized like the global one.
            boolean lctFlag = (gifData[start + 9] & 0x80) != 0;
            blockSize = 10;
            if (lctFlag) {
                blockSize = (int) (10 + 3 * Math.pow(2, (gifData[start + 9] & 0x07) + 1));
            }

            // 跳过LZW最小码长字节，再依次跳过图像数据子块，直到长度为0x00的块终结符
            blockSize = blockSize + 1;
            // The byte at the old blockSize is the LZW code size, so the first sub-block length is
            // read one past it. Each length is added and the next one read until a 0. One 5-byte
            // sub-block with no table gives 10 + 1 + 1 + 5 + 1 = 18.
            int testblock = ((int) gifData[start + blockSize]) & 0xFF;
            blockSize = blockSize + 1;
            while (testblock != 0x00) {
                blockSize = blockSize + testblock;
                testblock = ((int) gifData[start + blockSize]) & 0xFF;
                blockSize = blockSize + 1;
            }

            data = new byte[blockSize];
            System.arraycopy(gifData,start,data,0,blockSize);
        }

    }

    /*
     * Graphic Control Extention
     */
    private class GraphicControlExtension{
        public byte[] data;
        public int blockSize = 8;

        public GraphicControlExtension(byte[] gifData,int start){
            data = new byte[blockSize];
            System.arraycopy(gifData,start,data,0,blockSize);
        }

        /**
         * Bits 2 to 4 of the packed byte: packed 0x09 gives 0x08 >> 2 = 2.
         */
        public int getDisposalMethod() {
            // 4-6
            return (data[3] & 0x1c) >> 2;
        }

        /**
         * Little-endian at bytes 4 and 5: 0x2C, 0x01 gives 300.
         */
        public int getDelay() {
            // 单位为1/100秒
            return ((data[4] & 0xff) + ((data[5] & 0xff) << 8));
        }

    }

    /*
     * Application Extension
     */
    private class ApplicationExtension{
        public byte[] data;
        public int blockSize = 0;

        public ApplicationExtension(byte[] gifData, int start){
            // Introducer, label, size byte and the 11-byte identifier fill offsets 0 to 13, so the
            // first sub-block length is at 14. One 3-byte sub-block gives 15 + 3 + 1 = 19.
            int testblock = ((int) gifData[start + 14]) & 0xFF;
            blockSize = 14 + 1;

            // 依次跳过数据子块，直到块终结符
            while (testblock != 0x00) {
                blockSize = blockSize + testblock;
                testblock = ((int) gifData[start + blockSize]) & 0xFF;
                blockSize = blockSize + 1;
            }

            data = new byte[blockSize];
            System.arraycopy(gifData,start,data,0,blockSize);
        }
    }

    /*
     * Plain Text Extension
     */
    private class PlainTextExtension{
        public byte[] data;
        public int blockSize = 0;

        public PlainTextExtension(byte[] gifData, int start){
            // Introducer, label, size byte and 12 data bytes fill offsets 0 to 14, so the first
            // text sub-block length is at 15.
            int testblock = ((int) gifData[start + 15]) & 0xFF;
            blockSize = 15 + 1;

            // 依次跳过数据子块，直到块终结符
            while (testblock != 0x00) {
                blockSize = blockSize + testblock;
                testblock = ((int) gifData[start + blockSize]) & 0xFF;
                blockSize = blockSize + 1;
            }
            data = new byte[blockSize];
            System.arraycopy(gifData,start,data,0,blockSize);
        }

    }

    /*
     * Comment Extention
     */
    private class CommentExtension{
        public byte[] data;
        public int blockSize = 0;

        public CommentExtension(byte[] gifData,int start){
            // Comments have no fixed part: the first sub-block length follows the label at offset
            // 2.
            int testblock = ((int) gifData[start + 2]) & 0xFF;
            blockSize = 2 + 1;

            // 依次跳过数据子块，直到块终结符
            while(testblock != 0x00){
                blockSize = blockSize + testblock;
                testblock = ((int) gifData[start + blockSize]) & 0xFF;
                blockSize = blockSize + 1;
            }
            data = new byte[blockSize];
            System.arraycopy(gifData,start,data,0,blockSize);
        }
    }

    /** The file name the frames were read from (the logo loaders set it). */
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
