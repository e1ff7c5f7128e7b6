/*
 * A mutable bean with a getter and a setter for each field and no checks, so any field stays null
 * or 0 until it is set.
 */
package com.bralelio.net.download;

/**
 * One file download: the url, the folder and file name to write, and what the download found.
 */
public class DownLoadinfo {

    private String url;
    private String folderPath;
    private String fileName;
    /**
     * Kept apart from folderPath and fileName; this class never joins them.
     */
    private String filePath;
    /**
     * A long, so sizes beyond 2 GB fit.
     */
    private long contentLength;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
