/*
 * Delivers the outcome of the arrears query: the RespSubUserStatus answer on success, the wrapped
 * failure otherwise.
 */
package com.quavivio.app.pay.renew;

import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.model.response.RespSubUserStatus;

/**
 * Answer of BatchChargeBaseActivity.querySubUserStatus / querySubUserStatusByCode: the devices
 * in arrears, or the failure.
 */
public interface ExpireListCallback {
    void onSuccess(RespSubUserStatus bean);

    void onError(ExceptionHandle.ResponeThrowable ex);
}
