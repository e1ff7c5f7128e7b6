/*
 * Sends watch-face commands through WearKitAPI.wz() and turns each send into an IDialCallTask,
 * which keeps the command bytes and the returned LeCall so the caller can cancel it. All methods
 * share one callback pattern: state changes and progress are passed straight through, and a reply
 * packet becomes a LeResponse holding the packet data as body and its state code as code. Replies
 * and failures both clear the task's running flag before the caller's callback runs. The methods
 * differ only in command, payload and builder: switch, delete and list use build2AE3, the summary
 * parameters use build2AE0, the file goes as a file body on CHANNEL_2AE0, and the install check
 * uses build2AE4.
 */
package com.velrobex.watch.smart.server.dial;

import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

public class IDialCallAPI {
    /**
     * 切换当前表盘
     *
     * @param dialid
     * @param callBack
     * @return
     */
    public ICall switchDial(int dialid, final OnLeSendCallBack callBack) {
        // The task is created before the send so that the anonymous callback can capture it and
        // mark it finished.
        final IDialCallTask task = new IDialCallTask();
        task.setOrder(CMD.SWITCH_DIAL.getBytes());
        // The id is encoded little-endian by DataUtil.intToByteLittle(dialid, 2); delete and the
        // install check encode their ids the same way.
        byte[] dataid = DataUtil.intToByteLittle(dialid, 2);
        // The send is asynchronous, so the task is returned before any callback fires.
        LeCall leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE3(CMD.SWITCH_DIAL.getBytes(), dataid), new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int code) {
                if (callBack != null) {
                    callBack.onChanged(code);
                }
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                // Cleared before the caller's callback, so isExecuted() already reads false inside
                // it.
                task.setExecute(false);
                LeResponse response = new LeResponse();
                response.setBody(packet.getDatas());
                // The state code is passed through unchanged; DialApiManager.switchDial treats 1
                // as success.
                response.setCode(packet.getStateCode());
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
            }

            @Override
            public void onLeProgress(long count, long total, long speek) {
                if (callBack != null) {
                    callBack.onLeProgress(count, total, speek);
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                // A failure also ends the task, the same as a reply.
                task.setExecute(false);
                if (callBack != null) {
                    callBack.onLeFailure(code, message);
                }
            }
        });
        // Storing the LeCall is what lets cancel() on the returned task reach the running send.
        task.setLeCall(leCall);
        return task;
    }

    /**
     * 删除某个表盘
     *
     * @param dialid
     * @param callBack
     * @return
     */
    public ICall delectDial(int dialid, final OnLeSendCallBack callBack) {
        final IDialCallTask task = new IDialCallTask();
        // Same flow as switchDial, with the delete command and the same two-byte id payload.
        task.setOrder(CMD.DIAL_DELECT.getBytes());
        byte[] dataid = DataUtil.intToByteLittle(dialid, 2);
        LeCall leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE3(CMD.DIAL_DELECT.getBytes(), dataid), new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int code) {
                if (callBack != null) {
                    callBack.onChanged(code);
                }
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                // Only logs the state code; the packet is still handed on in full.
                Log.e("表盘切换是否删除成功: ","==="+packet.getStateCode());
                task.setExecute(false);
                LeResponse response = new LeResponse();
                response.setBody(packet.getDatas());
                response.setCode(packet.getStateCode());
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
            }

            @Override
            public void onLeProgress(long count, long total, long speek) {
                if (callBack != null) {
                    callBack.onLeProgress(count, total, speek);
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                task.setExecute(false);
                if (callBack != null) {
                    callBack.onLeFailure(code, message);
                }
            }
        });
        task.setLeCall(leCall);
        return task;
    }

    /**
     * 查询当前表盘集合列表，返回的结果需要自定义解析
     * @param callBack
     * @return
     */
    public ICall getAllDialIDLists( final OnLeSendCallBack callBack) {
        final IDialCallTask task = new IDialCallTask();
        task.setOrder(CMD.GET_ALL_DIAL.getBytes());
        // A null payload is sent, because the request carries no parameters.
        LeCall leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE3(CMD.GET_ALL_DIAL.getBytes(), null), new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int code) {
                if (callBack != null) {
                    callBack.onChanged(code);
                }
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                task.setExecute(false);
                LeResponse response = new LeResponse();
                // The raw packet data goes out as the body without parsing.
                response.setBody(packet.getDatas());
                response.setCode(packet.getStateCode());
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
            }

            @Override
            public void onLeProgress(long count, long total, long speek) {
                if (callBack != null) {
                    callBack.onLeProgress(count, total, speek);
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                task.setExecute(false);
                if (callBack != null) {
                    callBack.onLeFailure(code, message);
                }
            }
        });
        task.setLeCall(leCall);
        return task;
    }

    /**
     * 发送表盘信息
     *
     * @param sumdata
     * @param callBack
     * @return
     */
    public ICall sendDialSumParams(byte[] sumdata, final OnLeSendCallBack callBack) {
        final IDialCallTask task = new IDialCallTask();
        task.setOrder(CMD.DIAL.getBytes());
        // Unlike the id commands, this goes through build2AE0 and sends the bytes given by the
        // caller as they are.
        LeCall leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE0(CMD.DIAL.getBytes(), sumdata), new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int code) {
                if (callBack != null) {
                    callBack.onChanged(code);
                }
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                task.setExecute(false);
                LeResponse response = new LeResponse();
                response.setBody(packet.getDatas());
                response.setCode(packet.getStateCode());
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
            }

            @Override
            public void onLeProgress(long count, long total, long speek) {
                if (callBack != null) {
                    callBack.onLeProgress(count, total, speek);
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                task.setExecute(false);
                if (callBack != null) {
                    callBack.onLeFailure(code, message);
                }
            }
        });
        task.setLeCall(leCall);
        return task;
    }

    /**
     * 发送表盘文件
     *
     * @param bitSize
     * @param filePath
     * @param callBack
     * @return
     */
    public ICall sendDialFile(byte[] bitSize, String filePath, final OnLeSendCallBack callBack) {
        final IDialCallTask task = new IDialCallTask();
        task.setOrder(CMD.DIAL_SING_FILE.getBytes());
        // A file body is built from filePath and bitSize on CHANNEL_2AE0; sendFileMessage carries
        // the transfer, so onLeProgress can fire many times before the final reply.
        MessageBody body = MessageBody.buildFileBody(35, MessageBody.CHANNEL_2AE0, CMD.DIAL_SING_FILE.getBytes(), filePath, bitSize);
        LeCall leCall = WearKitAPI.wz().sendFileMessage(body, new OnLeRequestCallBack<WearPacket>() {
            /**
             * 当状态变化时回调
             *
             * @param code
             */
            @Override
            public void onRequestState(int code) {
                if (callBack != null) {
                    callBack.onChanged(code);
                }
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                // The final reply after the whole file has been sent clears the running flag.
                task.setExecute(false);
                LeResponse response = new LeResponse();
                response.setBody(packet.getDatas());
                response.setCode(packet.getStateCode());
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
            }

            @Override
            public void onLeProgress(long count, long total, long speek) {
                if (callBack != null) {
                    callBack.onLeProgress(count, total, speek);
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                task.setExecute(false);
                if (callBack != null) {
                    callBack.onLeFailure(code, message);
                }
            }
        });
        task.setLeCall(leCall);
        return task;
    }

    /**
     * 查询是否包含该表盘
     *
     * @param dialId   当前表盘ID
     * @param callBack 回调
     * @return
     */
    public ICall checkDialInstall(int dialId, final OnLeSendCallBack callBack) {
        IDialCallTask task = new IDialCallTask();
        task.setOrder(CMD.DIAL_IS_INSTALL.getBytes());
        byte[] dataid = DataUtil.intToByteLittle(dialId, 2);
        // Goes through build2AE4, unlike the switch and delete commands, with the same two-byte id
        // payload.
        LeCall leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE4(CMD.DIAL_IS_INSTALL.getBytes(), dataid), new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int code) {
                if (callBack != null) {
                    callBack.onChanged(code);
                }
            }

            @Override
            public void onLeResponse(WearPacket packet) {
                task.setExecute(false);
                LeResponse response = new LeResponse();
                response.setBody(packet.getDatas());
                response.setCode(packet.getStateCode());
                if (callBack != null) {
                    // The caller has to read from the body and code whether the dial is installed;
                    // nothing is decoded here.
                    callBack.onLeResponse(response);
                }
            }

            @Override
            public void onLeProgress(long count, long total, long speek) {
                if (callBack != null) {
                    callBack.onLeProgress(count, total, speek);
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                task.setExecute(false);
                if (callBack != null) {
                    callBack.onLeFailure(code, message);
                }
            }
        });
        task.setLeCall(leCall);
        return task;
    }
}
