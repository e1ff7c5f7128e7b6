/*
 * Listens for posted and removed status-bar notifications and broadcasts the ones from authorized
 * apps as NotifyEnty objects inside this app's own package. onCreate builds the MSG table and adds
 * the default SMS app to it, and both listener callbacks pass through handleNotice. There,
 * ongoing, unauthorized and unmapped notifications are dropped, long text is trimmed, a hash is
 * stamped, and the entry is broadcast with the event type as the intent action.
 */
package com.velrobex.watch.smart.service;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.velrobex.watch.smart.notice.MSG;
import com.velrobex.watch.smart.notice.NotifyEnty;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class NoticeService extends NotificationListenerService {

    private MSG msg;
    private Map<String, NotifyEnty> lastMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();

        String messSys = Telephony.Sms.getDefaultSmsPackage(this);
        msg = new MSG();
        // Adds the default SMS app's package to MSG under id 3.
        msg.addAuthName(3, messSys);

        synchronized (lastMap){
            lastMap.clear();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.e("onNotificationPosted: ", "" + sbn.toString());
        // The type string later becomes the broadcast action and is also part of the hash input.
        handleNotice("com.sbn.post", sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.d("onNotificationRemoved: ", "" + sbn.toString());
        handleNotice("com.sbn.remove", sbn);
    }

    private void handleNotice(String type, StatusBarNotification sbn) {
        try {
            String pkName; //包名
            String title;  //标题
            String contentStr = "";//内容
            int uid;
            long postTime;
            Bundle extras = sbn.getNotification().extras;

            // uid holds the notification id, not a user id.
            uid = sbn.getId();
            pkName = sbn.getPackageName();
            title = extras.getString("android.title");
            // The text is read as a CharSequence first; if it is empty, getString is tried, and
            // that can leave contentStr null.
            Object contentObject = extras.getCharSequence("android.text");
            if (contentObject != null && contentObject instanceof CharSequence) {
                CharSequence s = (CharSequence) contentObject;
                CharSequence des = s.subSequence(0, s.length());
                if (des != null) {
                    contentStr = des.toString();
                }
            }
            try {
                if (TextUtils.isEmpty(contentStr)) {
                    contentStr = extras.getString("android.text");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            postTime = sbn.getPostTime();

            // Ongoing notifications and packages that MSG does not authorize are dropped before
            // any logging.
            if (sbn.isOngoing() || !contains(pkName)) {
                return;
            }


            String desc = "id==" + uid + "\n";
            desc += "包名==" + pkName + "\n";
            desc += "标题==" + title + "\n";
            desc += "内容==" + contentStr + "\n";
            desc += "time==" + postTime + "\n";
            desc += "tag==" + sbn.getTag() + "\n";
            desc += "isOngoing==" + sbn.isOngoing() + "\n";

            Log.d(type + "=通知: ", desc);

            int appType = msg.getAPPID(pkName);
            // -1 means the package has no app id, so no entry is sent.
            if (appType == -1) return;

            NotifyEnty enty = new NotifyEnty();
            enty.setUid(uid);
            enty.setAppid(appType);
            enty.setPkName(pkName);
            enty.setTitle(title);
            // Text longer than 100 characters becomes its first 100 characters, then "...", then
            // its last 5 characters; for example, a 150-character text becomes 108 characters.
            if (contentStr != null && contentStr.length() > 100) {
                contentStr = contentStr.substring(0, 100) + "..." + contentStr.substring(contentStr.length() - 5);
            }
            enty.setText(contentStr);
            enty.setTime(postTime);
            enty.setTimeStr(formatTime(postTime));
            // Because the event type is part of the hash input, the post and the removal of the
            // same notification hash differently.
            String hasstr = uid + pkName + contentStr + appType + type;
            enty.setHasCode(makeSHA1Hash(hasstr));

            sendBroadReceiver(type, enty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListenerDisconnected() {
        // requestRebind exists only from API 24, so older systems do not ask to be rebound.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            requestRebind(new ComponentName(this, NoticeService.class));
        }
    }

    private void sendBroadReceiver(String type, NotifyEnty sbn) {
        Intent broad = new Intent(type);
        // Setting the package limits delivery to receivers in this app.
        broad.setPackage(getPackageName());
        broad.putExtra("sbn", sbn);
        sendBroadcast(broad);
    }


    public boolean contains(String pkName) {
        return msg.isAuth(pkName);
    }

    public int makeSHA1Hash(String input) {
        try {
            // The SHA-1 digest of the UTF-8 input becomes 40 lowercase hex digits, which are
            // folded by String.hashCode into an int; on any exception the result is -1.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();
            byte[] buffer = input.getBytes("UTF-8");
            md.update(buffer);
            byte[] digest = md.digest();

            String hexStr = "";
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits so that the leading one can be cut; for
                // example, 0x0a becomes "10a" and then "0a".
                hexStr += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
            }
            return hexStr.hashCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    private String formatTime(long time) {
        // Uses the device's default time zone and joins date and time with "T", giving the form
        // yyyyMMddTHHmmss.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
        return format.format(time).replace(" ", "T");
    }

}
