/*
 * Plain holder for one product category's id and name; both start as empty strings, so the getters
 * return null only if a setter was given null.
 */
package com.meldemex.ambsertechnologies.model;

public class categoryOfProductItem {

    private String mId = "";
    private String mName = "";

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }
}
