/*
 * Click listener that keeps a reference to the TopicListAdapter it was created for.
 */
package com.quavivio.app.car.adapter;

import android.view.View;

class PraiseClickListener implements View.OnClickListener{
    final TopicListAdapter adapter;

    PraiseClickListener(TopicListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
