/*
 * Holds one category's id, name, description and picture. Only id and name can be set after
 * creation.
 */
package com.velrobex.watch.music.model.recom;

import java.io.Serializable;

/**
 * One recommended category (GET /music/getCategorys); Serializable so it can be handed to
 * MusicListActivity in an Intent.
 */
public class RecomModel implements Serializable {

    private long categoryid;
    private String categoryname;
    private String categorydesc;
    private String pic;

    public long getCategoryid() {
        return categoryid;
    }

    /**
     * Id and name have setters, so a caller can build a category by hand for the list screen; desc
     * and pic only come from the reply.
     */
    public void setCategoryid(long categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCategorydesc() {
        return categorydesc;
    }

    public String getPic() {
        return pic;
    }
}
