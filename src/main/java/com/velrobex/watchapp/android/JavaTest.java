/*
 * Console check that matches two CardEntity lists by type. main builds one list with types 0 to 4
 * and another with types 0 to 2. It collects the entries of the first list whose type appears in
 * the second and prints them. It then removes those entries from the first list and prints what is
 * left.
 */
package com.velrobex.watchapp.android;

import com.velrobex.watch.ui.home.adapter.CardEntity;

import java.util.ArrayList;
import java.util.List;

public class JavaTest {

    public static void main(String[] args) {
        ArrayList<CardEntity> orgDatas = new ArrayList<>();
        ArrayList<CardEntity> datas = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CardEntity entity = new CardEntity();
            entity.setType(i);
            entity.setUnitText(i + "d");
            orgDatas.add(entity);
        }

        for (int i = 0; i < 3; i++) {
            CardEntity entity = new CardEntity();
            entity.setType(i);
            entity.setUnitText(i + "d");
            datas.add(entity);
        }

        // Here ss holds the type 0, 1 and 2 entries, the same objects taken from orgDatas, so the
        // removeAll below leaves types 3 and 4.
        List<CardEntity> ss = retainAll(orgDatas, datas);
        for (CardEntity entity : ss) {
            System.out.println("测试2：" + entity.toString());
        }
        orgDatas.removeAll(ss);
        for (CardEntity entity : orgDatas) {
            System.out.println("测试1：" + entity.toString());
        }
    }


    public static List<CardEntity> removeAll(List<CardEntity> orgDatas, List<CardEntity> datas) {
        List<CardEntity> removeDatas = new ArrayList<>();
        return removeDatas;
    }


    /**
     * Nested loops compare every pair and add the orgDatas entry once per datas entry of equal
     * type, so a type repeated in datas adds that entry twice; the output follows orgDatas order.
     */
    public static List<CardEntity> retainAll(List<CardEntity> orgDatas, List<CardEntity> datas) {
        List<CardEntity> addDatas = new ArrayList<>();
        for (CardEntity entity : orgDatas) {
            for (CardEntity data : datas) {
                if (data.getType() == entity.getType()) {
                    addDatas.add(entity);
                }
            }
        }
        return addDatas;
    }
}
