/*
 * A serializable holder for a code and an image URL, with plain getters and setters.
 */
package com.valriria.ethnioquiz.model.entities;

import java.io.Serializable;

public class Person implements Serializable {


    private String code;
    private String mImageUrl;



    public String getImageUrl() { return mImageUrl; }
    public void setImageUrl(String image) {
        mImageUrl = image;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
