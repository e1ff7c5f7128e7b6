/*
 * Holds the shared API host and web-page URL templates that the endpoint constant classes inherit,
 * plus a helper that fills a legal-page template's single %s with a language path segment and
 * appends the customer number.
 */
package com.bralelio.net.api;

import java.util.Locale;

public abstract class HostApi {
    public static final String HOST = "https://api.vendor.example";
    public static final String PRIVACY_URL = "http://www.vendor.example/html%s/privacy_policy.html?customerno=";
    public static final String USERSERVER_URL = "http://www.vendor.example/html%s/user_service.html?customerno=";//用户服务协议
    public static final String DISCLAIMER_URL = "http://www.vendor.example/html%s/disclaimer.html?customerno=";//用户服免责声明

    /**
     * The help-page templates take their values in %s order: the language first, then the customer
     * number where a second %s appears.
     */
    public static final String CLS_Q1_H1 = "https://www.vendor.example/html/common/help/find_device.html?language=%s";
    public static final String CLS_Q1_H2 = "https://www.vendor.example/html/common/help/connect_device.html?language=%s";
    //重新开始添加设备页面
    public static final String CLS_Q1_H3 = "https://www.vendor.example/html/common/help/reconnect_device.html?language=%s&customerno=%s";
    //无法连接页面
    public static final String CLS_Q1_H4 = "https://www.vendor.example/html/common/help/connect_error.html?language=%s&customerno=%s&type=android";
    //联系客服页面
    public static final String CLS_WX_H = "https://www.vendor.example/html/common/help/contact_service.html?language=%s&customerno=%s";

    /**
     * Expects a template with exactly one %s, such as PRIVACY_URL. For example, an English locale
     * with appid "A1" and DISCLAIMER_URL gives ".../html/en/disclaimer.html?customerno=A1".
     */
    public static String formatPrivacyUrl(String olUrl, Locale locale, String appid) {
        String lang = "";
        if (!locale.getLanguage().equals("zh")) {
            lang = "/en";
        }
        String url = String.format(olUrl, lang) + appid;
        return url;
    }
}
