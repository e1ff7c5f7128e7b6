/*
 * Orders devices strongest first: rssi -40 against -70 gives 30, placing -40 ahead.
 */
package com.alvivik.wear.scanner;

import com.alvivik.wear.model.WearDevice;

import java.util.Comparator;

/**
 * 排序的时候rssi 由高到低
 */
public class RssiComparator<T extends WearDevice> implements Comparator<T> {
    @Override
    public int compare(T dev1, T dev2) {
        //由高到低排序
        return dev2.getRssi() - dev1.getRssi();
    }
}
