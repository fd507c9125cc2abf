/*
 * Exposes a native audio encoder to Java. It either wraps an existing native object or creates a
 * new one connected back to this instance, so a subclass can supply the encoding. Each encoder
 * method checks the runtime class: the exact class uses the ordinary native entry, and a subclass
 * uses the explicit base entry. Two EncodeFrame overloads exist, one taking sample and byte counts
 * only and one also taking source and destination ByteBuffers.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

public class AudioExtEncoder {
	/**
	 * Native encoder address, zeroed by delete.
	 */
	private long swigCPtr;
	/**
	 * Whether delete frees the native encoder. Encoders returned by the factory start false.
	 */
	protected boolean swigCMemOwn;

	protected AudioExtEncoder(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Lets other wrappers pass this encoder's address natively. A null encoder yields 0.
	 */
	protected static long getCPtr(AudioExtEncoder obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Count-only overload. Buffers for this path are not passed by the caller.
	 */
	public int EncodeFrame(int nnumOfSamples, int nbytesInSize) {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_EncodeFrame__SWIG_0(swigCPtr, this,
						nnumOfSamples, nbytesInSize) : LibavengineJNI
				.AudioExtEncoder_EncodeFrameSwigExplicitAudioExtEncoder__SWIG_0(
						swigCPtr, this, nnumOfSamples, nbytesInSize);
	}

	public int GetClockRate() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_GetClockRate(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_GetClockRateSwigExplicitAudioExtEncoder(
						swigCPtr, this);
	}

	public ByteBuffer GetInBuffer() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_GetInBuffer(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_GetInBufferSwigExplicitAudioExtEncoder(
						swigCPtr, this);
	}

	public Object GetJniObject() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_GetJniObject(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_GetJniObjectSwigExplicitAudioExtEncoder(
						swigCPtr, this);
	}

	public int GetNumOfSamples() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_GetNumOfSamples(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_GetNumOfSamplesSwigExplicitAudioExtEncoder(
						swigCPtr, this);
	}

	public ByteBuffer GetOutBuffer() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_GetOutBuffer(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_GetOutBufferSwigExplicitAudioExtEncoder(
						swigCPtr, this);
	}

	public int GetRate() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_GetRate(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_GetRateSwigExplicitAudioExtEncoder(swigCPtr,
						this);
	}

	/**
	 * Passes the four settings unchanged to the native side. A subclass instance takes the
	 * explicit base entry instead of the ordinary one.
	 */
	public int Init(int sampleRate, int frameSize, int bitRate, int qual) {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_Init(swigCPtr, this, sampleRate, frameSize,
						bitRate, qual) : LibavengineJNI
				.AudioExtEncoder_InitSwigExplicitAudioExtEncoder(swigCPtr,
						this, sampleRate, frameSize, bitRate, qual);
	}

	public boolean IsHWCodec() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_IsHWCodec(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_IsHWCodecSwigExplicitAudioExtEncoder(
						swigCPtr, this);
	}

	public int Start() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_Start(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_StartSwigExplicitAudioExtEncoder(swigCPtr, this);
	}

	public int Stop() {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_Stop(swigCPtr, this) : LibavengineJNI
				.AudioExtEncoder_StopSwigExplicitAudioExtEncoder(swigCPtr, this);
	}

	/**
	 * Ownership is cleared before the native delete and the pointer is set to 0 afterwards, so
	 * repeated or concurrent calls free the encoder at most once.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				LibavengineJNI.delete_AudioExtEncoder(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Releases an owned native encoder when the wrapper is collected without an explicit delete.
	 */
	protected void finalize() {
		delete();
	}

	/**
	 * Accesses the native tag field directly, bypassing the runtime-class dispatch used by the
	 * encoder methods.
	 */
	public int getTag() {
		return LibavengineJNI.AudioExtEncoder_tag_get(swigCPtr, this);
	}

	public void setTag(int value) {
		LibavengineJNI.AudioExtEncoder_tag_set(swigCPtr, this, value);
	}

	/**
	 * Ownership is dropped first, so delete only clears the pointer and leaves native memory
	 * alone.
	 */
	protected void swigDirectorDisconnect() {
		swigCMemOwn = false;
		delete();
	}

	/**
	 * Delete will then leave the native encoder alone, and the native side is told of the change.
	 */
	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		LibavengineJNI.AudioExtEncoder_change_ownership(this, swigCPtr, false);
	}

	/**
	 * Makes this wrapper responsible for freeing the native encoder.
	 */
	public void swigTakeOwnership() {
		swigCMemOwn = true;
		LibavengineJNI.AudioExtEncoder_change_ownership(this, swigCPtr, true);
	}

	/**
	 * Argument order differs from the count-only overload: source buffer, sample count,
	 * destination buffer, then byte count.
	 */
	public int EncodeFrame(ByteBuffer bufferedSource,
			int nnumOfSamples, ByteBuffer bufferedDst, int nbytesInSize) {
		return (getClass() == AudioExtEncoder.class) ? LibavengineJNI
				.AudioExtEncoder_EncodeFrame__SWIG_1(swigCPtr, this,
						bufferedSource, nnumOfSamples, bufferedDst,
						nbytesInSize) : LibavengineJNI
				.AudioExtEncoder_EncodeFrameSwigExplicitAudioExtEncoder__SWIG_1(
						swigCPtr, this, bufferedSource, nnumOfSamples,
						bufferedDst, nbytesInSize);
	}

	/**
	 * Creates an owned native encoder and connects it to this instance before returning, so
	 * overridden methods of a subclass can be reached from native code.
	 */
	public AudioExtEncoder() {
		this(LibavengineJNI.new_AudioExtEncoder(), true);
		LibavengineJNI.AudioExtEncoder_director_connect(this, swigCPtr,
				swigCMemOwn, true);
	}

}
