/*
 * Holds entries waiting to be sent in a PriorityBlockingQueue, so take order follows RfmOutEnty's
 * natural ordering and the sender thread blocks in take() while the queue is empty. Offers without
 * an id derive one from a SHA-1 digest of the data, or of the path's bytes for files, and every
 * offer returns the id it used. Lookups and removals by id scan the queue and act on the first
 * match.
 */
package com.alvivik.wear.spp.io;

import com.alvivik.wear.spp.model.RfmOutEnty;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 待发送数据的队列
 */

public class WriterQueue {
    private final PriorityBlockingQueue<RfmOutEnty> mQueue = new PriorityBlockingQueue<>();

     long offer(byte[] data, OnRfmWriterCallBack rfmOutWriterCallBack) {
        long hash = makeSHA1Hash(data);
        // Equal content yields equal ids, so a removal or cancel by that id hits whichever
        // matching entry is found first.
        return offer(data,hash,rfmOutWriterCallBack);
     }

    long offer(byte[] data, long id, OnRfmWriterCallBack rfmOutWriterCallBack) {
        RfmOutEnty enty = new RfmOutEnty(id, data,rfmOutWriterCallBack);
        mQueue.offer(enty);
        return id;
    }

     long offer(String file, OnRfmWriterCallBack rfmOutWriterCallBack) {
        long hash = makeSHA1Hash(file.getBytes());
        return offer(file,hash,rfmOutWriterCallBack);
     }

    long offer(String file, long id, OnRfmWriterCallBack rfmOutWriterCallBack) {
        RfmOutEnty enty = new RfmOutEnty(id, file,rfmOutWriterCallBack);
        mQueue.offer(enty);
        return id;
    }

    public RfmOutEnty take(){
        RfmOutEnty enty = null;
        try {
            enty = mQueue.take();
        } catch (Exception e) {
        }
        return enty;
    }

    public void remove(long id){
        RfmOutEnty enty = getEnty(id);
        if (enty != null)
        mQueue.remove(enty);
    }

    public void remove(RfmOutEnty rfmOutEnty){
        RfmOutEnty enty = getEnty(rfmOutEnty.getId());
        if (enty != null)
            mQueue.remove(enty);
    }

    public void clearQueue(){
        mQueue.clear();
    }

    public RfmOutEnty getEnty(long id) {
        Iterator<RfmOutEnty> iterator = mQueue.iterator();
        RfmOutEnty enty1 = null;
        while (iterator.hasNext()) {
            RfmOutEnty enty = iterator.next();
            if (enty != null) {
                if (id == enty.getId()) {
                    enty1 = enty;
                    break;
                }
            }
        }
        return enty1;
    }

    public boolean equals(RfmOutEnty enty) {
       return mQueue.equals(enty);
    }

    private long makeSHA1Hash(byte[] data){
        long result = -1;
        try{
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.reset();
            md.update(data);
            byte[] sha1hash = md.digest();
            String hash = "";
            for (int i = 0; i < sha1hash.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two, which
                // zero-pads each byte: 0x0a becomes 10a, then 0a.
                hash += Long.toString((sha1hash[i] & 0xff) + 0x100, 16).substring(1);
            }
            // The id is the int hashCode of the 40-character hex string widened to long; the
            // result stays -1 if SHA1 is unavailable.
            result = hash.hashCode();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
