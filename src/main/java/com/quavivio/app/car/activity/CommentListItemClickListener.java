/*
 * Handles taps on the comment list. A tap on the last row loads more comments. A tap on any other
 * row opens the topic of that row's comment, or shows a toast when the comment has no topic.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.util.AppUtils;

class CommentListItemClickListener implements AdapterView.OnItemClickListener {

    final CommunityCommentListActivity activity;

    CommentListItemClickListener(CommunityCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last row of the list is the load-more row.
        if (position >= activity.pullRefreshListView.getRefreshableView().getCount() - 1) {
            //点击加载更多
            try {
                activity.loadComments();
            } catch (Exception e) {
                // ignore
            }
        } else {
            // The list position is lowered by one before reading the adapter, so list row 1 reads
            // comment 0. A null adapter or a null comment makes the tap do nothing.
            if (activity.adapter != null && activity.adapter.getComment(position - 1) != null) {
                if (activity.adapter.getComment(position - 1).getTopic() != null) {
                    AppUtils.openTopicDetail(activity, activity.adapter.getComment(position - 1)
                            .getTopic(), activity.adapter.getComment(position - 1).getUser(), false);
                } else {
                    Toast.makeText(activity, R.string.toast_post_not_exist, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
