/*
 * Encodes a list of contacts into a length-prefixed byte payload and sends it to the watch as a
 * SET_CONTACTS command. postWatchContacts runs parseContacts, which writes a one-byte contact
 * count and then appends one parseContactItem block per contact. The result is wrapped by
 * DataParams.build2AE4 and handed to WearManager.wz().sendData along with the caller's callback.
 * test builds the same layout by hand for one fixed contact and sends it with no callback.
 */
package com.velrobex.watch.smart.contacts;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.server.request.ICall;
import com.bralelio.net.model.contacts.ContactsParams;
import com.alvivik.wear.api.CMD;

import java.util.List;

public class WatchContacts {


    /**
     * The payload is built synchronously before sending, so an exception raised while encoding
     * reaches the caller and no ICall is returned.
     */
    public ICall postWatchContacts(List<ContactsParams> contactsParamsList, OnLeSendCallBack<byte[]> callBack){

        byte[] datas = parseContacts(contactsParamsList);
        DataParams params = DataParams.build2AE4(CMD.SET_CONTACTS, datas);
        return WearManager.wz().sendData(params, callBack);
    }


    /**
     * Builds one parseContactItem-style block by hand after a count of 1: a pic byte of 1, the
     * length-prefixed name, a phone count of 1, then the number, area and carrier, each with a
     * one-byte length prefix.
     */
    public void test(){
        // 联系人的个数
        byte[] count = DataUtil.intToByteLittle(1, 1);
        byte[] sex = DataUtil.intToByteLittle(1, 1);
        byte[] datas = DataUtil.byteMergerAll(count, sex);

        String name="测试";
        byte[] nameby = name.getBytes();
        byte[] namelen = DataUtil.intToByteLittle(nameby.length, 1);
        datas = DataUtil.byteMergerAll(datas, namelen,nameby);

        byte[] nocount = DataUtil.intToByteLittle(1, 1);
        datas = DataUtil.byteMergerAll(datas, nocount);
        String numberstr="1899999";
        byte[] numberby = numberstr.getBytes();
        byte[] numlen = DataUtil.intToByteLittle(numberby.length, 1);
        datas = DataUtil.byteMergerAll(datas, numlen,numberby);

        String ams="广东深圳";
        byte[] amsby = ams.getBytes();
        byte[] amslen = DataUtil.intToByteLittle(amsby.length, 1);
         datas = DataUtil.byteMergerAll(datas, amslen,amsby);

        String sp="中国移动";
        byte[] spby = sp.getBytes();
        byte[] splen = DataUtil.intToByteLittle(spby.length, 1);
        datas = DataUtil.byteMergerAll(datas, splen,spby);

        DataParams params = DataParams.build2AE4(CMD.SET_CONTACTS, datas);
        WearManager.wz().sendData(params, null);

    }

    /**
     * Layout is [count][item][item]…; an empty list yields only the count byte 0. The count is
     * written one byte wide, so the list size has to fit in that field.
     */
    private byte[] parseContacts(List<ContactsParams> contactsParamsList ){

        // 联系人的个数
        byte[] datas = DataUtil.intToByteLittle(contactsParamsList.size(), 1);
        if(contactsParamsList.size() > 0){
            for (int i = 0; i < contactsParamsList.size(); i++) {

                byte[] itemby = parseContactItem(contactsParamsList.get(i));
                datas = DataUtil.byteMergerAll(datas,itemby);
            }
        }
        return datas ;
    }



    /**
     * Block layout is pic, name length, name, phone count, then for each number its length and
     * bytes, the area's length and bytes, and the carrier's length and bytes. Phones, areas and
     * carriers are parallel comma-separated lists matched by index. pname must be non-null,
     * because getBytes is called on it directly.
     */
    private byte[] parseContactItem(ContactsParams item){
        byte[] datas = new byte[]{};
        // A picindex of 0 is sent as 1; any other value is sent as 2.
        int pic = item.getPicindex() == 0 ? 1:2;
        String pname = item.getPname();
        String numbers = item.getPhones();
        String amsName = item.getAms();
        String sp = item.getSp();
        numbers = numbers == null ? "" : numbers;
        amsName = amsName == null ? "" : amsName;
        sp = sp == null ? "" : sp;

        // A null or empty phone string becomes "", which split turns into one empty element, so
        // such a contact still carries one number of length 0. Trailing empty pieces are dropped
        // by split, so "123,45," gives two numbers.
        String[] phones = numbers.split(",");
        String[] mas = amsName.split(",");
        String[] sps = sp.split(",");
        // 联系人的电话个数
        int pnumbercount = phones.length;
        byte[] nameby = pname.getBytes();

        datas = DataUtil.byteMergerAll(datas,DataUtil.intToByteLittle(pic, 1), DataUtil.intToByteLittle(nameby.length, 1), nameby, DataUtil.intToByteLittle(pnumbercount, 1));
        byte[] value = new byte[]{};
        for (int j = 0; j < pnumbercount; j++) {
            String number = phones[j];
            byte[] numberby = number.getBytes();
            byte[] numberlen = DataUtil.intToByteLittle(numberby.length, 1);
            value = DataUtil.byteMergerAll(value , numberlen, numberby);
            // Example: phones "123,45" with areas "X" gives number 0 the area "X", while number 1
            // has no area at index 1 and gets "未知". Null carriers give "未知" for both numbers.
            String ams = "未知";
            if(j < mas.length && mas[j].length() > 0){
                ams = mas[j];
            }
            // An empty area or carrier is sent as "未知", like a missing one, so every number
            // keeps its area and carrier fields.
            if(ams.length() > 0){
                byte[] amsby = ams.getBytes();
                byte[] amslenby =  DataUtil.intToByteLittle(amsby.length, 1);
                value = DataUtil.byteMergerAll(value,amslenby,amsby);
            }
            String spitem = "未知";
            if (j < sps.length && sps[j].length() > 0) {
                spitem = sps[j];
            }
            if(spitem.length() > 0){
                byte[] spby = spitem.getBytes();
                byte[] splenby = DataUtil.intToByteLittle(spby.length , 1);
                value = DataUtil.byteMergerAll(value,splenby,spby);
            }

        }
        // Number entries are collected in value and appended after the header, so the phone count
        // comes before them.
        datas = DataUtil.byteMergerAll(datas,value);
        return datas;
    }


}
