/*
 * Handle for a sent device command: its order bytes, cancellation and execution state.
 */
package com.velrobex.watch.smart.server.request;

public interface ICall {


    /**
     * 获取当前执行的指令
     */
    byte[] getOrder();
    /**
     * 取消发送
     */
    void cancel();


    /**
     * 是否已经执行
     */
    boolean isExecuted();
}
