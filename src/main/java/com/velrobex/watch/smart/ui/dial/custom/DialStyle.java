/*
 * Extends the server dial model with four boolean flags (edit, update, install and small) that UI
 * code can set and read. All of them default to false and have plain getters and setters.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import com.bralelio.net.model.watch.cusdial.CustomDialModel;

public class DialStyle extends CustomDialModel {
    private boolean isEdit;
    private boolean isUpdate;
    private boolean isInstall;
    private boolean isSmall;

    public boolean isSmall() {
        return isSmall;
    }

    public void setSmall(boolean small) {
        isSmall = small;
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }
}
