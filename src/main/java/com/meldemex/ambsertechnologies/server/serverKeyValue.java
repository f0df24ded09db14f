package com.meldemex.ambsertechnologies.server;

/**
 * One name/value pair of a form POST sent by serverThread.
 */
public class serverKeyValue {

    private String mName;
    private String mValue;

    public serverKeyValue(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
