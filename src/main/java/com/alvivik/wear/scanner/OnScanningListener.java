package com.alvivik.wear.scanner;

/**
 * 表示扫描状态的监听
 */
public interface OnScanningListener {

    /**
     * 扫描开始
     */
    public void onScanningStarted();

    /**
     * 扫描停止
     */
    public void onScanningStopped();
}
