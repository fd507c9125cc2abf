/*
 * Wraps a native codec factory in a Java object that holds the native address and a flag for
 * whether Java frees it. The public constructor creates the native object and connects it back to
 * this instance, so a subclass can override CreateDecoder and CreateEncoder. Each create call
 * checks the runtime class: the exact class uses the plain native entry, and a subclass uses the
 * explicit base entry.
 */
package org.almenex.api;

public class AudioCodecExternalFactory {
	/**
	 * Native address, or 0 after delete.
	 */
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected AudioCodecExternalFactory(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * A null factory maps to address 0.
	 */
	protected static long getCPtr(AudioCodecExternalFactory obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public AudioExtDecoder CreateDecoder(int ncodec, int nsampleRateHz,
			int nframeRate, int nbitRate) {
		long cPtr = (getClass() == AudioCodecExternalFactory.class) ? LibavengineJNI
				.AudioCodecExternalFactory_CreateDecoder(swigCPtr, this, ncodec,
						nsampleRateHz, nframeRate, nbitRate)
				: LibavengineJNI
						.AudioCodecExternalFactory_CreateDecoderSwigExplicitAudioCodecExternalFactory(
								swigCPtr, this, ncodec, nsampleRateHz,
								nframeRate, nbitRate);
		// A zero address becomes null. Otherwise the wrapper is created non-owning, so calling
		// delete on it leaves the native decoder alive.
		return (cPtr == 0) ? null : new AudioExtDecoder(cPtr, false);
	}

	public AudioExtEncoder CreateEncoder(int ncodec, int nsampleRateHz,
			int nframeRate, int nbitRate, int nthreadID) {
		long cPtr = (getClass() == AudioCodecExternalFactory.class) ? LibavengineJNI
				.AudioCodecExternalFactory_CreateEncoder(swigCPtr, this,
						ncodec, nsampleRateHz, nframeRate, nbitRate, nthreadID)
				: LibavengineJNI
						.AudioCodecExternalFactory_CreateEncoderSwigExplicitAudioCodecExternalFactory(
								swigCPtr, this, ncodec, nsampleRateHz,
								nframeRate, nbitRate, nthreadID);
		// Same rule as CreateDecoder: zero gives null, and the returned encoder does not own its
		// native object.
		return (cPtr == 0) ? null : new AudioExtEncoder(cPtr, false);
	}

	/**
	 * The flag is cleared before the native delete and the pointer is zeroed, so repeat calls do
	 * nothing, including the later one from finalize.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				LibavengineJNI.delete_AudioCodecExternalFactory(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Drops ownership first, so delete only zeroes the pointer and frees no native memory.
	 */
	protected void swigDirectorDisconnect() {
		swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		LibavengineJNI.AudioCodecExternalFactory_change_ownership(this,
				swigCPtr, false);
	}

	public void swigTakeOwnership() {
		swigCMemOwn = true;
		LibavengineJNI.AudioCodecExternalFactory_change_ownership(this,
				swigCPtr, true);
	}

	public AudioCodecExternalFactory() {
		this(LibavengineJNI.new_AudioCodecExternalFactory(), true);
		LibavengineJNI.AudioCodecExternalFactory_director_connect(this,
				swigCPtr, swigCMemOwn, true);
	}

}
