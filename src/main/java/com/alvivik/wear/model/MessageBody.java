/*
 * Holds one outgoing message for the wear link: a send mode, a channel UUID as a string, the
 * encoded packet bytes and, for file transfers, a file path. The static builders wrap a command
 * and its payload with WearPacket.creatSingelPacket and store the packet's total bytes. They take
 * the mode and channel either from their arguments or from the fixed 2AE* UUIDs together with
 * LE_MODE. As a Parcelable it travels through Parcel, with field order kept identical on both
 * sides. Two JSON helpers produce time and app-info strings with Gson.
 */
package com.alvivik.wear.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageBody implements Parcelable {
    /**
     * Values stored in model; the build2AE* factories always set LE_MODE, while the other builders
     * take the mode from the caller.
     */
    public final static int LE_MODE=35;
    public final static int SPP_MODE=36;
    public final static UUID READ_CHARACT= UUID.fromString("00002ae2-0000-1000-8000-00805f9b34fb");
    /**
     * Fixed channels for the build2AE* factories, stored in channel in their toString form.
     */
    public final static UUID CHANNEL_2AE0 = UUID.fromString("00002ae0-0000-1000-8000-00805f9b34fb");
    public final static UUID CHANNEL_2AE1= UUID.fromString("00002ae1-0000-1000-8000-00805f9b34fb");
    public final static UUID CHANNEL_2AE3= UUID.fromString("00002ae3-0000-1000-8000-00805f9b34fb");
    public final static UUID CHANNEL_2AE4= UUID.fromString("00002ae4-0000-1000-8000-00805f9b34fb");

    private int model; //发送模式
    private String filePath;
    private byte[] data;
    /**
     * Kept as the UUID's string form so writeString can carry it; the String overload of
     * buildFileBody stores it unchanged.
     */
    private String channel;

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public final static Parcelable.Creator<MessageBody> CREATOR = new Parcelable.Creator<MessageBody>() {

        @Override

        public MessageBody createFromParcel(Parcel source) {

            return new MessageBody(source);
        }

        @Override

        public MessageBody[] newArray(int size) {

            return new MessageBody[size];

        }
    };
    public MessageBody() {
    }

    protected MessageBody(Parcel in) {
        // Fields must be read in the order writeToParcel writes them: model, channel, data,
        // filePath; any mismatch shifts every later read.
        this.model = in.readInt(); //reads an integer from the parcel.
        this.channel = in.readString();
        // createByteArray pairs with writeByteArray and yields null when a null array was written.
        this.data = in.createByteArray();
        this.filePath = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(model);
        dest.writeString(channel);
        dest.writeByteArray(data);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 创建发送消息实体
     * @param model 连接模式
     * @param uuid 通道id
     * @param cmd 业务id
     * @param data 业务数据
     * @return MessageBody
     */
    public static MessageBody buildDataBody(int model, UUID uuid, byte[] cmd, byte[] data) {
        MessageBody messageBody = new MessageBody();
        messageBody.setModel(model);
        messageBody.setChannel(uuid.toString());
        // The stored data is the full packet from getTotal, so it holds cmd and the payload
        // together, not the payload alone.
        WearPacket packet = WearPacket.creatSingelPacket(cmd, data);
        byte[] total = packet.getTotal();
        messageBody.setData(total);
        return messageBody;
    }
    /**
     * 创建发送消息实体
     * @param model 连接模式
     * @param uuid 通道id
     * @param cmd 业务id
     * @param filePath 文件路径
     * @param data 业务数据
     * @return MessageBody
     */
    public static MessageBody buildFileBody(int model, UUID uuid, byte[] cmd, String filePath,byte[] data) {
        MessageBody messageBody = new MessageBody();
        messageBody.setModel(model);
        messageBody.setChannel(uuid.toString());
        // Same packet as buildDataBody plus the path: the packet carries the data sent before the
        // file, and the path names the file itself.
        WearPacket packet = WearPacket.creatSingelPacket(cmd, data);
        byte[] total = packet.getTotal();
        messageBody.setFilePath(filePath);
        messageBody.setData(total);
        return messageBody;
    }

    /**
     *
     * @param model LE_MODE or SPP_MODE
     * @param channel channel uuid
     * @param cmd business cmd
     * @param filePath file choose path
     * @param data file send before need send data
     * @return MessageBody
     */
    public static MessageBody buildFileBody(int model, String channel, byte[] cmd, String filePath, byte[] data) {
        MessageBody messageBody = new MessageBody();
        messageBody.setModel(model);
        // Unlike the UUID overload, the channel string is stored exactly as given.
        messageBody.setChannel(channel);
        WearPacket packet = WearPacket.creatSingelPacket(cmd, data);
        byte[] total = packet.getTotal();
        messageBody.setFilePath(filePath);
        messageBody.setData(total);
        return messageBody;
    }
    /**
     * Each build2AE* factory fixes LE_MODE and its own channel, and wraps cmd and data in a single
     * packet.
     */
    public static MessageBody build2AE0(byte[] cmd, byte[] data) {
        MessageBody messageBody = new MessageBody();
        messageBody.setModel(LE_MODE);
        messageBody.setChannel(CHANNEL_2AE0.toString());
        WearPacket packet = WearPacket.creatSingelPacket(cmd, data);
        byte[] total = packet.getTotal();
        messageBody.setData(total);
        return messageBody;
    }
    public static MessageBody build2AE1(byte[] cmd, byte[] data) {
        MessageBody messageBody = new MessageBody();
        messageBody.setModel(LE_MODE);
        messageBody.setChannel(CHANNEL_2AE1.toString());
        WearPacket packet = WearPacket.creatSingelPacket(cmd, data);
        byte[] total = packet.getTotal();
        messageBody.setData(total);
        return messageBody;
    }
    public static MessageBody build2AE3(byte[] cmd, byte[] data) {
        MessageBody messageBody = new MessageBody();
        messageBody.setModel(LE_MODE);
        messageBody.setChannel(CHANNEL_2AE3.toString());
        WearPacket packet = WearPacket.creatSingelPacket(cmd, data);
        byte[] total = packet.getTotal();
        messageBody.setData(total);
        return messageBody;
    }
    public static MessageBody build2AE4(byte[] cmd, byte[] data) {
        MessageBody messageBody = new MessageBody();
        messageBody.setModel(LE_MODE);
        messageBody.setChannel(CHANNEL_2AE4.toString());
        WearPacket packet = WearPacket.creatSingelPacket(cmd, data);
        byte[] total = packet.getTotal();
        messageBody.setData(total);
        return messageBody;
    }

    /**
     * This overload stores data as is, with no packet wrapping, so the caller must pass already
     * encoded bytes.
     */
    public static MessageBody build2AE4(byte[] data) {
        MessageBody messageBody = new MessageBody();
        messageBody.setModel(LE_MODE);
        messageBody.setChannel(CHANNEL_2AE4.toString());
        messageBody.setData(data);
        return messageBody;
    }
    //创建时间信息
    public static String buildTimeJson() {
        Calendar rightNow = Calendar.getInstance();
        // Seconds since the epoch: the Calendar's millisecond time divided by 1000.
        long vtime = rightNow.getTimeInMillis() / 1000;
        int year = rightNow.get(Calendar.YEAR);
        // Sent as an offset from 2000, so year 2000+n becomes n.
        year = year - 2000;
        // Calendar months start at 0, so January (0) is sent as 1.
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DAY_OF_MONTH);
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        int second = rightNow.get(Calendar.SECOND);
        int week =rightNow.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; subtracting 1 gives Sunday = 0 through
        // Saturday = 6.
        week=week-1;
        // Fields come from Calendar.getInstance() in the default time zone; HashMap keeps no key
        // order, so the JSON key order is not fixed.
        Map<String, Object> map = new HashMap<>();
        map.put("time", vtime);
        map.put("week", week);
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        map.put("hour", hour);
        map.put("minute", minute);
        map.put("second", second);
        Gson gson = new Gson();
        String jsonString = gson.toJson(map);
        return jsonString;
    }

    public static String buildAppInfo(List<Integer> mac) {
        Map<String, Object> map = new HashMap<>();
        String phoneName = Build.MODEL;
        map.put("pn", phoneName);
        // pn carries the phone model from Build.MODEL, and tp is always 0.
        map.put("tp", 0);
        // The mac key is left out entirely for a null or empty list.
        if (mac != null&&mac.size()>0)
            map.put("mac", mac);
        Gson gson = new Gson();
        String jsonString = gson.toJson(map);
        return jsonString;
    }
    public static String buildAppInfo(String mac) {
        Map<String, Object> map = new HashMap<>();
        String phoneName = Build.MODEL;
        map.put("pn", phoneName);
        map.put("tp", 0);
        // Unlike the list overload, this one always puts the mac entry.
        map.put("mac", mac);
        Gson gson = new Gson();
        String jsonString = gson.toJson(map);
        return jsonString;
    }
}
