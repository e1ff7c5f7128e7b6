/*
 * Keeps outgoing requests keyed by id until a response with the same packet id arrives, a timeout
 * fires or they are removed. Each offer wraps the frame and callbacks in a QueueEnty, may start
 * its timer, and stores it in entyQueues. compareAndTake matches an incoming packet against stored
 * requests, oldest id first, and completes the first match. remove and clear stop timers and drop
 * entries.
 */
package com.alvivik.wear.core;

import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWaitTimeoutCallback;
import com.alvivik.wear.model.WearPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MessageQueue extends DataQueue<WearPacket> {
    /**
     * Pending requests by id; an offer with an id already present replaces that entry.
     */
    private final ConcurrentHashMap<Long, QueueEnty> entyQueues = new ConcurrentHashMap<>();

    /**
     * Snapshot of ids used only during compareAndTake and emptied at its end.
     */
    private List<Long> cacheKeys;

    private final AtomicLong lastId = new AtomicLong();

    long nextId() {
        // Returns the current time in ms, or last + 1 when that time is not above the last id. For
        // example, last 1000 with now 1000 gives 1001, and now 1005 gives 1005. The
        // compare-and-set loop retries if another thread moved lastId in between.
        long now = System.currentTimeMillis();
        while (true) {
            long last = lastId.get();
            long next = Math.max(now, last + 1);
            if (lastId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    @Override
    public long offer(WearPacket data, OnWaitTimeoutCallback timeoutCallback, OnLeRequestCallBack callBack) {
        // The id is based on the current time, bumped so that every offer gets a distinct,
        // increasing id.
        return offer(nextId(), data, timeoutCallback, callBack);
    }


    @Override
    public long offer(long id, WearPacket data, OnWaitTimeoutCallback timeoutCallback, OnLeRequestCallBack callBack) {
        // Only the full frame bytes are stored, and compareAndTake parses them again to read the
        // id. The timer starts only when a timeout callback is given, using QueueEnty's default
        // wait.
        QueueEnty enty = new QueueEnty(id, data.getTotal(), callBack, timeoutCallback);
        if (timeoutCallback != null) {
            enty.startTimer();
        }
        entyQueues.put(id, enty);
        return id;
    }

    @Override
    public long offer(long id, boolean isEnableWait, long timeOut, WearPacket data, OnWaitTimeoutCallback timeoutCallback, OnLeRequestCallBack callBack) {
        QueueEnty enty = new QueueEnty(id, data.getTotal(), callBack, timeoutCallback);
        // Here the timer starts only when waiting is enabled and the timeout is positive, whatever
        // timeoutCallback is.
        if (isEnableWait && timeOut > 0) {
            enty.setTimeOut(timeOut);
            enty.startTimer();
        }
        entyQueues.put(id, enty);
        return id;
    }

    @Override
    public void compareAndTake(WearPacket res) {
        cacheKeys = new ArrayList<>(entyQueues.keySet());
        // Ascending ids put the oldest first, so one response completes only the oldest of several
        // requests with the same packet id. For example, with 1001 and 1002 both waiting, only
        // 1001 is answered.
        Collections.sort(cacheKeys, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return (int) (o1 - o2);
            }
        });

        for (long key : cacheKeys) {
            QueueEnty blePacket = entyQueues.get(key);
            WearPacket req = WearPacket.fromat(blePacket.getData());
            if (Arrays.equals(req.getId(), res.getId())) {
                if (blePacket.getOnLeRequestCallBack() != null) {
                    blePacket.getOnLeRequestCallBack().onLeResponse(res);
                }
                // Stopping the timer before removal keeps a timeout from being reported after the
                // response.
                blePacket.stopTimer();
                entyQueues.remove(key);
                break;
            }
        }
        cacheKeys.clear();

    }

    @Override
    public void remove(long id) {
        // Unknown ids are ignored; a found entry's timer is stopped so it reports no timeout after
        // removal.
        QueueEnty blePacket = entyQueues.get(id);
        if (blePacket != null) {
            blePacket.stopTimer();
        }
        entyQueues.remove(id);
    }

    /**
     * With sendFailed, each waiting callback gets code 13 "sendfail" before all timers are stopped
     * and the map is emptied.
     */
    public void clear(boolean sendFailed) {
        List<Long> keys = new ArrayList<>(entyQueues.keySet());
        for (long key : keys) {
            QueueEnty blePacket = entyQueues.get(key);
            if (blePacket == null) {
                continue;
            }
            if (sendFailed && blePacket.getOnLeRequestCallBack() != null) {
                blePacket.getOnLeRequestCallBack().onLeFailure(13, "sendfail");
            }
            blePacket.stopTimer();
        }
        keys.clear();
        entyQueues.clear();
    }

}
