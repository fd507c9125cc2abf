/*
 * Audio capture and output settings with defaults of 48000 Hz, 16 bits, 2 channels and 131072
 * bit/s, plus the selected InputSource and enabled, muted and changed flags. Only a source switch
 * raises changed, and it stays true until a caller clears it with setChanged(false). The nested
 * InputSource maps each input to a one-character string code and back.
 */
package app.stream;

public class StreamSettings {
    private int sampleRate = 48000;
    private int bitsPerSample = 16;
    private int channels = 2;
    private int bitrate = 128*1024;
    private int latency = 0;
    private int outputSampleRate = 48000;
    private int outputChannels = 2;
    private boolean enabled = false;
    private InputSource source = InputSource.Analog;
    private boolean changed = false;
    private boolean muted = false;
    public enum InputSource {
        Analog("1"),
        HDMI1("2"),
        USB("3"),
        HDMI2("4");

        private final String code;

        InputSource(String code) {
            this.code = code;
        }

        /**
         * Scans all values in order. A code that matches none of them, null included, yields
         * Analog instead of failing, so fromCode("3") is USB and fromCode("9") is Analog.
         */
        public static InputSource fromCode(String source) {
            InputSource res = InputSource.Analog;
            for (InputSource src : InputSource.values()) {
                if (src.getCode().equals(source)) {
                    res = src;
                    break;
                }
            }
            return res;
        }

        public String getCode() {
            return code;
        }
    }

    public InputSource getSource() {
        return source;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * Integer division truncates: the default 131072 gives 128, and 200000 gives 195.
     */
    public int getBitrateKb() {
        return bitrate/1024;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getChannels() {
        return channels;
    }

    public int getOutputChannels() {
        return outputChannels;
    }

    public int getLatency() {
        return latency;
    }

    public int getOutputSampleRate() {
        return outputSampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setSource(InputSource source) {
        // Null is ignored and leaves changed untouched. Setting the current source again also
        // leaves changed as it was, while a different source sets it to true.
        if (source == null) return;
        if (this.source != source) changed = true;
        this.source = source;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public String toString() {
        // Covers only sample rate, bits, channels and bitrate; latency, the output fields, the
        // source and the flags are left out.
        return "rate : " + sampleRate + " bits : " + bitsPerSample + "  channel : " + channels + " bitrate : " + bitrate;
    }

    /**
     * Whether the sources' audio is also rendered on the device (a MainAudioRenderer per audio
     * port; on the boxes it plays to the USB audio gadget card). Off by default;
     * LiveManager.enableUsbDiag turns it on with the uac2 gadget.
     */
    private boolean localMonitor = false;

    public boolean isLocalMonitor() {
        return localMonitor;
    }

    public void setLocalMonitor(boolean localMonitor) {
        this.localMonitor = localMonitor;
    }
}
