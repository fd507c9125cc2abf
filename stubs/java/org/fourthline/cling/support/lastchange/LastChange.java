// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): collects changed state variables per instance until they are fired as one event.
package org.fourthline.cling.support.lastchange;

import java.util.LinkedHashMap;
import java.util.Map;

public class LastChange {
    private final LastChangeParser parser;
    private final Map<String, Map<String, String>> pending = new LinkedHashMap<>();

    public LastChange(LastChangeParser parser) {
        this.parser = parser;
    }

    public LastChangeParser getParser() {
        return parser;
    }

    public synchronized void setEventedValue(String instanceId, String name, String value) {
        Map<String, String> values = pending.get(instanceId);
        if (values == null) {
            values = new LinkedHashMap<>();
            pending.put(instanceId, values);
        }
        values.put(name, value);
    }

    /** Returns the changes collected since the last call and forgets them. */
    public synchronized Map<String, Map<String, String>> fire() {
        Map<String, Map<String, String>> out = new LinkedHashMap<>(pending);
        pending.clear();
        return out;
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder("<Event xmlns=\"").append(parser.getNamespace()).append("\">");
        for (Map.Entry<String, Map<String, String>> e : pending.entrySet()) {
            sb.append("<InstanceID val=\"").append(e.getKey()).append("\">");
            for (Map.Entry<String, String> v : e.getValue().entrySet()) {
                sb.append('<').append(v.getKey()).append(" val=\"").append(v.getValue()).append("\"/>");
            }
            sb.append("</InstanceID>");
        }
        return sb.append("</Event>").toString();
    }
}
