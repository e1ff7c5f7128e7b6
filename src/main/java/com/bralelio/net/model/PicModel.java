/*
 * Holds one read-only picture address; this class has no setter for it.
 */
package com.bralelio.net.model;

import java.io.Serializable;

/**
 * Reply to an image upload: the address of the stored picture.
 */
public class PicModel implements Serializable {

    private String picurl;

    public String getPicurl() {
        return picurl;
    }
}
