/*
 * Polls every 100 ms while capture runs: under frontendLock, on the default input source, a true
 * OEMSDK_timer result resets the frontend; under stateLock, the audio sample rate is read, and a
 * positive rate that differs from the last one calls stop_ts_stream.
 */
package com.galnoria.jar;

final class SampleRateThread extends Thread {
	final GALNORIA lib;

	private SampleRateThread(GALNORIA galnoria) { this.lib = galnoria; }

    @Override
    public final void run() {
        while (this.lib.captureRunning) {
        	synchronized(GALNORIA.frontendLock) {
	            if (this.lib.inputSource == GALNORIA.DEFAULT_INPUT_SOURCE)
	            {
	                if (this.lib.OEMSDK_timer())
	                {
	                	this.lib.resetFrontend(this.lib.inputSource);
	                }
	            }
			}
        	synchronized(GALNORIA.stateLock) {
				this.lib.sampleRate = this.lib.OEMSDK_get_audiosamplerate(this.lib.chipState, this.lib.inputSource);

				// restart the stream when the audio sample rate changes
				if ((this.lib.lastSampleRate != this.lib.sampleRate) && (this.lib.sampleRate > 0)) {
		            // A zero or negative reading still becomes lastSampleRate, so the next
		            // positive one counts as a change.
		            this.lib.stop_ts_stream();
				}

				this.lib.lastSampleRate = this.lib.sampleRate;
			}

            try {
                Thread.sleep(100L);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }
    }

	SampleRateThread(GALNORIA galnoria, byte ignored) {
		this(galnoria);
	}
}
