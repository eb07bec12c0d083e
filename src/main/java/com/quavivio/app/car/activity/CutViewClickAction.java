/*
 * Click action that forwards taps to DeviceCutActivity.onViewClicked. As a
 * DebouncingOnClickListener subclass, it filters repeated taps in quick succession before doClick
 * runs.
 */
package com.quavivio.app.car.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CutViewClickAction extends DebouncingOnClickListener {
    final DeviceCutActivity_ViewBinding binding;
    final DeviceCutActivity activity;

            CutViewClickAction(DeviceCutActivity_ViewBinding binding, DeviceCutActivity activity) {
                this.binding = binding;
                this.activity = activity;
            }

            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        }
