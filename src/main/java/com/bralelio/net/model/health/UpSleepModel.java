/*
 * Wraps the sleep items in a list field for upload.
 */
package com.bralelio.net.model.health;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for a sleep upload: the sleep items read from the watch.
 */
public class UpSleepModel implements Serializable {

    private List<SleepItem> list;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in the
     * upload.
     */
    public UpSleepModel(List<SleepItem> list) {
        this.list = list;
    }
}
