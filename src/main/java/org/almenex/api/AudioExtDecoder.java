/*
 * Exposes a native audio decoder to Java, either by wrapping an existing native object or, through
 * the public constructor, by creating one connected back to this instance so a subclass can supply
 * the behaviour. Every codec method picks its native entry by runtime class: the exact class calls
 * the ordinary entry, and a subclass calls the explicit base entry. One Decode overload takes only
 * byte counts, and the other also takes source and destination ByteBuffers. Ownership decides
 * whether delete frees the native decoder.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

public class AudioExtDecoder {
	/**
	 * Native decoder address. It becomes 0 after delete, and later calls pass that 0 to the native
	 * side.
	 */
	private long swigCPtr;
	/**
	 * When true, delete frees the native object. Decoders returned by the factory start false.
	 */
	protected boolean swigCMemOwn;

	protected AudioExtDecoder(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Lets other wrappers hand this decoder's address to native calls. A null decoder maps to 0.
	 */
	protected static long getCPtr(AudioExtDecoder obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Takes counts only, with no caller buffers, unlike the overload further down that also takes
	 * source and destination ByteBuffers.
	 */
	public int Decode(int nbytes, int bytesRead) {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_Decode__SWIG_0(swigCPtr, this, nbytes,
						bytesRead) : LibavengineJNI
				.AudioExtDecoder_DecodeSwigExplicitAudioExtDecoder__SWIG_0(
						swigCPtr, this, nbytes, bytesRead);
	}

	public ByteBuffer GetInBuffer() {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_GetInBuffer(swigCPtr, this) : LibavengineJNI
				.AudioExtDecoder_GetInBufferSwigExplicitAudioExtDecoder(
						swigCPtr, this);
	}

	public Object GetJniObject() {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_GetJniObject(swigCPtr, this) : LibavengineJNI
				.AudioExtDecoder_GetJniObjectSwigExplicitAudioExtDecoder(
						swigCPtr, this);
	}

	public int GetNumOfSamples() {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_GetNumOfSamples(swigCPtr, this) : LibavengineJNI
				.AudioExtDecoder_GetNumOfSamplesSwigExplicitAudioExtDecoder(
						swigCPtr, this);
	}

	public ByteBuffer GetOutBuffer() {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_GetOutBuffer(swigCPtr, this) : LibavengineJNI
				.AudioExtDecoder_GetOutBufferSwigExplicitAudioExtDecoder(
						swigCPtr, this);
	}

	public int GetRate() {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_GetRate(swigCPtr, this) : LibavengineJNI
				.AudioExtDecoder_GetRateSwigExplicitAudioExtDecoder(swigCPtr,
						this);
	}

	public int Init(int codecId, int sampleRateHz, int channels,
			byte[] extradata, int extradataSize) {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_Init(swigCPtr, this, codecId, sampleRateHz,
						channels, extradata, extradataSize) : LibavengineJNI
				.AudioExtDecoder_InitSwigExplicitAudioExtDecoder(swigCPtr,
						this, codecId, sampleRateHz, channels, extradata,
						extradataSize);
	}

	public boolean IsHWCodec() {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_IsHWCodec(swigCPtr, this) : LibavengineJNI
				.AudioExtDecoder_IsHWCodecSwigExplicitAudioExtDecoder(swigCPtr,
						this);
	}

	public int Start() {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_Start(swigCPtr, this) : LibavengineJNI
				.AudioExtDecoder_StartSwigExplicitAudioExtDecoder(swigCPtr,
						this);
	}

	public int Stop() {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_Stop(swigCPtr, this) : LibavengineJNI
				.AudioExtDecoder_StopSwigExplicitAudioExtDecoder(swigCPtr, this);
	}

	public int TrySetRate(int nRateHz) {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_TrySetRate(swigCPtr, this, nRateHz)
				: LibavengineJNI
						.AudioExtDecoder_TrySetRateSwigExplicitAudioExtDecoder(
								swigCPtr, this, nRateHz);
	}

	/**
	 * Synchronized and idempotent: ownership is cleared before the native delete and the pointer
	 * is zeroed after it, so a second call or finalize cannot free the object twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				LibavengineJNI.delete_AudioExtDecoder(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Lets garbage collection release an owned native decoder that was never deleted explicitly.
	 */
	protected void finalize() {
		delete();
	}

	/**
	 * Reads the native tag field directly with no runtime-class branch, so a subclass cannot
	 * redirect tag access.
	 */
	public int getTag() {
		return LibavengineJNI.AudioExtDecoder_tag_get(swigCPtr, this);
	}

	public void setTag(int value) {
		LibavengineJNI.AudioExtDecoder_tag_set(swigCPtr, this, value);
	}

	/**
	 * Clears ownership first, so the following delete only zeroes the pointer.
	 */
	protected void swigDirectorDisconnect() {
		swigCMemOwn = false;
		delete();
	}

	/**
	 * Keeps the pointer but stops delete from freeing it, and reports the change to the native
	 * side.
	 */
	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		LibavengineJNI.AudioExtDecoder_change_ownership(this, swigCPtr, false);
	}

	/**
	 * After this call, delete or finalize frees the native decoder.
	 */
	public void swigTakeOwnership() {
		swigCMemOwn = true;
		LibavengineJNI.AudioExtDecoder_change_ownership(this, swigCPtr, true);
	}

	/**
	 * Same runtime-class dispatch as the count-only overload, with the caller's source and
	 * destination buffers passed through.
	 */
	public int Decode(ByteBuffer bufferedSource, int nbytes,
			ByteBuffer bufferedDst, int bytesRead) {
		return (getClass() == AudioExtDecoder.class) ? LibavengineJNI
				.AudioExtDecoder_Decode__SWIG_1(swigCPtr, this, bufferedSource,
						nbytes, bufferedDst, bytesRead) : LibavengineJNI
				.AudioExtDecoder_DecodeSwigExplicitAudioExtDecoder__SWIG_1(
						swigCPtr, this, bufferedSource, nbytes, bufferedDst,
						bytesRead);
	}

	/**
	 * The new native object starts owned by this wrapper. It is connected back before the
	 * constructor returns, so native calls can reach overrides in a subclass.
	 */
	public AudioExtDecoder() {
		this(LibavengineJNI.new_AudioExtDecoder(), true);
		LibavengineJNI.AudioExtDecoder_director_connect(this, swigCPtr,
				swigCMemOwn, true);
	}

}
