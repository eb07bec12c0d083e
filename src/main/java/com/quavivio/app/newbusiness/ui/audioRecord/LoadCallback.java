/*
 * The contract through which fetchRecords reports a page of records or an error message.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import com.quavivio.app.car.bean.VoiceBean;

import java.util.List;

/** the answer of NewVoiceFragment.fetchRecords */
interface LoadCallback {
    /**
     * records may be null or empty when the server has nothing more.
     */
    void onLoaded(List<VoiceBean> records);

    void onFailed(String message);
}
