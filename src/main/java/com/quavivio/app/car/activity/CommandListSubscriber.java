/*
 * Handles the response of the command-list request for DeviceCutActivity. On success it scans the
 * returned commands and stores matching ids into three activity fields. Request errors are
 * ignored.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.newbusiness.data.ApiSubscriber;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespCmdList;
import com.quavivio.app.util.Logger;

/**
 * 获取指令集
 */
class CommandListSubscriber extends ApiSubscriber {
    final DeviceCutActivity activity;

    CommandListSubscriber(DeviceCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object t) {
        onCommandListReceived((RespCmdList) t);
    }

    @Override
    public void onRequestError(ExceptionHandle.ResponeThrowable responeThrowable) {
        // 无
    }

    /**
     * 指令集获取成功
     */
    public void onCommandListReceived(RespCmdList t) {
        // A null response or an empty list only shows a toast and leaves the three command fields
        // unchanged.
        if (t == null || t.getData().isEmpty()) {
            activity.showToast("没有获得指令集");
        } else {
            Logger.log("----------指令集----------------" + t.getData());
            // Each id is compared as an exact string. Ids that match none of the three are
            // skipped, and a repeated id writes the same value into its field again.
            for (RespCmdList.CmdBean cmd : t.getData()) {
                if ("486".equals(cmd.getId())) {
                    activity.cutCommand = cmd.getId();
                } else if ("485".equals(cmd.getId())) {
                    activity.cutCommandOn = cmd.getId();
                } else if ("14".equals(cmd.getId())) {
                    activity.cutCommandOff = cmd.getId();
                }
            }
        }
    }

}
