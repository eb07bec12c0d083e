/*
 * Clickable span for the stop link in the monitor fragment. Clicks go to onCLickStopLink, and the
 * text is drawn blue with no underline or shadow.
 */
package com.quavivio.app.car.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavivio.app.car.R;

/**
 * TextLinkSpan（去掉下划线，自定义点击事件和文本颜色）。
  */
class TextLinkSpan extends ClickableSpan {
    final MonitorParentFragment fragment;

    TextLinkSpan(MonitorParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 触发点击事件
        fragment.onCLickStopLink();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first so that the color and underline set below override its defaults.
        super.updateDrawState(ds);
        // 去掉下划线
        ds.setColor(fragment.getContext().getResources().getColor(R.color.text_blue));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();

    }
}
