/*
 * Callback that CrashTaskHandle runs when it does not forward an exception to the earlier handler.
 */
package com.velrobex.watchapp.log.callback;

public interface CrashHandelListener {
    //----------------------------*/
    //程序异常处理回调
    //----------------------------*/
    void onHanclCallBack();

}
