/*
 * Turns numeric status codes into localized Android string resources. When
 * AppConfig.useLinkErrorMessages is set, codes go to a separate link-error table that returns null
 * for unknown codes, and the reason text is ignored. Otherwise a SIP-style table is used. Codes
 * without their own message get a generic text carrying the code with "200" in front.
 */
package app.errors;

import android.content.Context;

import com.hm.live.R;

import app.config2.AppConfig;

public class SipErrorMessages {



    /**
     * Concatenates, so 404 becomes "200404" and 200 becomes "200200".
     */
    private static String prefixedCode(int code) {
        return "200" + code;
    }


    public static String getErrorMessage(Context context, int code, String reason) {

        if (AppConfig.useLinkErrorMessages) {
            return getLinkErrorMessage(context, code);
        }

        switch (code) {
            case 200:

                // For code 200 the reason text picks the message, compared without regard to case.
                // The literal is the receiver, so a null reason simply matches none of them.
                if ("peer url invalid".equalsIgnoreCase(reason)) {
                    return context.getString(R.string.vsip_error_peer_url_invalid);
                }
                else if ("ok".equalsIgnoreCase(reason)) {
                    return context.getString(R.string.vsip_error_200);
                }
                else if ("NO STREAM".equalsIgnoreCase(reason)) {
                    return context.getString(R.string.vsip_error_no_stream);
                }


                // A code 200 with any other reason gets the generic unknown-code text, shown as
                // "200200".
                return context.getString(R.string.unknown_error_code, prefixedCode(code));


            // All three authentication-related codes share one message.
            case 401:
            case 403:
            case 407:

                return context.getString(R.string.vsip_error_401_403);

            case 402:
                return context.getString(R.string.vsip_error_402);

            case 404:
                return context.getString(R.string.vsip_error_404);

            case 408:
                return context.getString(R.string.vsip_error_408);

            case 409:
                return context.getString(R.string.vsip_error_409);

            case 410:
                return context.getString(R.string.vsip_error_410);

            case 502:
                // 502, 603 and 488 share the server-unknown message, each with its prefixed code
                // filled in.
                return context.getString(R.string.vsip_error_server_unknow, prefixedCode(code));
            case 503:
                return context.getString(R.string.vsip_error_503);

            case 603:
                return context.getString(R.string.vsip_error_server_unknow, prefixedCode(code));

            case 486:
                return context.getString(R.string.vsip_error_486);
            case 487:
                return context.getString(R.string.vsip_error_487);

            case 488:
                return context.getString(R.string.vsip_error_server_unknow, prefixedCode(code));


            default:
                return context.getString(R.string.unknown_error_code, prefixedCode(code));
        }
    }

    /**
     * Groups related link codes onto shared messages. For example, 5001, 5002, 5003 and 5005 all
     * map to the 5001 text, while 5004 has its own.
     */
    public static String getLinkErrorMessage(Context context, int code) {

        switch (code) {

            case 5000:
                return context.getString(R.string.r4_link_error_5000);

            case 5001:
            case 5002:
            case 5003:
            case 5005:
                return context.getString(R.string.r4_link_error_5001);

            case 5004:
                return context.getString(R.string.r4_link_error_5004);


            case 5011:
            case 5012:
            case 5013:
            case 5015:
                return context.getString(R.string.r4_link_error_5011);

            case 5021:
                return context.getString(R.string.r4_link_error_5021);

            case 5022:
                return context.getString(R.string.r4_link_error_5022);

            case 5023:
                return context.getString(R.string.r4_link_error_5023);

            case 5024:
                return context.getString(R.string.r4_link_error_5024);


            case 5050:
                return context.getString(R.string.r4_link_error_5050);

            case 5051:
                return context.getString(R.string.r4_link_error_5051);

            case 5052:
                return context.getString(R.string.r4_link_error_5052);

            case 5053:
                return context.getString(R.string.r4_link_error_5053);


            default:
                // Unlisted codes return null, and getErrorMessage passes that null on to its
                // caller when the link flag is set.
                return null;
        }


    }
}
