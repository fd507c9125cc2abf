/*
 * Wraps a native audio renderer. The public constructor creates the native object and connects it
 * back to this instance, so a subclass can override rendering. Both RenderFrame overloads and
 * GetFrameBuffer choose the ordinary native entry for the exact class and the explicit base entry
 * for a subclass. Delete, ownership transfer and finalization follow the same pointer and flag
 * rules as the codec wrappers.
 */
package org.almenex.api;

import java.nio.ByteBuffer;

public class AudioRenderer {
	/**
	 * Native renderer address, or 0 after delete.
	 */
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected AudioRenderer(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(AudioRenderer obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public ByteBuffer GetFrameBuffer() {
		return (getClass() == AudioRenderer.class) ? LibavengineJNI
				.AudioRenderer_GetFrameBuffer(swigCPtr, this) : LibavengineJNI
				.AudioRenderer_GetFrameBufferSwigExplicitAudioRenderer(
						swigCPtr, this);
	}

	/**
	 * Parameter order differs from the buffer overload: here buffer size comes after bits, and no
	 * buffer is passed.
	 */
	public int RenderFrame(int samplingRate, int channels, int bits,
			int bufferSize, int timestamp) {
		return (getClass() == AudioRenderer.class) ? LibavengineJNI
				.AudioRenderer_RenderFrame__SWIG_0(swigCPtr, this,
						samplingRate, channels, bits, bufferSize, timestamp)
				: LibavengineJNI
						.AudioRenderer_RenderFrameSwigExplicitAudioRenderer__SWIG_0(
								swigCPtr, this, samplingRate, channels, bits,
								bufferSize, timestamp);
	}

	/**
	 * The flag is cleared before the native delete and the pointer is zeroed, so only the first
	 * call on an owned renderer frees it.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				LibavengineJNI.delete_AudioRenderer(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Clears ownership first, so delete just zeroes the pointer.
	 */
	protected void swigDirectorDisconnect() {
		swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		LibavengineJNI.AudioRenderer_change_ownership(this, swigCPtr, false);
	}

	public void swigTakeOwnership() {
		swigCMemOwn = true;
		LibavengineJNI.AudioRenderer_change_ownership(this, swigCPtr, true);
	}

	/**
	 * Here the caller's buffer and its size come first, followed by rate, channels, bits and
	 * timestamp.
	 */
	public int RenderFrame(ByteBuffer buffer, int size, int samplingRate,
			int channels, int bits, int timestamp) {
		return (getClass() == AudioRenderer.class) ? LibavengineJNI
				.AudioRenderer_RenderFrame__SWIG_1(swigCPtr, this, buffer,
						size, samplingRate, channels, bits, timestamp)
				: LibavengineJNI
						.AudioRenderer_RenderFrameSwigExplicitAudioRenderer__SWIG_1(
								swigCPtr, this, buffer, size, samplingRate,
								channels, bits, timestamp);
	}

	/**
	 * Starts owned and connected back to this wrapper, so native callbacks can reach a subclass's
	 * overrides.
	 */
	public AudioRenderer() {
		this(LibavengineJNI.new_AudioRenderer(), true);
		LibavengineJNI.AudioRenderer_director_connect(this, swigCPtr,
				swigCMemOwn, true);
	}

}
