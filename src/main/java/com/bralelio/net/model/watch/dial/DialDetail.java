package com.bralelio.net.model.watch.dial;

/**
 * 表盘详情对象信息
 */
public class DialDetail extends TListChild {
}
