/*
 * Plain holder for one spare part's name and the strings set through setCP and setSP; every field
 * starts empty rather than null.
 */
package com.meldemex.ambsertechnologies.model;

public class spareItem {

    private String mName = "";
    private String mCP = "";
    private String mSP = "";

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setCP(String mCP) {
        this.mCP = mCP;
    }

    public String getSP() {
        return mSP;
    }

    public void setSP(String mSP) {
        this.mSP = mSP;
    }
}
