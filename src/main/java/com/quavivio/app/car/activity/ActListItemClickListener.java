/*
 * Opens the detail screen for the tapped list entry, passing its id as the activityId extra.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quavivio.app.car.bean.CommunityAct;

class ActListItemClickListener implements AdapterView.OnItemClickListener {
    final CommActListActivity activity;
    ActListItemClickListener(CommActListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so item positions start at 1
        int act_pos = position - 1;
        // Example: position 0 is the header, gives -1 and is ignored; position 3 opens
        // acts.get(2); positions past the end and null entries are ignored too.
        if (0 <= act_pos && act_pos < activity.acts.size()) {
            CommunityAct act = activity.acts.get(act_pos);
            if (act != null) {
                Intent intent = new Intent(activity, CommActDetailActivity.class);
                intent.putExtra("activityId", act.getId());
                activity.startActivity(intent);
            }
        }
    }
}
