/*
 * Pulls stored health records from the connected watch one request at a time and gathers them into
 * a single HistoryAllData. synDataByTypeDay expands the requested type codes across the day range
 * into a queue of TypeItem entries. getAllHistory then takes the head of that queue and picks the
 * sport, sleep or generic history request by type code. On each reply it removes the head and
 * calls itself for the next entry. The result lists, the progress counter and the isSyncing flag
 * are shared by every step of a run and reset at its start; a failure ends the run and clears
 * isSyncing, which isExecuted reports.
 */
package com.velrobex.watch.smart.server.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.data.HistoryData;
import com.velrobex.watch.smart.model.data.SportData;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.velrobex.watch.smart.net.HistoryPostUtil;
import com.velrobex.watch.smart.utils.HistoryParse;
import com.velrobex.watch.smart.utils.SleepUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.SleepItem;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DataSyncCall extends WearCall {
    /**
     * Result lists filled as replies arrive. They are cleared at the start of each
     * synDataByTypeDay run and attached to historyAllData when the queue empties.
     */
    private List<HistoryData> historyDatas = new ArrayList<>();
    private List<SportData> sportDatas = new ArrayList<>();
    private List<SleepItem> sleepItems = new ArrayList<>();

    private OnSyncDataCallBack syncDataCallBack;
    /**
     * Queue size for the current run, set once the queue is built, and used as the max in every
     * progress report.
     */
    private AtomicInteger syncCount = new AtomicInteger(1);
    /**
     * Count of finished requests. A step reports index + 1 but stores it only when more items
     * remain.
     */
    private AtomicInteger progress = new AtomicInteger(0);
    /**
     * Written from reply callbacks and read by isExecuted. It is true from queue setup until the
     * last reply, a failure or cancel.
     */
    private volatile boolean isSyncing = false;
    /**
     * A fresh instance is made per run; its three lists are set when the queue empties.
     */
    private HistoryAllData historyAllData;

    public DataSyncCall() {
    }

    /**
     * This listener is kept across runs and notified alongside the per-call callBack on success,
     * progress and failure.
     */
    public void setSyncDataCallBack(OnSyncDataCallBack syncDataCallBack) {
        this.syncDataCallBack = syncDataCallBack;
    }


    /**
     * Sync the data of the given types for each day from startDay to endDay.
     */
    public ICall synDataByTypeDay(int[] types, int startDay, int endDay, OnSyncDataCallBack callBack) {
        // The device is read once here to decide whether sleep items must be dropped from the
        // queue.
        WearDevice wearDevice = WearKitAPI.wz().getWearDevice();
        // A run still marked as syncing is cancelled before the shared lists and counters are
        // reset.
        if (isExecuted()) {
            cancel();
        }
        historyAllData = new HistoryAllData();
        progress.set(0);
        historyDatas.clear();
        sportDatas.clear();
        sleepItems.clear();
        List<TypeItem> itemTypes = new ArrayList<>();
        int count = types.length;
        int index = -1;
        // Items are grouped by type, then by day: types {0,5} with days 0..2 give
        // (0,0),(0,1),(0,2),(5,0),(5,1),(5,2), so syncCount becomes 6.
        for (int t = 0; t < count; t++) {
            int type = types[t];
            for (int i = startDay; i <= endDay; i++) {
                itemTypes.add(new TypeItem(type, i));
                // Marks that type code 124 was requested for a watch accepted by WBuild.isW3Watch;
                // index serves only as that marker.
                if (wearDevice != null && WBuild.isW3Watch(wearDevice.getDeviceId()) && type == 124) {
                    index = t;
                }
            }
        }
        if (index != -1) {
            // Those watches get no sleep requests: types {0,124} with days 0..1 give four items,
            // and removing two leaves (0,0),(0,1).
            itemTypes.removeIf(item -> item.getType() == 124);
        }
        // The progress max counts the queue after any removal.
        syncCount.set(itemTypes.size());
        isSyncing = true;
        // When disconnected, onFailed(-1, "disconnect") goes to callBack only, and
        // syncDataCallBack is not told.
        if (!WearKitAPI.wz().isConnected()) {
            if (callBack != null) {
                callBack.onFailed(-1, "disconnect");
            }
            return this;
        }
        if (callBack != null) {
            callBack.onSyncing(WearKitAPI.wz().getWearDevice());
        }
        // If itemTypes is empty here, getAllHistory delivers an empty HistoryAllData right away.
        return getAllHistory(itemTypes, new OnLeSendCallBack<HistoryAllData>() {
            @Override
            public void onChanged(int state) {

            }

            @Override
            public void onLeResponse(LeResponse<HistoryAllData> response) {
                // The FINIFH_DATAS command is sent with no payload and no callback before either
                // listener hears of success.
                send2AE3Message(CMD.FINIFH_DATAS, null, null);
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
                if (syncDataCallBack != null) {
                    syncDataCallBack.onSuccess(response);
                }
            }

            @Override
            public void onLeProgress(long max, long progress, long type) {
                if (callBack != null) {
                    callBack.onProgress(type, max, progress);
                }
                if (syncDataCallBack != null) {
                    syncDataCallBack.onProgress(type, max, progress);
                }
            }

            @Override
            public void onLeFailure(int errorcode, String error) {
                if (callBack != null) {
                    callBack.onFailed(errorcode, error);
                }

                if (syncDataCallBack != null) {
                    syncDataCallBack.onFailed(errorcode, error);
                }
            }
        });

    }


    @Override
    public byte[] getOrder() {
        return WearCode.HISTORY;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing isSyncing makes isExecuted return false, so a later synDataByTypeDay does not
        // cancel this call again.
        isSyncing = false;
    }

    /**
     * Starts the request for the head of itemTypes. The reply handler removes that head and
     * recurses, so the list is consumed in order with one request outstanding at a time. It
     * returns the ICall of the request started by this invocation.
     */
    private synchronized ICall getAllHistory(final List<TypeItem> itemTypes, final OnLeSendCallBack<HistoryAllData> callBack) {
        if (itemTypes.isEmpty()) {
            isSyncing = false;
            historyAllData.setHistoryDatas(historyDatas);
            historyAllData.setSportData(sportDatas);
            historyAllData.setSleepItems(sleepItems);
            LeResponse<HistoryAllData> emptyResponse = new LeResponse<>();
            emptyResponse.setBody(historyAllData);
            emptyResponse.setMessage("OK");
            if (callBack != null) {
                callBack.onLeResponse(emptyResponse);
            }
            return this;
        }
        TypeItem typeItem = itemTypes.get(0);
        LeResponse<HistoryAllData> leResponse = new LeResponse<>();
        // Type 123 always goes through getSportDatas, whatever the watch.
        if (typeItem.getType() == 123) {
            return getSportDatas(typeItem.getDay(), new OnDataCallBack<SportData>(callBack) {
                @Override
                public void onLeResponse(LeResponse<SportData> response) {
                    SportData sportData = response.getBody();
                    // Each sport record is posted through HistoryPostUtil as it arrives, before it
                    // joins the batch.
                    HistoryPostUtil.postSportRecord(sportData);
                    sportDatas.add(sportData);
                    int index = progress.get();
                    int size = syncCount.get();
                    postCallBack(callBack, callBack -> {
                        // With syncCount 6 and progress 0, the first reply reports (6, 1, 123).
                        callBack.onLeProgress(size, index + 1, typeItem.getType());
                    });
                    // The head is removed only after its reply, so the item being fetched stays at
                    // index 0 while its request is pending.
                    itemTypes.remove(0);
                    if (itemTypes.size() <= 0) {
                        isSyncing = false;
                        historyAllData.setHistoryDatas(historyDatas);
                        historyAllData.setSportData(sportDatas);
                        historyAllData.setSleepItems(sleepItems);
                        leResponse.setBody(historyAllData);
                        leResponse.setCode(response.getCode());
                        leResponse.setMessage("OK");
                        if (callBack != null) {
                            callBack.onLeResponse(leResponse);
                        }
                    } else {
                        // Progress advances only when another request follows; the final step
                        // reports size but never stores it.
                        progress.set(index + 1);
                        getAllHistory(itemTypes, callBack);
                    }
                }

                @Override
                public void onLeFailure(int errorcode, String error) {
                    isSyncing = false;
                    super.onLeFailure(errorcode, error);
                }
            });
        }
        WearDevice wearDevice = WearKitAPI.wz().getWearDevice();
        if (wearDevice != null) {
            // Sleep reaches this branch only for watches outside WBuild.isW3Watch, because
            // synDataByTypeDay drops it for those watches. With no device, type 124 falls through
            // to getHistory through typeMap.
            if (!WBuild.isW3Watch(wearDevice.getDeviceId()) && typeItem.getType() == 124) {
                return getSleepDatas(typeItem.getDay(), new OnDataCallBack<List<SleepItem>>(callBack) {
                    @Override
                    public void onLeResponse(LeResponse<List<SleepItem>> response) {
                        // Upload the synced sleep data
                        NineSDK.health().postSleepDatas(response.getBody(), null);
                        // getSleepDatas always sets a list as the body, even an empty one.
                        sleepItems.addAll(response.getBody());
                        int index = progress.get();
                        int size = syncCount.get();
                        postCallBack(callBack, callBack -> {
                            callBack.onLeProgress(size, index + 1, typeItem.getType());
                        });
                        itemTypes.remove(0);
                        if (itemTypes.size() <= 0) {
                            isSyncing = false;
                            historyAllData.setHistoryDatas(historyDatas);
                            historyAllData.setSportData(sportDatas);
                            historyAllData.setSleepItems(sleepItems);
                            leResponse.setBody(historyAllData);
                            leResponse.setCode(response.getCode());
                            leResponse.setMessage("OK");
                            if (callBack != null) {
                                callBack.onLeResponse(leResponse);
                            }
                        } else {
                            progress.set(index + 1);
                            getAllHistory(itemTypes, callBack);
                        }
                    }

                    @Override
                    public void onLeFailure(int errorcode, String error) {
                        isSyncing = false;
                        super.onLeFailure(errorcode, error);
                    }
                });
            }
        }
        // All remaining codes, 0 to 7 in typeMap, go through the generic history request.
        return getHistory(typeItem.getType(), typeItem.getDay(), new OnDataCallBack<HistoryData>(callBack) {
            @Override
            public void onLeResponse(LeResponse<HistoryData> response) {
                HistoryData historyData = response.getBody();
                HistoryPostUtil.postHistory(historyData);
                historyDatas.add(historyData);
                historyAllData.setHistoryDatas(historyDatas);
                int index = progress.get();
                int size = syncCount.get();
                if (callBack != null) {
                    // Unlike the sport and sleep paths, progress here is called directly rather
                    // than through postCallBack.
                    callBack.onLeProgress(size, index + 1, typeItem.getType());
                }
                itemTypes.remove(0);
                if (itemTypes.size() <= 0) {
                    isSyncing = false;
                    historyAllData.setHistoryDatas(historyDatas);
                    historyAllData.setSportData(sportDatas);
                    historyAllData.setSleepItems(sleepItems);
                    leResponse.setBody(historyAllData);
                    leResponse.setCode(response.getCode());
                    leResponse.setMessage("OK");
                    if (callBack != null) {
                        callBack.onLeResponse(leResponse);
                    }
                } else {
                    progress.set(index + 1);
                    getAllHistory(itemTypes, callBack);
                }
            }

            @Override
            public void onLeFailure(int errorcode, String error) {
                // Clears isSyncing, then forwards to OnDataCallBack, which clears it again and
                // posts the failure to the outer callback.
                isSyncing = false;
                super.onLeFailure(errorcode, error);
            }
        });
    }


    /**
     * Looks up the command for the type. An unmapped type fails with -1 and returns null, so
     * getAllHistory also returns null for it.
     */
    private ICall getHistory(int type, int day, OnLeSendCallBack<HistoryData> callBack) {
        // The day is sent as a one-byte payload made by DataUtil.intToByteLittle.
        byte[] daybty = DataUtil.intToByteLittle(day, 1);
        CMD cmd = typeMap.get(type);
        if (cmd == null) {
            postCallBack(callBack, c -> {
                c.onLeFailure(-1, "not null");
            });
            return null;
        }
        // The HistoryData is created before sending and filled in the reply. It carries type and
        // day even when no values come back.
        HistoryData history = new HistoryData();
        history.setType(type);
        history.setDay(day);
        return send2AE3Message(cmd, daybty, new OnResultCallBack(callBack) {
            @Override
            protected boolean onResult(WearPacket packet, LeResponse response) {
                try {
                    byte[] datas = packet.getDatas();
                    List<ValueItem> hisDatas = new ArrayList<>();
                    // A payload of more than one byte is parsed into values, and a null or
                    // one-byte payload fails with the packet's state code. A zero-length array
                    // matches neither branch, so it leaves the code unset and no values.
                    if (datas != null && datas.length > 1) {
                        hisDatas.addAll(HistoryParse.parse(packet));
                        history.setDatas(hisDatas);
                        response.setCode(1);
                        try {
                            if (hisDatas.size() > 0) {
                                // The first value's time string is read as seconds: it is
                                // multiplied by 1000 only for the logged Date, and setDate keeps
                                // the seconds.
                                long num = Long.parseLong(hisDatas.get(0).getTime());
                                SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
                                String time = sf.format(new Date(num * 1000));
                                Log.e("\u65e5\u671f: ", time);
                                history.setDate(num);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (datas == null || datas.length == 1) {
                        response.setCode(packet.getStateCode());
                        response.setMessage("Failed to obtain data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The body and callback are delivered even after a caught exception, so each reply
                // still produces a response for the queue.
                response.setBody(history);
                postCallBack(callBack, callBack -> {
                    callBack.onLeResponse(response);
                });
                return true;
            }

            @Override
            public void onLeFailure(int errorcode, String error) {
                isSyncing = false;
                super.onLeFailure(errorcode, error);
            }
        });
    }

    /**
     * The payload bytes are decoded to a string with the platform default charset and parsed as
     * JSON into SportData.
     */
    private ICall getSportDatas(int day, OnLeSendCallBack<SportData> callBack) {
        byte[] daybty = DataUtil.intToByteLittle(day, 1);
        return send2AE3Message(CMD.SPOR_RECORD, daybty, new OnResultCallBack(callBack) {
            @Override
            protected boolean onResult(WearPacket packet, LeResponse response) {

                SportData sportData = new SportData();
                try {
                    byte[] datas = packet.getDatas();
                    // Any non-null payload first sets code 1, and a one-byte payload then
                    // overrides it with the packet state code. On malformed JSON the catch leaves
                    // an empty SportData with code 1.
                    if (datas != null) {
                        response.setCode(1);
                        String mather = new String(datas);
                        Log.e("\u8fd0\u52a8\u6570\u636e: ", mather);
                        sportData = new Gson().fromJson(mather, SportData.class);
                        response.setMessage("OK");
                    }
                    if (datas == null || datas.length == 1) {
                        response.setCode(packet.getStateCode());
                        response.setMessage("Failed to obtain data");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                response.setBody(sportData);
                postCallBack(callBack, callBack -> {
                    callBack.onLeResponse(response);
                });
                return true;
            }

            @Override
            public void onLeFailure(int errorcode, String error) {
                isSyncing = false;
                super.onLeFailure(errorcode, error);
            }
        });
    }


    private ICall getSleepDatas(int day, OnLeSendCallBack<List<SleepItem>> callBack) {
        byte[] daybty = DataUtil.intToByteLittle(day, 1);
        return send2AE3Message(CMD.GET_SLEEP, daybty, new OnResultCallBack(callBack) {
            @Override
            protected boolean onResult(WearPacket packet, LeResponse response) {
                // This local list shadows the sleepItems field; getAllHistory adds its contents to
                // the field.
                List<SleepItem> sleepItems = new ArrayList<>();
                byte[] datas = packet.getDatas();
                Log.e("\u7761\u7720\u6570\u636e: ", "===" + DataUtil.byteToHex(datas));
                try {
                    // Parsing runs before the empty check, so SleepUtil.parseSleepDatas also
                    // receives null or empty payloads. On any exception the list stays empty.
                    sleepItems.addAll(SleepUtil.parseSleepDatas(datas));
                    if (datas == null || datas.length == 0) {
                        response.setCode(packet.getStateCode());
                        response.setMessage("Failed to obtain data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                response.setBody(sleepItems);
                postCallBack(callBack, callBack -> {
                    callBack.onLeResponse(response);
                });
                return true;
            }

            @Override
            public void onLeFailure(int errorcode, String error) {
                isSyncing = false;
                super.onLeFailure(errorcode, error);
            }
        });
    }

    /**
     * One queued request: a type code from typeMap and the day sent as the payload.
     */
    private class TypeItem {
        private int type;
        private int day;

        public TypeItem(int type, int day) {
            this.type = type;
            this.day = day;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }


    @Override
    public boolean isExecuted() {
        return isSyncing;
    }


    /**
     * Maps type codes to device commands. getHistory rejects any code absent here, while 123 and
     * 124 normally take their own paths.
     */
    private static final Map<Integer, CMD> typeMap = new HashMap<>();

    static {
        typeMap.put(0, CMD.DATA_STEPS);
        typeMap.put(1, CMD.DATA_DISTANCE);
        typeMap.put(2, CMD.DATA_CALORIE);
        typeMap.put(3, CMD.DATA_STANDS);
        typeMap.put(4, CMD.DATA_BURTIME);
        typeMap.put(5, CMD.DATA_HEART);
        typeMap.put(6, CMD.DATA_BLOOD);
        typeMap.put(7, CMD.DATA_PRESSURE);
        typeMap.put(123, CMD.SPOR_RECORD);
        typeMap.put(124, CMD.GET_SLEEP);
    }

    /**
     * Wraps the outer callback. Response and progress do nothing unless overridden, and a failure
     * stops the run and is reposted to the wrapped callback through postCallBack.
     */
    private class OnDataCallBack<T> implements OnLeSendCallBack<T> {
        private OnLeSendCallBack callBack;

        public OnDataCallBack(OnLeSendCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onChanged(int state) {

        }

        @Override
        public void onLeResponse(LeResponse<T> response) {

        }

        @Override
        public void onLeProgress(long max, long progress, long type) {

        }

        @Override
        public void onLeFailure(int errorcode, String error) {
            isSyncing = false;
            postCallBack(callBack, callBack -> {
                callBack.onLeFailure(errorcode, error);
            });
        }
    }


}
