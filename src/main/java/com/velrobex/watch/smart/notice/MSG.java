/*
 * Sorts notification source package names into four categories with integer codes, so a message
 * can be tagged by the kind of app that sent it. Each category list starts from its built-in array
 * and can grow at runtime through addAuthName. getAPPID checks the categories in a fixed order and
 * falls back to OTHER_CODE.
 */
package com.velrobex.watch.smart.notice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MSG {
    public static final int WX_CODE = 0x01;
    public static final int QQ_CODE = 0x02;
    public static final int SMS_CODE = 0x03;
    public static final int OTHER_CODE = 0x04;
    /**
     * These arrays only seed the lists in the constructor. Changing them after construction does
     * not affect lookups.
     */
    public String[] WX_ARR = new String[]{"com.tencent.mm", "com.example.android.wearable.wear.wearnotifications",};
    public String[] QQ_ARR = new String[]{"com.tencent.mobileqq"};
    public String[] SMS_ARR = new String[]{"com.android.mms", "com.hihonor.mms", "com.google.android.apps.messaging"};
    public String[] OTHER_ARR = new String[]{"com.android.server.telecom", "com.huawei.contacts", "com.android.contacts", "com.samsung.android.dialer", "com.google.android.dialer"};
    private List<String> WX = new ArrayList<>();
    private List<String> QQ = new ArrayList<>();
    private List<String> SMS = new ArrayList<>();
    private List<String> OTHER = new ArrayList<>();

    private List<String> ALL = new ArrayList<>();

    public MSG() {
        WX.addAll(Arrays.asList(WX_ARR));
        QQ.addAll(Arrays.asList(QQ_ARR));
        SMS.addAll(Arrays.asList(SMS_ARR));
        OTHER.addAll(Arrays.asList(OTHER_ARR));

    }


    /**
     * An appid outside the four codes is ignored. Adding the same name twice stores it twice,
     * which does not change contains. Adding to OTHER has no effect on getAPPID, because
     * OTHER_CODE is already the fallback.
     */
    public void addAuthName(int appid, String pkname) {
        if (appid == WX_CODE) {
            WX.add(pkname);
            return;
        }
        if (appid == QQ_CODE) {
            QQ.add(pkname);
            return;
        }
        if (appid == SMS_CODE) {
            SMS.add(pkname);
            return;
        }
        if (appid == OTHER_CODE) {
            OTHER.add(pkname);
            return;
        }
    }

    /**
     * Returns true for every name; the category lists are not consulted.
     */
    public boolean isAuth(String pkname) {
        return true;
    }

    /**
     * Checks WX, then QQ, then SMS, so a name in two lists gets the earlier code. Any name found
     * in none of them, null included, gets OTHER_CODE (0x04).
     */
    public int getAPPID(String pkname) {
        if (WX.contains(pkname)) {
            return WX_CODE;
        }
        if (QQ.contains(pkname)) {
            return QQ_CODE;
        }
        if (SMS.contains(pkname)) {
            return SMS_CODE;
        }
        return OTHER_CODE;
    }

}
