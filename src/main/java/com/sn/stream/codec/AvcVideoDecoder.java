/*
 * Wraps an Android MediaCodec as a hardware decoder for H.264, MPEG-4 or HEVC behind the
 * VideoExtDecoder interface. InitDecoder picks the MIME type and color format and configures the
 * codec, and Start must run before any buffers can be used. The usual path is GetInBuffer, then
 * the caller fills the returned buffer, then Decode(nSize, mergeFlag) queues it, then
 * GetOutBuffer(int[]) lends out one decoded frame until its next call. hwDecode is a
 * self-contained copy-in/copy-out path that repacks each frame into a tight buffer.
 * parseDecodeType turns the codec's output format into the real size, the padded size and a decode
 * type that callers read back.
 */
package com.sn.stream.codec;

import app.base.LiveManager;

import app.media.Logger2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.stream.DecodeInfo;

import org.almenex.api.VIDEO_CODEC_TYPE;
import org.almenex.api.VideoExtDecoder;
import org.almenex.api.VideoType;

import app.dispatch.RateRegistry;

import yuv.YuvMirror;

/**
 * avc解码
 */
public class AvcVideoDecoder extends VideoExtDecoder {

	private final static String LOGTAG = AvcVideoDecoder.class.getCanonicalName();
	private static final int WIDTH_1280 = 1280;
	private static final int WIDTH_1920 = 1920;
	private static final int WIDTH_960 = 960;
	private static final int HEIGTH_712 = 712;
	private static final int HEIGTH_720 = 720;
	private static final int HEIGTH_544 = 544;
	private static final int HEIGTH_540 = 540;
	private static final int HEIGTH_1088 = 1088;
	/**
	 * Byte counts of whole 4:2:0 frames (width*height*3/2). For example, 1280*720*3/2 = 1382400.
	 */
	private static final int WIDTH_1920_HEIGTH_1088_3_2 = 1920*1088*3/2;
	private static final int WIDTH_1280_HEIGTH_712_3_2 = 1280*712*3/2;
	private static final int WIDTH_1280_HEIGTH_720_3_2 = 1280*720*3/2;

	private MediaCodec mMediaCodec;
	private int mWidth;
	private int mHeight;
	/**
	 * Always set together by updateWH: widthHeight is the luma byte count, widthHeight_32 the full
	 * 4:2:0 frame and uSize one quarter-size chroma plane.
	 */
	private int widthHeight_32, widthHeight = 0, uSize = 0;
	/**
	 * Stays planar (I420) unless InitDecoder finds semi-planar (NV12) among the codec's supported
	 * formats.
	 */
	private int mColorFormat = CodecCapabilities.COLOR_FormatYUV420Planar;
	private boolean isStart = false;
	private int mCodecType = 0;
	/**
	 * Index handed out by GetInBuffer and queued by Decode(nSize, mergeFlag). -1 means there is
	 * nothing to queue.
	 */
	private int mInputBufferIndex = -1;
	/**
	 * Output buffer currently lent to the caller through GetOutBuffer(int[]). It is released at
	 * the start of the next call, so the caller may read it only until then.
	 */
	private int mOutputBufferIndex = -1;
	private int whileCnt = 0;
	private ByteBuffer mOutputBuffer = null;



	private long startTime = 0;
	private long inputToOutput = 0;
	private long outputToOutput = 0;
	private String buildModel = android.os.Build.MODEL;
	/**
	 * Start equal to the requested size, then are replaced by the codec's stride and slice-height,
	 * or by a matching DecodeInfo.
	 */
	private int mFictitiousWidth = -1;
	private int mFictitiousHeight = -1;
	/**
	 * Stays -1 until parseDecodeType succeeds. GetOutBuffer(int[]) calls it again on each frame
	 * while the value is still -1.
	 */
	private int mDecodeType = -1;
	private long outputDataTime = 0;


	/**
	 * Sets of frame byte sizes, queried through isVideoOffType1 and isVideoOffType1or3.
	 */
	private HashSet<Integer> mVideoOffType1Set = new HashSet<Integer>(Arrays.asList(
			WIDTH_1920_HEIGTH_1088_3_2,
			1413120,
			379392,
			960*544*3/2,
			WIDTH_1280_HEIGTH_720_3_2,
			480*368*3/2,
			480*512*3/2,
			516096,
			353280
	));

	private HashSet<Integer> mVideoOffType1or3Set = new HashSet<>(Arrays.asList(
			640*320*3/2,
			640*288*3/2,
			960*448*3/2,
			960*384*3/2,
			1024*432*3/2,
			768*256*3/2,
			835584,
			399360,
			1417216

	));

	public AvcVideoDecoder() {
		super();
	}

	private boolean isVideoOffType1or3(int s) {
		return mVideoOffType1or3Set.contains(s);
	}

	private boolean isVideoOffType1(int s) {
		return mVideoOffType1Set.contains(s);
	}

	/**
	 * Frame counter used for presentation timestamps. It is incremented before use, so the first
	 * frame gets 2*1000000/25 = 80000 µs and each later frame is 40000 µs further on.
	 */
	private int mCount = 1;
	/**
	 * Row stride computed once from the first 645120- or 552960-byte frame and then kept. For
	 * example, 645120*2/3/480 = 896 and 552960*2/3/480 = 768.
	 */
	private int widthOff = -1;

	/**
	 * @Title: updateWH
	 * @Description: 宽高同时更新，包括依赖宽高的值
	 * @param w
	 * @param h: void
	 */
	private void updateWH(int w, int h) {
		// For example, updateWH(1280, 712) gives widthHeight 911360, widthHeight_32 1367040 and
		// uSize 227840.
		mWidth = w;
		mHeight = h;
		widthHeight = mWidth * mHeight;
		widthHeight_32 = widthHeight * 3 / 2;
		uSize = widthHeight / 4;
	}


	@Override
	public int Decode(ByteBuffer input,int length, ByteBuffer output,int infoInSize) {
		
		// The return value of hwDecode and infoInSize are ignored, so this always returns 0.
		hwDecode(input,length,output);

		return 0;
	}

	@Override
	public int GetDecodeType() {
		return mDecodeType;
	}

	@Override
	public int GetDecodedYuvFormat() {
		if (mColorFormat == CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
			return VideoType.kNV12.swigValue();
		} else if (mColorFormat == CodecCapabilities.COLOR_FormatYUV420Planar) {
			return VideoType.kI420.swigValue();
		}else{
			return -1;
		}
	}

	@Override
	public int GetFictitiousHeight() {
		return mFictitiousHeight;
	}

	@Override
	public int GetFictitiousWidth() {
		return mFictitiousWidth;
	}

	@Override
	public int GetHeight() {
		return mHeight;
	}

	/**
	 * Fetched once, on first use. outputBuffers is fetched again when the codec reports
	 * INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	ByteBuffer [] inputBuffers  = null;
	ByteBuffer [] outputBuffers = null;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public ByteBuffer GetInBuffer() {
		if (mMediaCodec == null) {
			return null;
		}
		inputToOutput = System.currentTimeMillis();
		try {
			if (inputBuffers == null || outputBuffers == null) {
				inputBuffers = mMediaCodec.getInputBuffers();
				outputBuffers =mMediaCodec.getOutputBuffers();
			}
			// Waits up to 200 ms (the timeout is in microseconds) for a free input slot.
			mInputBufferIndex = mMediaCodec.dequeueInputBuffer(200000);
			whileCnt = 0;
			// 没有可用的输入缓冲时，释放输出缓冲后重试，最多两次
			while (mInputBufferIndex < 0 && isStart && whileCnt++ < 2) {
				// Each retry waits 5 ms for an output buffer and drops it without rendering. If
				// none is ready, it tries releasing index 0, printing any exception. whileCnt
				// counts 0 and 1, so there are at most two retries, and only while isStart is
				// true.
				BufferInfo bufferInfo = new BufferInfo();
				int index = mMediaCodec.dequeueOutputBuffer(bufferInfo, 5000);

				if (index >= 0) {
					mMediaCodec.releaseOutputBuffer(index, false);
				}else if (mOutputBufferIndex != 0) {
					try {
						mMediaCodec.releaseOutputBuffer(0, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mInputBufferIndex = mMediaCodec.dequeueInputBuffer(5000);
			}

			
		} catch (IllegalStateException e) {
			// If the codec is in the wrong state, the index is forced to -1 so the method returns
			// null.
			mInputBufferIndex = -1;
			e.printStackTrace();
		}

		if (mInputBufferIndex >= 0) {// -1 get input buffer error, e.g. full
			// The index stays in mInputBufferIndex so that Decode can queue this buffer after the
			// caller writes into it. clear() makes the caller's write start at position 0.
			ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(mInputBufferIndex);
			inputBuffer.clear();
			return inputBuffer;
		}
		return null;
	}

	@Override
	public ByteBuffer GetOutBuffer() {
		return mOutputBuffer;
	}

	@Override
	public int GetWidth() {
		return mWidth;
	}

	@Override
	public int InitDecoder(int type, int width, int height, byte[] data,int infoSize) {
		// 设置默认值
		if(width == 0 || height == 0){
			width = WIDTH_1280;
			height = HEIGTH_720;
		}
		// Stored before IsHWCodec, because that check reads mCodecType.
		mCodecType = type;
		// 不是硬解码
		if (!IsHWCodec()) {
			return -1;
		}
		String mCodecName = "video/avc";
		if (VIDEO_CODEC_TYPE.VIDEO_MPEG4.swigValue() == mCodecType) {
			mCodecName = "video/mp4v-es";
		} else if (VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue() == mCodecType) {
			mCodecName = "video/hevc";
		}

		updateWH(width, height);
		mFictitiousHeight = height;
		mFictitiousWidth  = width;
		try {
			mMediaCodec = MediaCodec.createDecoderByType(mCodecName);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		MediaFormat mediaFormat = MediaFormat.createVideoFormat(mCodecName, width, height);


		// 需要传数据的类型
		if (VIDEO_CODEC_TYPE.VIDEO_MPEG4.swigValue() == mCodecType
				|| VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue() == mCodecType) {
			// Only MPEG-4 and HEVC get codec-specific data: the first infoSize bytes become csd-0,
			// rewound to position 0 so the codec reads them from the start.
			if (data != null && infoSize > 0) {
				ByteBuffer bb = ByteBuffer.allocate(infoSize);
				bb.put(data, 0, infoSize);
				bb.position(0);
				mediaFormat.setByteBuffer("csd-0", bb);
			}
		}


		// Semi-planar wins when both formats are listed. With a null list or neither format
		// present, the earlier mColorFormat is kept.
		List<Integer> list = ColorFormats.forMime(mCodecName);
		if (list != null) {
			if (list.contains(CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
				mColorFormat = CodecCapabilities.COLOR_FormatYUV420SemiPlanar;//nv12
			} else if (list.contains(CodecCapabilities.COLOR_FormatYUV420Planar)) {
				mColorFormat = CodecCapabilities.COLOR_FormatYUV420Planar;
			}
		}
		Logger2.debug(LOGTAG,"mColorFormat ====== "+mColorFormat);

		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);

		// There is no output surface, so decoded frames arrive in ByteBuffers. Start must still be
		// called before use.
		mMediaCodec.configure(mediaFormat, null, null, 0);
		return 0;
	}

	@Override
	public boolean IsHWCodec() {
		// HEVC counts as hardware only when LiveManager.isN8() is false. Any other codec type
		// makes InitDecoder return -1.
		return VIDEO_CODEC_TYPE.VIDEO_H264.swigValue() == mCodecType ||
				VIDEO_CODEC_TYPE.VIDEO_MPEG4.swigValue() == mCodecType || (!LiveManager.isN8() && VIDEO_CODEC_TYPE.VIDEO_HEVC.swigValue() == mCodecType);
	}

	@Override
	public int Start() {
		if (mMediaCodec != null) {
			mMediaCodec.start();
			// isStart allows the input-retry loop in GetInBuffer.
			isStart = true;
		}
		return super.Start();
	}

	@Override
	public int Stop() {
		// Cleared before stopping so that GetInBuffer stops retrying. An exception from stop is
		// printed and ignored.
		isStart = false;
		try {
			if (mMediaCodec != null) {
				mMediaCodec.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.Stop();
	}

	/**
	 * 释放解码器
	 */
	
	@Override
	public synchronized void delete( ) {
		try {
			if (mMediaCodec != null) {
				// Setting the field to null makes the other methods return early afterwards.
				// RateRegistry is notified even when there was no codec or release failed.
				mMediaCodec.release();
				mMediaCodec = null;
				System.gc();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		RateRegistry.getInstance().notifyPairB(getTag());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Deprecated
	public int hwDecode(ByteBuffer input, int nSize, ByteBuffer output) {
		
		// Synchronous path: one input in, and at most one decoded frame out per call, so output
		// can lag input. It always returns 0.
		if (mMediaCodec == null || input == null || output == null) {
			return 0;
		}
		

		int flag = -1;
		byte[] inWH = new byte[nSize];

		// Reads nSize bytes, advancing input's position by nSize.
		input.get(inWH);
		 
		try {
			if (inputBuffers == null || outputBuffers == null) {
				inputBuffers = mMediaCodec.getInputBuffers();
				outputBuffers = mMediaCodec.getOutputBuffers();
			}
			// A timeout of -1 blocks until an input slot frees.
			flag = mMediaCodec.dequeueInputBuffer(-1);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		
		if (flag >= 0) {
			if (inputBuffers != null) {
				ByteBuffer inputBuffer = inputBuffers[flag];
				inputBuffer.clear();

				inputBuffer.put(inWH, 0, nSize);

				mMediaCodec.queueInputBuffer(flag, 0, nSize, ++mCount * 1000000L / 25, 0);
			}
		}

		BufferInfo info = new BufferInfo();
		
		
		
		try {
			// Waits at most 10 ms for a decoded frame. A format change here only reads the format
			// and does not change the stored size.
			flag = mMediaCodec.dequeueOutputBuffer(info, 10000);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			flag = -1;
		}
		
		switch (flag) {
		case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			outputBuffers = mMediaCodec.getOutputBuffers();
			break;
		case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			mMediaCodec.getOutputFormat();
			break;
        
		case MediaCodec.INFO_TRY_AGAIN_LATER:
			break;
		default:
			
			if(flag<0){
				break;
			}
			
			
			try {
				// Sized from the current dimensions. The branches below handle codec frames that
				// are larger, smaller or exactly this size.
				byte[] outWH = new byte[widthHeight_32];
				
				ByteBuffer tByteBuffer = outputBuffers[flag];
				 
				 if (outWH.length < info.size) {

					 // A larger-than-expected frame at width 1280 switches the size to 1280x712
					 // and reallocates outWH.
					 if (mWidth == WIDTH_1280 && mHeight != HEIGTH_712) {
					  updateWH( WIDTH_1280, HEIGTH_712);
					  outWH = new byte[widthHeight_32];
					  notifyAvcDecoderRealWH(WIDTH_1280, HEIGTH_712);
					 }
					  if (3133440 == info.size || 1413120 == info.size) {
						  // 分别拷贝Y平面和跳过多余数据后的UV平面
						  int offsetVUfromWH = (info.size - widthHeight_32) * 2 / 3;
						  tByteBuffer.position(0);
						  tByteBuffer.get(outWH, 0, widthHeight);
						  tByteBuffer.position(offsetVUfromWH + widthHeight);
						  tByteBuffer.get(outWH, widthHeight, widthHeight / 2);
					  } else if (645120 == info.size || 552960 == info.size) {
						  // 按行跨度widthOff逐行拷贝
						  if(widthOff == -1){
							  widthOff = info.size * 2 / 3 / 480;
						  }
						  // Copies mWidth bytes from each stride-long row: mHeight luma rows, then
						  // mHeight/2 chroma rows starting at widthOff*mHeight. This drops each
						  // row's padding.
						  for (int i = 0; i < mHeight; i++) {
							  tByteBuffer.position(widthOff * i);
							  tByteBuffer.get(outWH, mWidth * i, mWidth);
						  }
						  for (int i = 0; i < mHeight/2; i++) {
							  tByteBuffer.position(widthOff * mHeight + widthOff * i);
							  tByteBuffer.get(outWH, widthHeight + mWidth * i, mWidth);
						  }

					  } else {

						  if (mWidth == WIDTH_1280 && mHeight != HEIGTH_712) {
							  updateWH(WIDTH_1280, HEIGTH_712);
							  outWH = new byte[widthHeight_32];
						  }

						  tByteBuffer.position(0);
						  tByteBuffer.get(outWH, 0, widthHeight_32);
					  }

				 } else if (outWH.length > info.size) {

					 // A smaller frame changes the size only when it is exactly 1280*712*3/2
					 // bytes.
					 if (mWidth == WIDTH_1280 && mHeight != HEIGTH_712 && info.size == WIDTH_1280_HEIGTH_712_3_2) {
						 updateWH(WIDTH_1280, HEIGTH_712);
						 outWH = new byte[widthHeight_32];
						 notifyAvcDecoderRealWH(WIDTH_1280, HEIGTH_712);
					 }
					 tByteBuffer.position(0);
					 tByteBuffer.get(outWH, 0, widthHeight_32);

				 } else {
					 tByteBuffer.position(0);
					 tByteBuffer.get(outWH, 0, widthHeight_32);
				 }

				if (mColorFormat == CodecCapabilities.COLOR_FormatYUV420Planar) {
					// Applied only to planar output, over the current mWidth x mHeight.
					YuvMirror.mirror(outWH, mWidth, mHeight);
				}

				// output receives widthHeight_32 bytes at its current position.
				output.put(outWH);

				// Returns the slot to the codec without rendering it.
				mMediaCodec.releaseOutputBuffer(flag, false);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}

		return 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public int Decode( int nSize, int mergeFlag)  {
		
		if (mMediaCodec == null ) {
			return 0;
		}
		
		// Queues the buffer from the last GetInBuffer with nSize bytes. Nothing is queued if that
		// call returned null. mergeFlag is not read.
		if (mInputBufferIndex >= 0) {	
			
			mMediaCodec.queueInputBuffer(mInputBufferIndex, 0, nSize, ++mCount * 1000000L / 25, 0);

			
		}
		
		return 0;
	}


	/************************* dequeueOutputBuffer begin **************************** */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public ByteBuffer GetOutBuffer(int[] pPictureSize){
		
		startTime = System.currentTimeMillis();
		// Reset so the method returns null when no frame is ready.
		mOutputBuffer = null;
		if (mOutputBufferIndex >= 0) {
			mMediaCodec.releaseOutputBuffer(mOutputBufferIndex, false);
		}
		BufferInfo bufferInfo = new BufferInfo();
		 
		try {
			// Waits at most 2 ms. A negative result means no frame, buffers changed or format
			// changed.
			mOutputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 2000);
		} catch (IllegalStateException e) {
			 
			mOutputBufferIndex = -1;
			e.printStackTrace();
		}
	
		switch (mOutputBufferIndex) {
		case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			outputBuffers = mMediaCodec.getOutputBuffers();
			break;
        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
            parseDecodeType();
        	 break;
			default:

				if(mOutputBufferIndex >= 0){
					try {
						mOutputBuffer = mMediaCodec.getOutputBuffer(mOutputBufferIndex);

						if(mDecodeType == -1){
							parseDecodeType();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				} 
				break;
		}

		if (mOutputBufferIndex >= 0) {
			// pPictureSize must hold at least one element. It gets the frame's byte count, or 0
			// when nothing was dequeued.
			pPictureSize[0] = bufferInfo.size;
		} else {
			pPictureSize[0] = 0;
		}
		outputToOutput = System.currentTimeMillis();
		return mOutputBuffer;
	}


	private void notifyAvcDecoderRealWH(int w, int h) {

	}

	/********************** dequeueOutputBuffer end ****************************** */

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void parseDecodeType(){
		try {
			MediaFormat outputFormat = mMediaCodec.getOutputFormat();
			int realHeight = -1;
			int realWidth = -1;

			try {
				// Size comes from the crop-right and crop-bottom keys plus one. If they are
				// missing, the exception is printed and the previous size is kept.
				realWidth = outputFormat.getInteger("crop-right") + 1;
				realHeight = outputFormat.getInteger("crop-bottom") + 1;

				updateWH(realWidth,realHeight);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Missing stride or slice-height keys jump to the outer catch and leave mDecodeType
			// unchanged.
			mFictitiousWidth = outputFormat.getInteger("stride");
			mFictitiousHeight= outputFormat.getInteger("slice-height");

			// Padded frame bytes. For example, a stride of 640 and slice-height of 480 give
			// 460800.
			int fictitiousSize = mFictitiousWidth*mFictitiousHeight*3/2;

			// 查找与当前机型、数据大小和横竖方向匹配的解码配置
			DecodeInfo info = null;
			// Takes the first entry whose infoSize equals the padded size, whose model matches
			// this device ignoring case, and whose orientation matches. Equal width and height
			// count as not landscape.
			List<DecodeInfo> list = LiveManager.getInstance(null).getSourceStates();

			if(list != null && !list.isEmpty()){
				for(DecodeInfo it:list){
					if(it.getInfoSize() == fictitiousSize) {
						if(it.getModel().equalsIgnoreCase(android.os.Build.MODEL)){

							if ((it.getWidth() > it.getHeight()) == (mWidth > mHeight)) {

								info = it;
								break;
							}
						}
					}
				}
			}

			// 宽高向下对齐到8
			if(mWidth%8 != 0 || mHeight%8 != 0){

				if(mWidth%8 != 0 && mHeight%8 != 0){
					int newW = mWidth - mWidth%8;
					int newH = mHeight- mHeight%8;
					updateWH(newW,newH);
				}else if(mWidth%8 != 0){
					int newW = mWidth - mWidth%8;
					int newH = mHeight;
					updateWH(newW,newH);
				}else if(mHeight%8 != 0){
					int newW = mWidth;
					int newH = mHeight- mHeight%8;
					updateWH(newW,newH);
				}
			}

			// A matched entry overrides the size and decode type, and overrides the padded size
			// only where its value is positive.
			if(info != null){
				if(info.getWidth()!= mWidth || info.getHeight() != mHeight){
					updateWH(info.getWidth(), info.getHeight());

				}
				if(info.getFictitiousWidth() > 0) {
					mFictitiousWidth = info.getFictitiousWidth();
				}
				if(info.getFictitiousHeight() > 0) {
					mFictitiousHeight = info.getFictitiousHeight();
				}
				mDecodeType = info.getDecodeType();
			}else {

				// Narrower than the stride with equal height gives type 1, except type 0 for that
				// padded size on three specific device models.
				if(mWidth < mFictitiousWidth && mHeight == mFictitiousHeight){
					if(fictitiousSize == 1413120 && ("MHA-AL00".equals(buildModel.toUpperCase()) || "VKY-AL00".equals(buildModel.toUpperCase()) || "VTR-AL00".equals(buildModel.toUpperCase()))){
						mDecodeType = 0;
					}else {
						mDecodeType = 1;
					}
				}
				else if(mWidth == mFictitiousWidth && mHeight < mFictitiousHeight){
					int newW = mWidth ;
					int newH = mHeight- mHeight%8;
					updateWH(newW,newH);
					mDecodeType = 4;
				}else if(mWidth < mFictitiousWidth && mHeight < mFictitiousHeight){
					if(mWidth%8 != 0){
						updateWH(mFictitiousWidth, mHeight);
						mDecodeType = 2;

					}else if(mHeight%8 != 0){
                        	updateWH(mWidth,mFictitiousHeight);
						mDecodeType = 1;
					}else{
						mDecodeType = 3;
					}
				}else if(mWidth == mFictitiousWidth && mHeight > mFictitiousHeight){
					updateWH(mWidth, mFictitiousHeight);
					mDecodeType = 0;
				}else {
					mDecodeType = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
