/*
 * Carries the completion page's text and destinations as one Serializable value, so it can travel
 * in a route's extras under "params".
 */
package com.velrobex.watch.mine.params;

import java.io.Serializable;

/**
 * What the completion page shows (a title and two sub lines), the page it opens on close and the
 * "url" it hands that page.
 */
public class CompletaParams implements Serializable {

    /**
     * Every field starts null. SetPwdInputActivity sets only title and toUrl, so the sub lines and
     * finishUrl stay null there.
     */
    private String title;
    private String subTitle1;
    private String subTitle2;
    /**
     * SetPwdInputActivity fills this from its own "url" extra, which is null when that extra is
     * absent.
     */
    private String toUrl;
    private String finishUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

    public String getFinishUrl() {
        return finishUrl;
    }

    public void setFinishUrl(String finishUrl) {
        this.finishUrl = finishUrl;
    }
}
