/*
 * Rewrites app resource ids inside raw resource bytes in place, choosing the rewrite by entry
 * name. Binary XML entries go through AXmlResourceParser, whose token walk does the rewriting, and
 * resources.arsc goes through ARSCDecoder. Both get the same IResIdMapper, which decides which
 * names are touched and what each id becomes.
 */
package com.volcengine.zeus.res.modify;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class ResReplaceUtils {

    /**
     * Narrows the delegate stream's byte count to int, so counts past Integer.MAX_VALUE would
     * wrap.
     */
    static int getCount(ExtDataInput extDataInput) {
        return (int) extDataInput.mDelegate.getInputStream().getByteCount();
    }

    /**
     * Little-endian packing, matching the on-disk byte order, e.g. 0x7F100000 becomes {0x00, 0x00,
     * 0x10, 0x7F}.
     */
    static byte[] intToByteArray(int a) {
        return new byte[]{
                (byte) ((a >> 0) & 0xFF),
                (byte) ((a >> 8) & 0xFF),
                (byte) ((a >> 16) & 0xFF),
                (byte) ((a >> 24) & 0xFF)
        };
    }

    static void modifyXml(byte[] value, IResIdMapper resIdMapper) throws IOException {
        // The parser needs the array itself as well as a stream over it, since it patches ids
        // straight into value.
        AXmlResourceParser axmlParser = new AXmlResourceParser(value, resIdMapper);
        axmlParser.setInput(new ByteArrayInputStream(value));
        // the parser rewrites resource ids while walking the tokens
        while (axmlParser.nextToken() != axmlParser.END_DOCUMENT) {
        }
    }

    /**
     * Each attribute occupies 5 ints (20 bytes).
     * AttributeNamespace=0
     * AttributeName=1 Resource ID
     */
    public static void reorderAttributeForNode(int offset, byte[] body, int[] AttrBody, int attrCountForNode, HashMap<Integer, Integer> mapper) {
        // Stays -1 when no attribute id is in mapper, and then keys is empty and nothing is
        // written back.
        int baseOffset = -1;

        HashMap<Integer, byte[]> body_origin = new HashMap<>();
        HashMap<Integer, Integer> replace = new HashMap<>();

        for (int i = 0; i < attrCountForNode; i++) {
            int resourceID = AttrBody[i * 5 + 1];
            if (mapper.containsKey(resourceID)) {
                if (baseOffset == -1) {
                    baseOffset = i;
                }
                //origin
                int attributeOffset = offset + i * 5 * 4;
                body_origin.put(i, Arrays.copyOfRange(body, attributeOffset, attributeOffset + 20));
                //replace
                replace.put(mapper.get(resourceID), i);
            }
        }
        //replace
        ArrayList<Integer> keys = new ArrayList<>(replace.keySet());
        // Writing records in ascending mapped order lays out the matched attributes sorted by
        // their new ids.
        Collections.sort(keys);
        int loop = 0;
        for (Integer key : keys) {
            int live_id = replace.get(key);
            byte[] data = body_origin.get(live_id);
            // Records are written one after another from the first matched slot, e.g. matches at 2
            // and 3 refill slots 2 and 3 in sorted order.
            int replaceOffset = offset + 4 * 5 * (baseOffset + loop);
            System.arraycopy(data, 0, body, replaceOffset, data.length);
            loop++;
        }
    }

    static int replaceResId(final byte[] body, final int res_id, final int offset, final IResIdMapper resIdMapper) {
        int id = res_id;
        // Only ids of at least 0x7F000000 are mapped; framework ids such as 0x01xxxxxx and
        // negative ints are left as they are.
        if (id >= 0x7F000000) {
            id = resIdMapper.mapId(id);
            byte[] bytes = intToByteArray(id);
            body[offset] = bytes[0];
            body[offset + 1] = bytes[1];
            body[offset + 2] = bytes[2];
            body[offset + 3] = bytes[3];
        }
        // Returns the mapped id, or the input unchanged when it was below the threshold.
        return id;
    }

    static void replaceResId(String name, byte[] value, IResIdMapper resIdMapper) throws Throwable {
        // Empty names and names rejected by needModify leave value untouched.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (!resIdMapper.needModify(name)) {
            return;
        }

        if (name.equals("AndroidManifest.xml")) {
            modifyXml(value, resIdMapper);
            return;
        }

        // && binds tighter than ||, so this matches res/ paths ending in .xml; any other name
        // falls through unchanged.
        if (name.endsWith(".xml") && name.startsWith("res/") || TextUtils.equals(name, "AndroidManifest.xml")) {
            modifyXml(value, resIdMapper);
        } else if (name.equals("resources.arsc")) {
            new ARSCDecoder(value, resIdMapper).readTableHeader();
        }
    }
}
