/*
 * Read-only day of a life index; level stays text, so it must be parsed before numeric comparison,
 * e.g. "10" sorts before "2" as text.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * One day of a life index: date, level number as text, category and advice.
 */
public class LiviList implements Serializable {

    private String date;
    private String level;
    private String category;
    private String text;

    public String getDate() {
        return date;
    }

    public String getLevel() {
        return level;
    }

    public String getCategory() {
        return category;
    }

    public String getText() {
        return text;
    }
}
