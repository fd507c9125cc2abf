package com.hm.live.ui.adapter;

/**
 * One row of ShowSourceAdapter2: a source shown by its name and picked by its source string.
 */
public class ShowRecord {

    private final String name;
    private final String source;

    public ShowRecord(String name, String source) {
        this.name = name;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }
}
