/*
 * Forwards each click unchanged to the wrapped listener and keeps the topic view alongside it. A
 * null delegate throws NullPointerException on click.
 */
package com.quavivio.app.car.widget;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
    final TopicContentView topicView;
    final View.OnClickListener delegate;

    DelegatingClickListener(TopicContentView theView, View.OnClickListener thisL) {
        topicView = theView;
        delegate = thisL;
    }

    @Override
    public void onClick(View v) {
        delegate.onClick(v);
    }
}
