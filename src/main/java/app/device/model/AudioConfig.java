/*
 * Holds one set of audio encoder settings as enum values and converts string codes into those
 * enums. Each nested enum pairs every constant with a string code and a string resource id,
 * exposed through TextProvider.getText. Each fromCode scans values() for an exact, case-sensitive
 * String.equals match. The setters that take a code go through fromCode, so an unknown code gives
 * that enum's fallback. Encoding is the exception: its lookup gives null.
 */
package app.device.model;

import com.hm.live.R;

import app.adapter.TextProvider;

public class AudioConfig {

    /**
     * These starting values equal the fallbacks of the fromCode methods for bit rate, codec,
     * resampling, input mode, gain and toggle. encoding starts at AAC, but its lookup has no
     * fallback.
     */
    private BitRate bitRate = BitRate.bit_128k;
    private Codec codec = Codec.AAC;
    private Resampling resampling = Resampling.close;
    private InputMode inputMode = InputMode.NUMBER;
    private Gain gain = Gain.Gain1;
    private Encoding encoding = Encoding.AAC;
    private Toggle toggle = Toggle.close;

    /**
     * Copies the seven fields one by one. They hold enum constants whose only state is a final
     * code, so the two instances share nothing that can change. source must not be null.
     */
    public void copyFrom(AudioConfig source) {
        this.bitRate = source.bitRate;
        this.codec = source.codec;
        this.resampling = source.resampling;
        this.inputMode = source.inputMode;
        this.gain = source.gain;
        this.encoding = source.encoding;
        this.toggle = source.toggle;
    }

    public Gain getGain() {
        return gain;
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    public BitRate getBitRate() {
        return bitRate;
    }

    public Codec getCodec() {
        return codec;
    }

    public Encoding getEncoding() {
        return encoding;
    }

    public Resampling getResampling() {
        return resampling;
    }

    public Toggle getToggle() {
        return toggle;
    }

    public void setGain(Gain gain) {
        this.gain = gain;
    }

    /**
     * A null or unknown code silently sets NUMBER; for example "3" gives NUMBER.
     */
    public void setInputModeCode(String mode) {
        this.inputMode = InputMode.fromCode(mode);
    }

    public void setInputMode(InputMode inputMode) {
        this.inputMode = inputMode;
    }

    public void setBitRate(BitRate bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * "2" selects MP3; null, "1" or anything unmatched selects AAC.
     */
    public void setCodecCode(String audioCodec) {
        this.codec = Codec.fromCode(audioCodec);
    }

    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    /**
     * Unlike the other code setters, this one can store null. Any code other than "0" or "1"
     * clears the encoding, and getEncoding then returns null.
     */
    public void setEncodingCode(String type) {
        this.encoding = Encoding.fromCode(type);
    }

    public void setEncoding(Encoding encoding) {
        this.encoding = encoding;
    }

    public void setResampling(Resampling resampling) {
        this.resampling = resampling;
    }

    public void setToggle(Toggle toggle) {
        this.toggle = toggle;
    }

    public enum InputMode implements TextProvider{
        NUMBER("1") {
            @Override
            public int getText() {
                return R.string.audio_input_num;
            }
        }, SIMULATION("2") {
            @Override
            public int getText() {
                return R.string.audio_input_simulation;
            }
        }

        ;

        /**
         * The value fromCode compares against; it is never null because every constant passes a
         * literal.
         */
        final String code;

        public static InputMode fromCode(String code) {

            // A null code and an unmatched code both end at NUMBER, so callers cannot tell a
            // missing value from a real "1".
            if (code == null) return NUMBER;

            for (InputMode item : values()) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }

            return NUMBER;
        }

        public String getCode() {
            return code;
        }

        InputMode(String code) {
            this.code = code;
        }
    }

    public enum Encoding implements TextProvider{
        G711("0") {
            public int getText() {
                return R.string.audio_es_g711;
            }

        },
         AAC("1") {
             public int getText() {
                 return R.string.audio_es_acc;
             }
        }

        ;

        final String code;

        public static Encoding fromCode(String code) {

            // Returns null rather than a default for null or unmatched codes, so anyone who reads
            // the result must handle a null Encoding.
            if (code == null) return null;

            for (Encoding gain : values()) {
                if (gain.getCode().equals(code)) {
                    return gain;
                }
            }

            return null;
        }

        public String getCode() {
            return code;
        }

        Encoding(String code) {
            this.code = code;
        }

    }

    public enum Gain implements TextProvider{
        /**
         * Codes are compared as text, not parsed as numbers: fromCode("-2") gives Gain0_5, while
         * "0.5" or "01" fall back to Gain1.
         */
        Gain0_5("-2") {
            @Override
            public int getText() {
                return R.string.audio_gain_0_5;
            }
        }, Gain1("1") {
            @Override
            public int getText() {
                return R.string.wifi_settings_close;
            }
        }, Gain2("2") {
            @Override
            public int getText() {
                return R.string.audio_gain_2;
            }
        }, Gain4("4") {
            @Override
            public int getText() {
                return R.string.audio_gain_4;
            }
        }, Gain8("8") {
            @Override
            public int getText() {
                return R.string.audio_gain_8;
            }
        }

        ;

        final String code;

        public static Gain fromCode(String code) {

            if (code == null) return Gain1;

            for (Gain gain : values()) {
                if (gain.getCode().equals(code)) {
                    return gain;
                }
            }

            return Gain1;
        }

        public String getCode() {
            return code;
        }

        Gain(String code) {
            this.code = code;
        }
    }

    public enum Codec implements TextProvider{
        AAC("1") {
            @Override
            public int getText() {
                return R.string.audio_code_aac;
            }
        }, MP3("2") {
            @Override
            public int getText() {
                return R.string.audio_code_mp3;
            }
        }

        ;

        final String code;

        public static Codec fromCode(String code) {

            // Null or unknown codes fall back to AAC, the same value the codec field starts with.
            if (code == null) return AAC;

            for (Codec codec : values()) {
                if (codec.getCode().equals(code)) {
                    return codec;
                }
            }

            return AAC;
        }

        public String getCode() {
            return code;
        }

        Codec(String code) {
            this.code = code;
        }
    }

    public enum Toggle implements TextProvider{
        close("0") {
            @Override
            public int getText() {
                return R.string.audio_sampling_rate_none;
            }
        }, open("1") {
            @Override
            public int getText() {
                return R.string.audio_sampling_rate_disconnect;
            }
        }
        ;

        final String code;

        public static Toggle fromCode(String code) {

            // Only "1" selects open; null, "0" and any other text give close.
            if (code == null) return Toggle.close;

            for (Toggle item : values()) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }

            return Toggle.close;
        }

        public String getCode() {
            return code;
        }

        Toggle(String code) {
            this.code = code;
        }
    }

    public enum Resampling implements TextProvider {
        /**
         * Codes do not follow declaration order. fromCode("0") returns k_44_1 and fromCode("3")
         * returns k_32, while "1" matches nothing and returns close.
         */
        close("-1") {
            @Override
            public int getText() {
                return R.string.wifi_settings_close;
            }
        },
         k_32("3") {
            @Override
            public int getText() {
                return R.string.audio_resampling_32k;
            }
        }, k_44_1("0") {
            @Override
            public int getText() {
                return R.string.audio_resampling_44_1k;
            }
        }

        ;

        final String code;

        public static Resampling fromCode(String code) {

            if (code == null) return Resampling.close;

            for (Resampling item : values()) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }

            return Resampling.close;
        }

        public String getCode() {
            return code;
        }

        Resampling(String code) {
            this.code = code;
        }
    }

    public enum BitRate  implements TextProvider{
        /**
         * Codes are full digit strings such as "64000" for bit_64k. Shortened forms like "64" or
         * "64k" match nothing.
         */
        bit_0("0") {
            @Override
            public int getText() {
                return R.string.wifi_settings_close;
            }
        }, bit_48k("48000") {
            @Override
            public int getText() {
                return R.string.audio_rate_48;
            }
        }, bit_64k("64000") {
            @Override
            public int getText() {
                return R.string.audio_rate_64;
            }
        }, bit_96k("96000") {
            @Override
            public int getText() {
                return R.string.audio_rate_96;
            }
        }, bit_128k("128000") {
            @Override
            public int getText() {
                return R.string.audio_rate_128;
            }
        }, bit_160k("160000") {
            @Override
            public int getText() {
                return R.string.audio_rate_160;
            }
        }, bit_192k("192000") {
            @Override
            public int getText() {
                return R.string.audio_rate_192;
            }
        }, bit_256k("256000") {
            @Override
            public int getText() {
                return R.string.audio_rate_256;
            }
        }

        ;

        final String code;

        public static BitRate fromCode(String code) {

            // Both null and unmatched codes fall back to bit_128k, the value the field starts
            // with.
            if (code == null) return bit_128k;

            for (BitRate bitRate : values()) {
                if (bitRate.getCode().equals(code)) {
                    return bitRate;
                }
            }

            return bit_128k;
        }

        public String getCode() {
            return code;
        }

        BitRate(String code) {
            this.code = code;
        }
    }

}
