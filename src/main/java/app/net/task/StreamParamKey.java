/*
 * Maps stream input, output and per-index URL parameter constants to string keys returned by
 * getValue, each spelled exactly as its constant.
 */
package app.net.task;

public enum StreamParamKey {

    input_type_ext("input_type_ext"),
    input_video_ext("input_video_ext"),
    input_audio_ext("input_audio_ext"),

    input_type("input_type"),
    input_audio("input_audio"),
    input_video("input_video"),

    output_video0("output_video0"),
    output_video1("output_video1"),
    output_video2("output_video2"),

    output_audio("output_audio"),
    output_audio2("output_audio2"),


    /**
     * The rtsp_url, http_url and mul_url keys come in three sets, suffixed 0, 1 and 2.
     */
    rtsp_url0("rtsp_url0"),
    http_url0("http_url0"),
    mul_url0("mul_url0"),

    rtsp_url1("rtsp_url1"),
    http_url1("http_url1"),
    mul_url1("mul_url1"),

    rtsp_url2("rtsp_url2"),
    http_url2("http_url2"),
    mul_url2("mul_url2");

    private String value;

    StreamParamKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
