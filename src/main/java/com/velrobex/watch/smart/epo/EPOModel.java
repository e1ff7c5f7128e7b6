/*
 * Plain holder pairing a name with a local file path; both fields stay null until their setters
 * run, and neither value is checked.
 */
package com.velrobex.watch.smart.epo;

/**
 * One downloaded EPO (satellite almanac) file to send to the watch: its name and local path.
 */
public class EPOModel {
    private String name;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
