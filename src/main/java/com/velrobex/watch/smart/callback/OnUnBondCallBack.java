/*
 * Listener for unbinding a watch, with state codes passed to onUnBondState, plus progress, the
 * final response and failures. The codes are plain ints, so syncing (11), cancel (400) and refuse
 * (404) sit outside the 0 to 5 run of the other states.
 */
package com.velrobex.watch.smart.callback;

import com.velrobex.watch.smart.model.LeResponse;

/**
 * 解绑监听
 */
public interface OnUnBondCallBack {
    // 等待请求
    int UNBOND_STATE_PING = 0;
    // 同步中
    int UNBOND_STATE_SYNCING = 11;
    // 已同步
    int UNBOND_STATE_SYNCED = 1;
    // 请求解绑
    int UNBOND_STATE_REQUNBONING = 2;
    // 通知手表已解绑
    int UNBOND_STATE_REQUNBONED = 3;
    // 收到手表解绑确认
    int UNBOND_STATE_CONFIRM = 4;
    // 解绑完成
    int UNBOND_STATE_FINISH = 5;
    // 取消解绑
    int CANCEL = 400;
    int UNBOND_STATE_REFUSE = 404;

    void onUnBondState(int state);

    void onUnBondProgress(long total, long len, long speek);

    void onUnBonded(LeResponse response);

    void onUnBondFailed(int error, String e);
}
