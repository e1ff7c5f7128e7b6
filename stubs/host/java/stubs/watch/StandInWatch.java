/*
 * Sits behind Robolectric's Bluetooth shadows as the far end of the app's GATT and RFCOMM links,
 * so its answers prove nothing about a real device. attach must run before the app connects: it
 * registers the GATT interceptor, which builds the service and swaps the app's callback for Link,
 * and it puts the first SPP socket in the shadow's static slot. Link passes each GATT write on to
 * the app, then replays it on the single worker thread a round trip later. There onWrite joins the
 * pieces, nextFrame cuts out checked frames, and onFrame or answer replies through send, which
 * cuts each frame into 244-byte notifications. The SPP side runs on its own thread, shares
 * keepFile, lastFile and received with the GATT side, and offers a fresh socket whenever the app
 * closes one. allLeave stops every worker, after which scheduled replies and late writes are
 * dropped.
 */
package stubs.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the watch, a device that can't be had here. It plugs into Robolectric's Bluetooth
 * shadows as the peer of the app's GATT client: it offers the characteristics 2AE0-2AE5, sees each
 * piece the app writes, joins the frames (dir | id | number | length | index | sublength | body |
 * XOR), answers each command from the state it holds on 2AE5, receives files with the checksum
 * handshake, and pushes frames when told to. It is also the peer of the app's RFCOMM (SPP) socket,
 * where it takes a lead frame, the raw file and its check byte. It is no model of any real firmware.
 */
public class StandInWatch {

    public static final UUID SERVICE = uuid(0x2AD0);
    public static final UUID FILE = uuid(0x2AE0);
    public static final UUID NOTICE = uuid(0x2AE1);
    public static final UUID INFO = uuid(0x2AE2);
    public static final UUID QUERY = uuid(0x2AE3);
    public static final UUID SETTING = uuid(0x2AE4);
    public static final UUID NOTIFY = uuid(0x2AE5);
    private static final UUID CCCD = uuid(0x2902);
    private static final int NOTIFY_SIZE = 244;
    /** Milliseconds a piece the app writes takes to reach the watch. */
    private static final long ROUND_TRIP_MS = 10;
    /** Ids of the file-info frames on 2AE0 that raw file bytes follow. */
    private static final List<String> FILE_INFO = Arrays.asList("0420", "0421", "0424", "0427", "0428");

    public final String address;
    public final String name;
    public volatile int battery = 80;
    public volatile int dialId = 1;
    public volatile int[] firmware = {1, 0, 0};
    public volatile int cid = 1;
    public volatile int did = 4;
    /** The phone this watch is bonded to (its MAC as the watch gave it), or null. */
    public volatile byte[] bondedPhone;
    /** Answer to the APPINF of a phone it is not bonded to: 1 asks the user on the watch. */
    public volatile int appInfoStateForNewPhone = 1;
    /** Whether the user confirms a new bond on the watch. */
    public volatile boolean confirmBond = true;
    /** The settings the app wrote, by command id in hex, and what each GET returns. */
    public final Map<String, byte[]> settings = new HashMap<>();
    /** Reply bodies for queries that return records (history, lists), by command id in hex. */
    public final Map<String, byte[]> queryAnswers = new HashMap<>();
    /** Every frame the app sent, in order; each as {id hex, body}. */
    public final List<Object[]> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The files the app transferred; each as {info frame body, file bytes}. */
    public final List<byte[][]> files = new ArrayList<>();
    /** Command ids (hex) the watch leaves unanswered, as a watch busy elsewhere would. */
    public final java.util.Set<String> unanswered = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The time the app last set, as its JSON. */
    public volatile String time;
    /** History records by command id in hex: epoch seconds to the value bytes. */
    private final Map<String, java.util.TreeMap<Long, byte[]>> history = new HashMap<>();
    /** The ids of the dials installed on the watch. */
    public final java.util.Set<Integer> dials = new java.util.concurrent.ConcurrentSkipListSet<>();
    /** Whether the watch is ringing for the app's find request. */
    public volatile boolean ringing;
    /** Whether the watch's phone mode (classic Bluetooth) is on; off, an RFCOMM connect fails. */
    private volatile boolean phoneMode = true;
    /** Whether the watch shows its camera remote. */
    public volatile boolean cameraOpen;
    /** The phone's notifications the watch shows, by uid: the JSON the app sent. */
    public final Map<Integer, String> notices = new java.util.concurrent.ConcurrentHashMap<>();

    /** The watches attached to the phone, which leave with it. */
    private static final List<StandInWatch> IN_RANGE = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** What the watch does and says; once it has left, what the app still writes to it is dropped. */
    private final ScheduledExecutorService worker = new ScheduledThreadPoolExecutor(1, r -> {
        Thread thread = new Thread(r, "stand-in-watch");
        thread.setDaemon(true);
        return thread;
    }, new ThreadPoolExecutor.DiscardPolicy());
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private BluetoothGattCharacteristic info;
    private ByteArrayOutputStream rawFile;
    private byte[] rawFileInfo;
    private ScheduledFuture<?> rawFileEnd;
    private byte[] lastFile;

    public StandInWatch(String address, String name) {
        this.address = address;
        this.name = name;
        // A new watch holds no alarms: GET_ALARM answers the empty list in the JSON the app writes.
        settings.put("0101", "{\"alarms\":[]}".getBytes());
        // nor a drink reminder: GET_WATER_STATE answers off until the app sets one
        settings.put("0124", new byte[]{0});
    }

    private static UUID uuid(int shortId) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortId));
    }

    /** Puts the watch in range: the adapter knows it by address and name and its GATT answers. */
    public StandInWatch attach() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        offerSppSocket();
        IN_RANGE.add(this);
        return this;
    }

    /**
     * The phone goes away: every watch in its range leaves for good, and what one still had to say
     * (a disconnect it reports a little later, say) never reaches the app, nor an app started after.
     */
    public static void allLeave() throws InterruptedException {
        for (StandInWatch watch : IN_RANGE) {
            watch.worker.shutdownNow();
        }
        for (StandInWatch watch : IN_RANGE) {
            watch.worker.awaitTermination(5, TimeUnit.SECONDS);
        }
        IN_RANGE.clear();
    }

    /** The watch advertises itself to the phone's LE scans: "JH", its bond state, cid, did and version. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        byte[] record = {2, 0x01, 0x06, 15, (byte) 0xFF, 'J', 'H', (byte) (bondedPhone != null ? 1 : 0), 0, 0, 0, 0, 0, 0,
                (byte) cid, (byte) did, (byte) firmware[0], (byte) firmware[1], (byte) firmware[2]};
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new android.bluetooth.le.ScanResult(
                adapter.getRemoteDevice(address), android.bluetooth.le.ScanRecord.parseFromBytes(record), -50, 0));
    }

    public boolean isConnected() {
        return gatt != null;
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : new UUID[]{FILE, NOTICE, QUERY, SETTING}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(id,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        info = new BluetoothGattCharacteristic(INFO, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(info);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(newGatt).addDiscoverableService(service);
        shadowOf(newGatt).allowCharacteristicNotification(notify);
        app = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(new Link());
        gatt = newGatt;
        info.setValue(deviceInfo());
        // The app keeps the gatt only when connectGatt returns; the link comes up just after.
        worker.schedule(() -> {
            if (gatt == newGatt) {
                shadowOf(newGatt).notifyConnection(address);
            }
        }, 100, TimeUnit.MILLISECONDS);
    }

    /** The watch drops the link. */
    public void disconnect() {
        BluetoothGatt current = gatt;
        if (current != null) {
            gatt = null;
            shadowOf(current).notifyDisconnection(address);
        }
    }

    /** The 2AE2 read: battery, dial, firmware, MAC, cid, did, hardware and BT versions. */
    private byte[] deviceInfo() {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) battery;
        bytes[1] = (byte) dialId;
        bytes[2] = (byte) (dialId >> 8);
        for (int i = 0; i < 3; i++) {
            bytes[3 + i] = (byte) firmware[i];
        }
        System.arraycopy(mac(), 0, bytes, 6, 6);
        bytes[14] = (byte) cid;
        bytes[15] = (byte) did;
        bytes[16] = 1;
        bytes[18] = 5;
        return bytes;
    }

    private byte[] mac() {
        String[] parts = address.split(":");
        byte[] mac = new byte[6];
        for (int i = 0; i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return mac;
    }

    /**
     * A history record the watch holds: the command it answers (DATA_* ids), its time in epoch
     * seconds and its value bytes as the watch stores them (1, 2 or 4 bytes; none for stands).
     */
    public void addRecord(byte[] id, long epochSeconds, byte[] value) {
        synchronized (history) {
            history.computeIfAbsent(hex(id), k -> new java.util.TreeMap<>()).put(epochSeconds, value);
        }
    }

    /** The records of one day, the day given as days back from today: time u32 LE + value each. */
    private byte[] records(String key, int daysBack) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        long from = java.time.LocalDate.now(zone).minusDays(daysBack).atStartOfDay(zone).toEpochSecond();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (history) {
            java.util.TreeMap<Long, byte[]> all = history.get(key);
            if (all != null) {
                for (Map.Entry<Long, byte[]> e : all.subMap(from, from + 86400).entrySet()) {
                    writeLittle(out, e.getKey().intValue(), 4);
                    out.write(e.getValue(), 0, e.getValue().length);
                }
            }
        }
        return out.toByteArray();
    }

    /** The user stops the ringing on the watch. */
    public void stopRinging() {
        ringing = false;
        push(new byte[]{0x01, 0x04}, new byte[]{2});
    }

    /** The user presses the shutter on the watch's camera remote (3: closes it). */
    public void cameraButton(int state) {
        push(new byte[]{0x01, 0x23}, new byte[]{(byte) state});
    }

    /** The watch asks for fresh EPO (AGPS) files. */
    public void requestEpo() {
        push(new byte[]{0x05, 0x40}, new byte[]{1});
    }

    /** The watch asks for the weather (REC_WEATHER). */
    public void requestWeather() {
        push(new byte[]{0x05, 0x41}, new byte[]{1});
    }

    /** The user starts (true) or stops (false) finding the phone on the watch (FINDMOBLE). */
    public void findPhone(boolean ring) {
        push(new byte[]{0x05, 0x04}, new byte[]{(byte) (ring ? 1 : 0)});
    }

    /** Sends a frame to the app on 2AE5, cut into notifications. */
    public void push(byte[] id, byte[] body) {
        worker.execute(() -> send(frame(id, body)));
    }

    private void send(byte[] frame) {
        BluetoothGatt current = gatt;
        if (current == null) {
            return;
        }
        for (int off = 0; off < frame.length; off += NOTIFY_SIZE) {
            notify.setValue(Arrays.copyOfRange(frame, off, Math.min(frame.length, off + NOTIFY_SIZE)));
            try {
                app.onCharacteristicChanged(current, notify);
            } catch (RuntimeException e) {
                // what a real stack would do with an app callback that throws: log it, go on
                e.printStackTrace();
            }
        }
    }

    public static byte[] frame(byte[] id, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x4A);
        out.write(id, 0, id.length);
        writeLittle(out, 1, 4);
        writeLittle(out, body.length, 4);
        writeLittle(out, 1, 4);
        writeLittle(out, body.length, 2);
        out.write(body, 0, body.length);
        out.write(xor(out.toByteArray()));
        return out.toByteArray();
    }

    private static void writeLittle(ByteArrayOutputStream out, int value, int size) {
        for (int i = 0; i < size; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static int xor(byte[] bytes) {
        int x = 0;
        for (byte b : bytes) {
            x ^= b & 0xFF;
        }
        return x;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** A piece the app wrote on one of the write characteristics. */
    private void onWrite(UUID channel, byte[] piece) {
        if (FILE.equals(channel) && rawFile != null) {
            rawFile.write(piece, 0, piece.length);
            rawFileEnd.cancel(false);
            rawFileEnd = worker.schedule(this::fileEnded, 200, TimeUnit.MILLISECONDS);
            return;
        }
        frames.write(piece, 0, piece.length);
        byte[] frame;
        while ((frame = nextFrame(frames)) != null) {
            onFrame(channel, Arrays.copyOfRange(frame, 1, 3), Arrays.copyOfRange(frame, 17, frame.length - 1));
        }
    }

    /**
     * Takes the next whole frame (18 bytes around its body) off the front of pending, dropping any
     * whose check byte is wrong; null while no whole frame is there.
     */
    private static byte[] nextFrame(ByteArrayOutputStream pending) {
        byte[] buffer = pending.toByteArray();
        while (buffer.length >= 17) {
            int length = 18 + ((buffer[15] & 0xFF) | (buffer[16] & 0xFF) << 8);
            if (buffer.length < length) {
                return null;
            }
            pending.reset();
            pending.write(buffer, length, buffer.length - length);
            if (xor(Arrays.copyOf(buffer, length - 1)) == (buffer[length - 1] & 0xFF)) {
                return Arrays.copyOf(buffer, length);
            }
            buffer = pending.toByteArray();
        }
        return null;
    }

    /** A file received whole: kept with its info frame's body, and the one its check byte is for. */
    private void keepFile(byte[] info, ByteArrayOutputStream raw) {
        lastFile = raw.toByteArray();
        files.add(new byte[][]{info, lastFile});
    }

    /** The answer to a file's check byte: 1 when it is the XOR of the last file received. */
    private int fileCheck(byte[] body) {
        return lastFile != null && xor(lastFile) == (body[0] & 0xFF) ? 1 : 0;
    }

    private void fileEnded() {
        keepFile(rawFileInfo, rawFile);
        rawFile = null;
        push(new byte[]{0x05, 0x20}, new byte[]{1});
    }

    /** Answers one whole frame from the app. */
    protected void onFrame(UUID channel, byte[] id, byte[] body) {
        String key = hex(id);
        synchronized (received) {
            received.add(new Object[]{key, body});
        }
        if (unanswered.contains(key)) {
            return;
        }
        if (FILE.equals(channel) && FILE_INFO.contains(key)) {
            rawFileInfo = body;
            rawFile = new ByteArrayOutputStream();
            rawFileEnd = worker.schedule(this::fileEnded, 2000, TimeUnit.MILLISECONDS);
            reply(id, 1);
            return;
        }
        switch (key) {
            case "0210": // APPINF
                onAppInfo(id, new String(body, StandardCharsets.UTF_8));
                return;
            case "0202": // TIME
                time = new String(body, StandardCharsets.UTF_8);
                reply(id, 1);
                return;
            case "0107": // BATTY
                reply(id, battery);
                return;
            case "0423": // the file's check byte
                reply(id, fileCheck(body));
                return;
            case "0140": case "0141": case "0142": case "0143": // heart, SpO2, pressure, steps
            case "0144": case "0145": case "0146": case "0147": { // active time, stand, kcal, km
                byte[] records = records(key, body.length > 0 ? body[0] & 0xFF : 0);
                send(frame(id, records.length > 0 ? records : new byte[]{0}));
                return;
            }
            case "0110": // UNBOND: agreed on the watch
                bondedPhone = null;
                reply(id, 1);
                send(frame(new byte[]{0x05, 0x12}, new byte[]{1}));
                return;
            case "0422": // DIAL: a dial's files follow; it is installed and current from here on
                dials.add(u16(body));
                dialId = u16(body);
                reply(id, 1);
                return;
            case "020D": // DIAL_IS_INSTALL
                reply(id, dials.contains(u16(body)) ? 1 : 0);
                return;
            case "011B": // DIAL_DELECT: deleting the current dial puts the built-in one on, and says so (RES_SWITCHDIAL)
                reply(id, dials.remove(u16(body)) ? 1 : 0);
                if (dialId == u16(body)) {
                    dialId = 1;
                    send(frame(new byte[]{0x01, 0x17}, new byte[]{(byte) dialId, (byte) (dialId >> 8)}));
                }
                return;
            case "012A": { // GET_ALL_DIAL: the installed ids, u16 LE each
                ByteArrayOutputStream ids = new ByteArrayOutputStream();
                dials.forEach(d -> writeLittle(ids, d, 2));
                send(frame(id, ids.toByteArray()));
                return;
            }
            case "0102": // SWITCH_DIAL
                dialId = (body[0] & 0xFF) | (body[1] & 0xFF) << 8;
                reply(id, 1);
                return;
            case "0104": // FIND_WEAR
                ringing = body.length > 0 && body[0] == 1;
                reply(id, 1);
                return;
            case "0230": { // NOTICE: {uid, appid, title, msg, time, hasCode}
                String notice = new String(body, StandardCharsets.UTF_8);
                notices.put(com.google.gson.JsonParser.parseString(notice).getAsJsonObject().get("uid").getAsInt(), notice);
                reply(id, 1);
                return;
            }
            case "0231": // DEL_NOTICE: the uid, u32 LE
                reply(id, notices.remove((body[0] & 0xFF) | (body[1] & 0xFF) << 8 | (body[2] & 0xFF) << 16
                        | (body[3] & 0xFF) << 24) != null ? 1 : 0);
                return;
            case "0123": // CAMERA_TAKE
                cameraOpen = body.length > 0 && body[0] == 1;
                reply(id, 1);
                return;
            case "0121": // GET_FILE_LIST: the files of the asked type, as JSON
                send(frame(id, fileList(body[0]).getBytes(StandardCharsets.UTF_8)));
                return;
            case "0222": // DEL_FILE_TYPE: count, type, then each uid as u16 LE
                for (int i = 0; i < (body[0] & 0xFF); i++) {
                    deletedFiles.add((body[2 + 2 * i] & 0xFF) | (body[3 + 2 * i] & 0xFF) << 8);
                }
                reply(id, 1);
                return;
            case "020E": // SET_BRIGHT_SCREEN: [0, level] or [1, wake level, wake on]
                synchronized (settings) {
                    byte[] bright = settings.getOrDefault("011A", new byte[]{60, 60, 0}).clone();
                    if (body[0] == 0) {
                        bright[0] = body[1];
                    } else {
                        bright[1] = body[1];
                        bright[2] = body[2];
                    }
                    settings.put("011A", bright);
                }
                reply(id, 1);
                return;
            default:
                answer(id, key, body);
        }
    }

    /** The uids (place in files, from 1) of the files deleted on the app's request. */
    private final java.util.Set<Integer> deletedFiles = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The kept files whose info (JSON) has the given type: {"list":[{uid, name, size}]}. */
    private String fileList(int type) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        synchronized (files) {
            for (int i = 0; i < files.size(); i++) {
                com.google.gson.JsonObject info;
                try {
                    info = com.google.gson.JsonParser.parseString(new String(files.get(i)[0], StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException notJson) {
                    continue;
                }
                if (deletedFiles.contains(i + 1) || !info.has("type") || info.get("type").getAsInt() != type) {
                    continue;
                }
                com.google.gson.JsonObject file = new com.google.gson.JsonObject();
                file.addProperty("uid", i + 1);
                file.add("name", info.get("name"));
                file.add("size", info.get("size"));
                list.add(file);
            }
        }
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.add("list", list);
        return answer.toString();
    }

    /** The GET id that reads back what each SET id writes. */
    private static final Map<String, String> READ_BACK = new HashMap<>();

    static {
        String[][] pairs = {{"0221", "0101"}, {"020F", "011C"}, {"0211", "011D"}, {"0212", "011E"}, {"0213", "011F"},
                {"0214", "0124"}, {"0215", "0129"}, {"0216", "012B"}, {"0217", "012C"}};
        for (String[] pair : pairs) {
            READ_BACK.put(pair[0], pair[1]);
        }
    }

    /** Settings and queries: a SET (02 xx) is stored, a GET returns what was stored or given. */
    protected void answer(byte[] id, String key, byte[] body) {
        if (id[0] == 0x02) {
            synchronized (settings) {
                settings.put(READ_BACK.getOrDefault(key, key), body);
            }
            reply(id, 1);
            return;
        }
        byte[] answer;
        synchronized (settings) {
            answer = queryAnswers.containsKey(key) ? queryAnswers.get(key) : settings.get(key);
        }
        send(frame(id, answer != null ? answer : new byte[]{1}));
    }

    private void onAppInfo(byte[] id, String json) {
        byte[] phone = bondedPhone;
        if (phone != null && json.contains(macList(phone))) {
            reply(id, 2);
            return;
        }
        reply(id, appInfoStateForNewPhone);
        if (appInfoStateForNewPhone == 1) {
            send(frame(new byte[]{0x05, 0x11}, new byte[]{1}));
            worker.schedule(() -> {
                if (!confirmBond) {
                    send(frame(new byte[]{0x05, 0x10}, new byte[]{0}));
                    return;
                }
                byte[] mac = {0x5C, 0x1A, 0x2B, 0x3C, 0x4D, (byte) (address.hashCode() & 0xFF)};
                bondedPhone = mac;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                body.write(1);
                body.write(mac, 0, mac.length);
                send(frame(new byte[]{0x05, 0x10}, body.toByteArray()));
            }, 300, TimeUnit.MILLISECONDS);
        }
    }

    /** The phone MAC as APPINF carries it: "mac":[92,26,...]. */
    private static String macList(byte[] mac) {
        StringBuilder sb = new StringBuilder("\"mac\":[");
        for (int i = 0; i < mac.length; i++) {
            sb.append(i > 0 ? "," : "").append(mac[i] & 0xFF);
        }
        return sb.append(']').toString();
    }

    private static int u16(byte[] body) {
        return (body[0] & 0xFF) | (body[1] & 0xFF) << 8;
    }

    private void reply(byte[] id, int state) {
        send(frame(id, new byte[]{(byte) state}));
    }

    /**
     * Robolectric hands the app one RFCOMM socket at a time; the watch puts a fresh one there and
     * serves it, and puts the next one there once the app has closed this one.
     */
    private void offerSppSocket() {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", socket);
        if (!phoneMode) {
            // no classic link: the connect fails as the shadow fails a closed socket's
            shadow.setConnectException(new IOException("phone mode is off"));
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return;
        }
        Thread peer = new Thread(() -> serveSpp(socket, shadow), "stand-in-watch-spp");
        peer.setDaemon(true);
        peer.start();
    }

    public void setPhoneMode(boolean on) {
        phoneMode = on;
        offerSppSocket();
    }

    /** Reads what the app writes on the socket: frames, or the raw file after a lead frame. */
    private void serveSpp(BluetoothSocket socket, ShadowBluetoothSocket shadow) {
        OutputStream toApp = shadow.getInputStreamFeeder();
        InputStream fromApp = shadow.getOutputStreamSink();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int n;
            while ((n = fromApp.read(buffer)) > 0) {
                synchronized (this) {
                    if (sppFile != null) {
                        sppFile.write(buffer, 0, n);
                        sppFileEnd.cancel(false);
                        sppFileEnd = worker.schedule(() -> sppFileEnded(toApp), 200, TimeUnit.MILLISECONDS);
                        continue;
                    }
                }
                pending.write(buffer, 0, n);
                byte[] frame;
                while ((frame = nextFrame(pending)) != null) {
                    onSppFrame(toApp, Arrays.copyOfRange(frame, 1, 3), Arrays.copyOfRange(frame, 17, frame.length - 1));
                }
            }
        } catch (IOException e) {
            // the app closed its end
        }
        try {
            toApp.close();
        } catch (IOException ignored) {
        }
        if (ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket") == socket) {
            offerSppSocket();
        }
    }

    private ByteArrayOutputStream sppFile;
    private byte[] sppInfo;
    private ScheduledFuture<?> sppFileEnd;

    /** A lead frame (06 20-22) is echoed and the raw file follows; 06 24 carries its check byte. */
    private void onSppFrame(OutputStream toApp, byte[] id, byte[] body) throws IOException {
        String key = hex(id);
        received.add(new Object[]{key, body});
        if (unanswered.contains(key)) {
            return;
        }
        if (key.equals("0624")) {
            sppSend(toApp, frame(id, new byte[]{(byte) fileCheck(body)}));
            return;
        }
        synchronized (this) {
            sppInfo = body;
            sppFile = new ByteArrayOutputStream();
            sppFileEnd = worker.schedule(() -> sppFileEnded(toApp), 2000, TimeUnit.MILLISECONDS);
        }
        sppSend(toApp, frame(id, new byte[]{1}));
    }

    private synchronized void sppFileEnded(OutputStream toApp) {
        keepFile(sppInfo, sppFile);
        sppFile = null;
        try {
            sppSend(toApp, frame(new byte[]{0x06, 0x23}, new byte[]{1}));
        } catch (IOException e) {
            // the app closed the socket meanwhile
        }
    }

    private static void sppSend(OutputStream toApp, byte[] frame) throws IOException {
        toApp.write(frame);
        toApp.flush();
    }

    /** Passes every callback on to the app's, and hands each written piece to the watch. */
    private class Link extends BluetoothGattCallback {
        private int state = BluetoothProfile.STATE_DISCONNECTED;

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Like a real stack, a link that is already down reports no second disconnect.
            if (newState == state) {
                return;
            }
            state = newState;
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == g) {
                gatt = null;
            }
            // and, as on a real stack, the app hears of it later, not inside its own call (a drop a
            // few milliseconds later), and not at all once it has closed that gatt
            worker.schedule(() -> {
                if (!shadowOf(g).isClosed()) {
                    app.onConnectionStateChange(g, status, newState);
                }
            }, newState == BluetoothProfile.STATE_DISCONNECTED ? 20 : 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            info.setValue(deviceInfo());
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] piece = c.getValue().clone();
            UUID channel = c.getUuid();
            app.onCharacteristicWrite(g, c, status);
            // the piece reaches the watch over the air a little later: an answer comes a round trip
            // after the request, never within the app's own write
            worker.schedule(() -> onWrite(channel, piece), ROUND_TRIP_MS, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }
}
