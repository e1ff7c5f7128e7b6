/*
 * Exercises the watch frame path with no radio. One InvocationHandler backs both the
 * IBLEConnection given to BLeOutputStream and the ILeConnection given to BasicMessager: it reports
 * an MTU of 20 and a live link, hands out the output stream, captures the input stream the
 * messager registers, and records and acknowledges each written piece at once. Written pieces are
 * parsed back with a second LeDataInputStream, and replies are fed to the captured stream in
 * chunks.
 */
package com.alvivik.wear.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGatt;

import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;
import com.bluetooth.ble.IBLEConnection;
import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.io.BLeOutputStream;
import com.bluetooth.ble.io.LeInputStream;
import com.bluetooth.ble.utils.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The frame path of the watch link: BasicMessager frames a request with WearPacket, its write
 * task cuts it into MTU pieces through BLeOutputStream, and LeDataInputStream joins what the watch
 * sends back. The connection under them is a bare link that acknowledges each piece as a GATT
 * write would.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameLinkTest {

    private static final int MTU = 20;
    private static final UUID NOTIFY = UUID.fromString("00002ae5-0000-1000-8000-00805f9b34fb");

    private final List<byte[]> pieces = new CopyOnWriteArrayList<>();
    /**
     * Holds a WearPacket for a response or an Integer error code for a failure, so polling it
     * tells which callback ran.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    /**
     * Set only when the messager calls setLeInputStream on the link; notifyApp needs it.
     */
    private LeInputStream appInput;
    private BLeOutputStream out;
    private BasicMessager messager;

    @Before
    public void link() {
        InvocationHandler link = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getMtu":
                    return MTU;
                case "isConnected":
                    return true;
                case "getOutputStream":
                    // Read from the field at call time, so out must be assigned before anything
                    // asks the link for its stream.
                    return out;
                case "setLeInputStream":
                    appInput = (LeInputStream) args[0];
                    return null;
                case "writeCharacteristic":
                    pieces.add((byte[]) args[1]);
                    // Acknowledging synchronously with GATT_SUCCESS lets the output stream send
                    // its next piece without waiting for a radio.
                    out.onCharacteristicWrite((UUID) args[0], (byte[]) args[1], BluetoothGatt.GATT_SUCCESS);
                    return true;
                default:
                    // Unlisted boolean methods answer false and all others null; a new method
                    // returning another primitive would need its own case, since null cannot be
                    // unboxed.
                    return method.getReturnType() == boolean.class ? false : null;
            }
        };
        ClassLoader loader = getClass().getClassLoader();
        out = new BLeOutputStream((IBLEConnection) Proxy.newProxyInstance(loader, new Class[]{IBLEConnection.class}, link));
        messager = new BasicMessager((ILeConnection) Proxy.newProxyInstance(loader, new Class[]{ILeConnection.class}, link));
    }

    /** A frame as the watch sends it: dir 0x4A, then the header fields, body and XOR byte. */
    private static byte[] watchFrame(byte[] id, int number, int length, int index, byte[] body) {
        // The header fields are little-endian: a 4-byte number, length and index, then a 2-byte
        // body length.
        byte[] frame = DataUtil.byteMergerAll(new byte[]{0x4A}, id, DataUtil.intToByteLittle(number, 4),
                DataUtil.intToByteLittle(length, 4), DataUtil.intToByteLittle(index, 4),
                DataUtil.intToByteLittle(body.length, 2), body);
        // The check byte is the XOR of every byte before it, including the direction byte.
        int xor = 0;
        for (byte b : frame) {
            xor ^= b & 0xFF;
        }
        return DataUtil.byteMergerAll(frame, new byte[]{(byte) xor});
    }

    private void notifyApp(byte[] bytes, int size) {
        for (int off = 0; off < bytes.length; off += size) {
            appInput.onReceiveData(null, NOTIFY, Arrays.copyOfRange(bytes, off, Math.min(bytes.length, off + size)));
        }
    }

    private OnAbsRequestBack<WearPacket> answer() {
        return new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket res) {
                answers.add(res);
            }

            @Override
            public void onLeFailure(int error, String e) {
                answers.add(error);
            }
        };
    }

    @Test
    public void requestGoesOutInMtuPiecesAndTheWatchReplyAnswersIt() throws Exception {
        byte[] payload = new byte[45];
        Arrays.fill(payload, (byte) 0x5A);
        messager.sendMessage(MessageBody.build2AE3(CMD.GET_ALARM.getBytes(), payload), answer());

        long end = System.currentTimeMillis() + 5000;
        // Waits until 17 + 45 + 1 = 63 bytes are out, which at 20 bytes a piece means the four
        // pieces asserted next.
        while (pieces.stream().mapToInt(p -> p.length).sum() < 17 + 45 + 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(4, pieces.size());
        List<WearPacket> atWatch = new ArrayList<>();
        // Parsing the written pieces back, one per notification, shows that they rejoin into the
        // original id and payload.
        LeDataInputStream watch = new LeDataInputStream();
        watch.setOnReceiveDataCallback(p -> atWatch.add((WearPacket) p));
        for (byte[] piece : pieces) {
            assertTrue(piece.length <= MTU);
            watch.onReceiveData(null, NOTIFY, piece);
        }
        assertEquals(1, atWatch.size());
        assertArrayEquals(CMD.GET_ALARM.getBytes(), atWatch.get(0).getId());
        assertArrayEquals(payload, atWatch.get(0).getDatas());

        // The reply carries the request's id with number 1, total length 3 and index 1, so one
        // frame completes it and answers the pending GET_ALARM.
        notifyApp(watchFrame(CMD.GET_ALARM.getBytes(), 1, 3, 1, new byte[]{1, 7, 30}), MTU);
        WearPacket reply = (WearPacket) answers.poll(5, TimeUnit.SECONDS);
        assertTrue(reply.isSuccess());
        assertArrayEquals(new byte[]{1, 7, 30}, reply.getDatas());
    }

    @Test
    public void fragmentsAreJoinedInIndexOrderAcrossNotifications() {
        List<WearPacket> received = new ArrayList<>();
        messager.addReceiveDataCallback(received::add);
        byte[] id = CMD.DATA_STEPS.getBytes();
        // Total length 5 is split as 3 bytes at index 1 and 2 at index 2; sending index 2 first in
        // 7-byte notifications checks that frames cut across notifications are joined by index,
        // not by arrival.
        byte[] second = watchFrame(id, 2, 5, 2, new byte[]{4, 5});
        byte[] first = watchFrame(id, 2, 5, 1, new byte[]{1, 2, 3});

        notifyApp(DataUtil.byteMergerAll(second, first), 7);

        assertEquals(1, received.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, received.get(0).getDatas());
        assertEquals(2, DataUtil.bytesIntLittle(received.get(0).getNumber(), 4));

        // a later transfer with the same header starts afresh: nothing until its last piece
        notifyApp(watchFrame(id, 2, 5, 1, new byte[]{6, 7, 8}), 64);
        assertEquals(1, received.size());
        notifyApp(watchFrame(id, 2, 5, 2, new byte[]{9, 10}), 64);
        assertEquals(2, received.size());
        assertArrayEquals(new byte[]{6, 7, 8, 9, 10}, received.get(1).getDatas());
    }

    @Test
    public void aFragmentWithABadCheckByteIsNeverJoined() {
        List<WearPacket> received = new ArrayList<>();
        messager.addReceiveDataCallback(received::add);
        byte[] id = CMD.DATA_STEPS.getBytes();
        byte[] first = watchFrame(id, 2, 5, 1, new byte[]{1, 2, 3});
        byte[] second = watchFrame(id, 2, 5, 2, new byte[]{4, 5});
        byte[] bad = first.clone();
        // Flipping the lowest bit of the check byte makes the XOR fail for the first fragment
        // only.
        bad[bad.length - 1] ^= 0x01;

        notifyApp(DataUtil.byteMergerAll(bad, second), 64);
        // Any packet delivered here must carry 3 bytes, so joining the corrupt fragment with the
        // second into five bytes fails the test.
        for (WearPacket packet : received) {
            assertEquals(3, packet.getDatas().length);
        }

        notifyApp(DataUtil.byteMergerAll(first, second), 64);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, received.get(received.size() - 1).getDatas());
    }

    @Test
    public void disconnectFailsThePendingRequest() throws Exception {
        messager.sendMessage(MessageBody.build2AE3(CMD.GET_ALARM.getBytes(), null), answer());

        // The disconnect is reported straight to the messager, which must fail the request it
        // holds with error 13.
        messager.onDeviceDisconnected(null, 0, 0);

        assertEquals(13, answers.poll(5, TimeUnit.SECONDS));
    }
}
