/*
 * Row object for the TMUSIC table: a nullable id plus a whole Music object. DataConverter turns
 * that Music into JSON text with Gson for the MUSIC column and back again, so the stored text
 * follows whatever fields Music has.
 */
package com.velrobex.watch.music.db.table;

import com.google.gson.Gson;
import com.velrobex.watch.music.model.Music;

import java.io.Serializable;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TMusic implements Serializable{
    
    private static final long serialVersionUID = -1512556399605466662L;
    
    private Long id;
    /**
     * Kept as one object and stored through DataConverter rather than as separate columns.
     */
    private com.velrobex.watch.music.model.Music music;
    
    public TMusic(Long id, com.velrobex.watch.music.model.Music music) {
        this.id = id;
        this.music = music;
    }
    
    public TMusic() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public com.velrobex.watch.music.model.Music getMusic() {
        return music;
    }

    public void setMusic(com.velrobex.watch.music.model.Music music) {
        this.music = music;
    }

    /**
     * Both directions pass null straight through, so a null Music is stored as SQL NULL and read
     * back as null.
     */
    public static class DataConverter implements PropertyConverter<com.velrobex.watch.music.model.Music, String> {
        @Override
        public com.velrobex.watch.music.model.Music convertToEntityProperty(String databaseValue) {
            if (null == databaseValue) {
                return null;
            }
            // A new Gson is built on every call, so the converter holds no state between calls.
            Gson gson = new Gson();
            return gson.fromJson(databaseValue,
                    com.velrobex.watch.music.model.Music.class);
        }

        @Override
        public String convertToDatabaseValue(com.velrobex.watch.music.model.Music entityProperty) {
            if (null == entityProperty) {
                return null;
            }
            Gson gson = new Gson();
            return gson.toJson(entityProperty);
        }
    }
}
