/*
 * Merges a fetched page into the fragment's shared voiceList, with the position set by
 * fragment.direction, then refreshes the list.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.widget.Toast;

import com.quavivio.app.car.bean.VoiceBean;

import java.util.List;

/**
 * Older records (prev) go before the list, newer ones (next) after it; the pull-to-refresh ends
 * either way.
 */
class LoadCallbackImpl implements LoadCallback {
    final NewVoiceFragment fragment;

    LoadCallbackImpl(NewVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List<VoiceBean> records) {
        // A null or empty page leaves the list unchanged, and only the refresh is ended.
        if (records != null && !records.isEmpty()) {
            if (NewVoiceFragment.PREV_DIRECTION.equals(fragment.direction)) {
                // The older page goes in front, keeping its own order. For example, [c, d] plus a
                // previous page [a, b] becomes [a, b, c, d].
                fragment.voiceList.addAll(0, records);
            } else {
                fragment.voiceList.addAll(records);
            }
            // Gives the adapter the fragment's list itself, so both work on the same records.
            fragment.voiceAdapter.setVoices(fragment.voiceList);
            fragment.refreshList();
        }
        // Always ends the pull-to-refresh, so the spinner never stays.
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailed(String message) {
        fragment.listView.onRefreshComplete();
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
