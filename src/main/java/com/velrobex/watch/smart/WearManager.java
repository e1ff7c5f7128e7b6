/*
 * Holds one lazily created instance that owns the wear client, and the static methods reach that
 * client through api(). init must run with a context before the client is used. Watch model checks
 * pass the current device id to WBuild, and user profile data is turned into JSON for the client.
 * A static list of devices bound on the server is refreshed by a request and searched by MAC
 * address.
 */
package com.velrobex.watch.smart;

import android.content.Context;

import com.google.gson.Gson;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.IWearClient;
import com.velrobex.watch.smart.client.WearClient;
import com.velrobex.watch.smart.client.iml.ICallIml;
import com.velrobex.watch.smart.model.user.UserData;
import com.velrobex.watch.smart.server.request.ICall;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

public final class WearManager {
    private static WearManager instance;
    private IWearClient client;
    private static List<BindDevice> bindDevices = new ArrayList<>();

    /**
     * Checks once without the lock and again inside it, so the lock is taken only while no
     * instance exists yet.
     */
    public static WearManager api() {
        if (instance == null) {
            synchronized (WearManager.class) {
                if (instance == null) {
                    instance = new WearManager();
                }
            }
        }
        return instance;
    }

    private WearManager() {
        client = new WearClient();
    }

    public static void init(Context context) {
        api().client.init(context);
    }

    public static IWearClient wz() {
        return api().client;
    }

    public static boolean isW3Watch() {
        WearDevice device = api().client.getWearDevice();
        if (device != null) {
            return WBuild.isW3Watch(device.getDeviceId());
        }
        return false;
    }

    /**
     * Three-state form of isW3Watch: null when no device is known, so callers can tell "no device"
     * from "a device that is not a W3".
     */
    public static Boolean isW3AnNuWatch() {
        WearDevice device = api().client.getWearDevice();
        if (device != null) {
            return WBuild.isW3Watch(device.getDeviceId());
        }
        return null;
    }


    public static boolean isW4Watch() {
        WearDevice device = api().client.getWearDevice();
        if (device != null) {
            return WBuild.isW4Watch(device.getDeviceId());
        }
        return false;
    }

    public static boolean isW5Watch() {
        WearDevice device = api().client.getWearDevice();
        if (device != null) {
            return WBuild.isW5Watch(device.getDeviceId());
        }
        return false;
    }

    /**
     * A null info fails at once: the callback, if given, gets code 0 and "fail", and the caller
     * gets an ICallIml wrapping null instead of a client call. The hour type is always 0. Height
     * and weight are cast to int, so 70.9 becomes 70.
     */
    public static ICall syncUserData(UserInfo info, OnLeSendCallBack callBack) {
        if (info == null) {
            if (callBack != null) {
                callBack.onLeFailure(0, "fail");
            }
            return new ICallIml(null);
        }
        UserData userData = new UserData();
        userData.setAge(info.getAge());
        userData.setFatBurTime(info.getTimetarget());
        userData.setGender(info.getGender());
        userData.setSteps(info.getSteptarget());
        userData.setHourType(0);
        userData.setHeight((int) info.getHeight());
        userData.setWeight((int) info.getWeight());
        userData.setStand(info.getStandtimes());
        String json = new Gson().toJson(userData);
        return WearManager.api().client.syncUserData(json, callBack);
    }

    /**
     * Runs asynchronously. The list is replaced only when the request succeeds and is left as it
     * was on failure, so until a first success matchesDevice sees an empty list and returns false.
     */
    public static void getServerBindDevice() {
        NineSDK.watch().getBindDeviceList(new OnRequestCallBack<List<BindDevice>>() {
            @Override
            public void onSuccess(List<BindDevice> res) {
                bindDevices.clear();
                bindDevices.addAll(res);
            }

            @Override
            public void onFailed(int code, Throwable throwable) {

            }
        });
    }

    /**
     * Compares each stored MAC exactly, case included, with the given one, and stops at the first
     * match.
     */
    public static boolean matchesDevice(String mac) {
        for (BindDevice device :
                bindDevices) {
            if (device.getMac().equals(mac)) {
                return true;
            }
        }
        return false;
    }
}
