/*
 * Fetches one stream channel's codec settings from a device over HTTP and turns the XML reply into
 * a Settings2 object. run calls requestCodec for the raw body, passes it to parseStreamInfo, and
 * reports either the result or an error text to the ListenerHub singleton, then always tells the
 * owning TaskManager that this task's tag is finished. parseStreamInfo walks the document with one
 * pull parser. Flat encoder elements are handled by its main loop. Each grouped section is read to
 * its own closing tag by an inner loop, which hands each child start tag to a helper or an inline
 * chain that copies the element text into the matching model object.
 */
package app.http.task2;

import android.util.Xml;

import com.hm.live.R;

import app.net.task.ParamKey;

import app.listener.ListenerHub;

import app.http.ApiException2;
import app.http.BaseTask;
import app.http.HttpClient;
import app.http.TaskManager;

import app.config2.InputSource;

import app.device.model.EncoderConfig;
import app.device.model.Margins;
import app.device.model.OverlayConfig;
import app.device.model.OverlayConfig.ImageOverlay;
import app.device.model.OverlayConfig.TextOverlay;
import app.device.model.Settings2;
import app.device.model.StreamConfig;

import app.util3.AppUtils;
import app.util3.HmLogger;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetStreamInfoTask extends BaseTask {
    private static final String TAG = "f7.f";

    private TaskManager owner;
    private String host;
    /**
     * Channel to query. It is never null after construction, because a null argument becomes
     * InputSource.main.
     */
    private InputSource streamType;

    public GetStreamInfoTask(TaskManager owner, String host, InputSource streamType) {
        // The fallback happens before the tag is built, so streamType.getCode() below cannot fail
        // on a null argument.
        if (streamType == null) {
            streamType = InputSource.main;
        }
        // tag is the key this task hands back through owner.onTaskFinished. It is derived from the
        // class, the host and the channel code.
        tag = AppUtils.sha1Key(GetStreamInfoTask.class, host, streamType.getCode());
        this.host = host;
        this.streamType = streamType;
        this.owner = owner;
    }

    /**
     * Issues a GET to get_codec.cgi on the host, with the channel code as the ch query parameter,
     * and returns the body as text. Any HttpClient failure propagates to run.
     */
    private String requestCodec() throws Exception {
        final HttpClient client = new HttpClient(owner.getService());
        final String url = "http://" + host + "/cgi-bin/get_codec.cgi";
        final Map<String, String> params = new HashMap<>();
        params.put("ch", streamType.getCode());
        return client.getWithQuery(url, params);
    }

    /**
     * Handles one parser event inside a bmp section and ignores everything except start tags,
     * copying each known child's text into the image overlay. nextText leaves the parser on that
     * child's end tag, but the caller's loop still holds the START_TAG value it passed in. Because
     * of this, the child's end tag never ends the section loop. Unknown children are not consumed
     * here, so their events simply pass through the caller's loop.
     */
    private void parseBmpElement(XmlPullParser xmlPullParser, int eventType, ImageOverlay bitmapOverlay)
            throws XmlPullParserException, IOException {
        if (eventType == XmlPullParser.START_TAG) {
            if (xmlPullParser.getName().equals(ParamKey.x.getKey())) {
                bitmapOverlay.setXFromText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.y.getKey())) {
                bitmapOverlay.setYFromText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.name.getKey())) {
                bitmapOverlay.setPath(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.alpha.getKey())) {
                bitmapOverlay.setOpacityFromText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.sle.getKey())) {
                bitmapOverlay.setEnabledFromText(xmlPullParser.nextText());
            }
        }
    }

    /**
     * Uses the same pattern as parseBmpElement for the rtmp section, filling server address, port,
     * app name, stream name, user, password and the rtmp_enable flag. The StreamConfig passed in
     * is already attached to the Settings2, so these values show up in the result directly.
     */
    private void parseRtmpElement(XmlPullParser xmlPullParser, int eventType, StreamConfig streamConfig)
            throws XmlPullParserException, IOException {
        if (eventType == XmlPullParser.START_TAG) {
            if (xmlPullParser.getName().equals(ParamKey.rtmp_server_ip.getKey())) {
                streamConfig.setServerAddress(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.rtmp_server_port.getKey())) {
                streamConfig.setRtmpPort(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.rtmp_app_name.getKey())) {
                streamConfig.setRtmpAppName(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.rtmp_enable.getKey())) {
                streamConfig.setAuthEnabledFromText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.rtmp_stream_name.getKey())) {
                streamConfig.setRtmpStreamName(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.rtmp_server_user.getKey())) {
                streamConfig.setUsername(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.rtmp_server_pwd.getKey())) {
                streamConfig.setPassword(xmlPullParser.nextText());
            }
        }
    }

    /**
     * Builds the Settings2 in one forward pass. Grouped sections (input, http, rtsp, mul, text0,
     * text1, bmp0 to bmp2, rtmp, attr) are consumed entirely by their own inner loops. This keeps
     * the outer chain from seeing children such as name, sle, port, x and y, which occur in
     * several sections and would be ambiguous at the top level. Fields whose elements never appear
     * keep whatever defaults the model classes give them.
     */
    private Settings2 parseStreamInfo(String sourceXml) throws XmlPullParserException, IOException {
        final Settings2 settings = new Settings2();

        // A null or whitespace-only body returns a bare Settings2, with none of the three
        // sub-configs attached by this method, instead of a parser error.
        if (sourceXml == null || "".equals(sourceXml.trim())) {
            return settings;
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(new StringReader(sourceXml));
        // A fresh parser reports START_DOCUMENT first. The loop below passes over it by advancing
        // at the bottom of its first pass.
        int eventType = xmlPullParser.getEventType();

        // The three configs are attached before parsing starts, so every branch below writes into
        // objects already reachable from the returned settings.
        final EncoderConfig encoderConfig = new EncoderConfig();
        settings.setEncoderConfig(encoderConfig);

        final StreamConfig streamConfig = new StreamConfig();
        settings.setStreamConfig(streamConfig);

        final OverlayConfig overlayConfig = new OverlayConfig();
        settings.setOverlayConfig(overlayConfig);

        // Each pass inspects the current event and then advances exactly once at the bottom.
        // Branches that call nextText or run an inner loop leave the parser on an end tag, so that
        // advance moves past it.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                // Any start tag not consumed by a section loop is matched here, whatever its depth
                // in the document.
                if (xmlPullParser.getName().equals(ParamKey.enc_type.getKey())) {
                    encoderConfig.setCodecFromText(xmlPullParser.nextText());
                    HmLogger.logInfo(TAG, "http " + encoderConfig.getCodec());

                } else if (xmlPullParser.getName().equals(ParamKey.method.getKey())) {
                    encoderConfig.setH265Flag(xmlPullParser.nextText());

                } else if (xmlPullParser.getName().equals(ParamKey.fps.getKey())) {
                    // A non-numeric value is printed and dropped, leaving the field untouched. For
                    // example, both "<fps></fps>" (empty text) and "25 " (trailing space) make
                    // Integer.valueOf throw. The text was already consumed by nextText, so parsing
                    // resumes at the next element. The gop, bitrate, minqp, maxqp and maxbitrate
                    // branches below behave the same way.
                    try {
                        // For "<fps>25</fps>", 25 is passed to setKeyframeInterval.
                        int temp = Integer.valueOf(xmlPullParser.nextText());
                        encoderConfig.setKeyframeInterval(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.gop.getKey())) {
                    try {
                        int temp = Integer.valueOf(xmlPullParser.nextText());
                        encoderConfig.setMinQuality(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.rcmod.getKey())) {
                    encoderConfig.setRateControl(xmlPullParser.nextText());

                } else if (xmlPullParser.getName().equals(ParamKey.bitrate.getKey())) {
                    try {
                        int temp = Integer.valueOf(xmlPullParser.nextText());
                        encoderConfig.setBitrate(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.fluctuate.getKey())) {
                    encoderConfig.setPreset(xmlPullParser.nextText());

                } else if (xmlPullParser.getName().equals(ParamKey.minqp.getKey())) {
                    try {
                        int temp = Integer.valueOf(xmlPullParser.nextText());
                        encoderConfig.setMaxQuality(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.maxqp.getKey())) {
                    try {
                        int temp = Integer.valueOf(xmlPullParser.nextText());
                        encoderConfig.setMaxBitrate(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.maxbitrate.getKey())) {
                    try {
                        int temp = Integer.valueOf(xmlPullParser.nextText());
                        encoderConfig.setFrameRate(temp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.onvif_sle.getKey())) {
                    encoderConfig.setProfile(xmlPullParser.nextText());

                } else if (xmlPullParser.getName().equals(ParamKey.iot_sle.getKey())) {
                    encoderConfig.setLevel(xmlPullParser.nextText());

                } else if (xmlPullParser.getName().equals(ParamKey.input.getKey())) {
                    // Reads the input section until the end tag named "input". width, height,
                    // des_width and des_height are handed to the encoder's thread, buffer size,
                    // width and height setters, in that order.
                    int innerEventType = xmlPullParser.next();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("input")) {
                        if (innerEventType == XmlPullParser.START_TAG) {
                            if (xmlPullParser.getName().equals(ParamKey.width.getKey())) {
                                encoderConfig.setThreadsFromText(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.height.getKey())) {
                                encoderConfig.setBufferSizeFromText(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.des_width.getKey())) {
                                encoderConfig.setWidthFromText(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.des_height.getKey())) {
                                encoderConfig.setHeightFromText(xmlPullParser.nextText());
                            }
                        }
                        innerEventType = xmlPullParser.next();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.http.getKey())) {
                    // http children name, sle and port fill the HTTP path, the enable flag and the
                    // port of the shared stream config.
                    int innerEventType = xmlPullParser.next();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("http")) {
                        if (innerEventType == XmlPullParser.START_TAG) {
                            if (xmlPullParser.getName().equals(ParamKey.name.getKey())) {
                                streamConfig.setHttpPath(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.sle.getKey())) {
                                streamConfig.setHttpEnabled(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.port.getKey())) {
                                streamConfig.setHttpPort(xmlPullParser.nextText());
                            }
                        }
                        innerEventType = xmlPullParser.next();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.rtsp.getKey())) {
                    // rtsp uses the same three children as http, plus mode, which is mapped
                    // through setTransportFromCode.
                    int innerEventType = xmlPullParser.next();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("rtsp")) {
                        if (innerEventType == XmlPullParser.START_TAG) {
                            if (xmlPullParser.getName().equals(ParamKey.name.getKey())) {
                                streamConfig.setRtspPath(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.sle.getKey())) {
                                streamConfig.setRtspEnabledFromText(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.port.getKey())) {
                                streamConfig.setRtspPort(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.mode.getKey())) {
                                streamConfig.setTransportFromCode(xmlPullParser.nextText());
                            }
                        }
                        innerEventType = xmlPullParser.next();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.mul.getKey())) {
                    // mul children ip, sle and port fill the multicast address, flag and port.
                    int innerEventType = xmlPullParser.next();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("mul")) {
                        if (innerEventType == XmlPullParser.START_TAG) {
                            if (xmlPullParser.getName().equals(ParamKey.ip.getKey())) {
                                streamConfig.setMulticastAddress(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.sle.getKey())) {
                                streamConfig.setMulticastEnabled(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.port.getKey())) {
                                streamConfig.setMulticastPort(xmlPullParser.nextText());
                            }
                        }
                        innerEventType = xmlPullParser.next();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.text0.getKey())) {
                    // A new TextOverlay is created for each text section and added only after the
                    // section's closing tag. Overlays are therefore appended in document order,
                    // even when no child was recognised.
                    int innerEventType = xmlPullParser.next();
                    final TextOverlay textOverlay = new TextOverlay();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("text0")) {
                        parseTextElement(xmlPullParser, innerEventType, textOverlay);
                        innerEventType = xmlPullParser.next();
                    }
                    overlayConfig.addText(textOverlay);

                } else if (xmlPullParser.getName().equals(ParamKey.text1.getKey())) {
                    int innerEventType = xmlPullParser.next();
                    final TextOverlay textOverlay1 = new TextOverlay();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("text1")) {
                        parseTextElement(xmlPullParser, innerEventType, textOverlay1);
                        innerEventType = xmlPullParser.next();
                    }
                    overlayConfig.addText(textOverlay1);

                } else if (xmlPullParser.getName().equals(ParamKey.bmp0.getKey())) {
                    // One ImageOverlay is created per bmp section and appended to the image list
                    // once the section closes. bmp1 and bmp2 below repeat this pattern.
                    int innerEventType = xmlPullParser.next();
                    final ImageOverlay bitmapOverlay = new ImageOverlay();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("bmp0")) {
                        parseBmpElement(xmlPullParser, innerEventType, bitmapOverlay);
                        innerEventType = xmlPullParser.next();
                    }
                    overlayConfig.addImage(bitmapOverlay);

                } else if (xmlPullParser.getName().equals(ParamKey.bmp1.getKey())) {
                    int innerEventType = xmlPullParser.next();
                    final ImageOverlay bitmapOverlay1 = new ImageOverlay();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("bmp1")) {
                        parseBmpElement(xmlPullParser, innerEventType, bitmapOverlay1);
                        innerEventType = xmlPullParser.next();
                    }
                    overlayConfig.addImage(bitmapOverlay1);

                } else if (xmlPullParser.getName().equals(ParamKey.bmp2.getKey())) {
                    int innerEventType = xmlPullParser.next();
                    final ImageOverlay bitmapOverlay2 = new ImageOverlay();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("bmp2")) {
                        parseBmpElement(xmlPullParser, innerEventType, bitmapOverlay2);
                        innerEventType = xmlPullParser.next();
                    }
                    overlayConfig.addImage(bitmapOverlay2);

                } else if (xmlPullParser.getName().equals(ParamKey.rtmp.getKey())) {
                    // rtmp has no object of its own, so the helper writes straight into the shared
                    // streamConfig.
                    int innerEventType = xmlPullParser.next();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("rtmp")) {
                        parseRtmpElement(xmlPullParser, innerEventType, streamConfig);
                        innerEventType = xmlPullParser.next();
                    }

                } else if (xmlPullParser.getName().equals(ParamKey.attr.getKey())) {
                    // image attributes
                    int innerEventType = xmlPullParser.next();
                    // luma, contr, hue and satu are parsed into the left, top, right and bottom of
                    // a Margins value. That value is stored on the settings through
                    // setTextOverlay.
                    final Margins margins = new Margins();
                    while (innerEventType != XmlPullParser.END_TAG
                            || !xmlPullParser.getName().equals("attr")) {
                        if (innerEventType == XmlPullParser.START_TAG) {
                            if (xmlPullParser.getName().equals(ParamKey.luma.getKey())) {
                                margins.parseLeft(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.contr.getKey())) {
                                margins.parseTop(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.hue.getKey())) {
                                margins.parseRight(xmlPullParser.nextText());
                            } else if (xmlPullParser.getName().equals(ParamKey.satu.getKey())) {
                                margins.parseBottom(xmlPullParser.nextText());
                            }
                        }
                        innerEventType = xmlPullParser.next();
                    }
                    settings.setTextOverlay(margins);
                }
            }
            eventType = xmlPullParser.next();
        }
        return settings;
    }

    /**
     * Text-section counterpart of parseBmpElement. size text goes to setRotationFromText and alpha
     * text to setSizeFromText, while color and bg are passed on as codes.
     */
    private void parseTextElement(XmlPullParser xmlPullParser, int eventType, TextOverlay textOverlay)
        throws XmlPullParserException, IOException {
        if (eventType == XmlPullParser.START_TAG) {
            if (xmlPullParser.getName().equals(ParamKey.x.getKey())) {
                textOverlay.setXFromText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.y.getKey())) {
                textOverlay.setYFromText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.size.getKey())) {
                textOverlay.setRotationFromText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.txt.getKey())) {
                textOverlay.setText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.alpha.getKey())) {
                textOverlay.setSizeFromText(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.color.getKey())) {
                textOverlay.setTextColorCode(xmlPullParser.nextText());
            } else if (xmlPullParser.getName().equals(ParamKey.bg.getKey())) {
                textOverlay.setBackgroundColorCode(xmlPullParser.nextText());
            }
        }
    }

    @Override
    public void run() {
        HmLogger.logDebug(TAG, "HTTPTask:GetStreamInfoTask.run");
        try {
            // Any exception, including parser errors and exceptions thrown by the success
            // listener, falls into the catch blocks below. It is then reported through
            // onGetStreamInfoFailed.
            String response = requestCodec();
            // the response carries stream credentials, so its body is not logged
            HmLogger.logDebug(TAG, "http start parseStrXML");
            final Settings2 settings = parseStreamInfo(response);
            ListenerHub.getInstance().onGetStreamInfoSuccess(host, streamType, settings);
        } catch (ApiException2 e) {
            e.printStackTrace();
            // For ApiException2, the owner turns the exception into user-facing text. Every other
            // exception gets the generic unknown_error string.
            String text = owner.getText(e);
            ListenerHub.getInstance().onGetStreamInfoFailed(host, streamType, text);
        } catch (Exception e) {
            e.printStackTrace();
            String text = owner.getService().getResources().getString(R.string.unknown_error);
            ListenerHub.getInstance().onGetStreamInfoFailed(host, streamType, text);
        } finally {
            // Runs after success and after both failure paths, so the owner always learns that
            // this tag is done.
            owner.onTaskFinished(tag);
        }
    }
}
