/*
 * Shows the user's feedback conversation from the Umeng feedback SDK and lets them send replies.
 * onCreate logs an analytics event, takes the FeedbackAgent's default conversation, starts a sync
 * with FeedbackSyncListener and binds FeedbackAdapter to the list, whose empty view shows while
 * there are no replies. The adapter reads the conversation's reply list afresh on every call
 * instead of copying it, so it reflects whatever the conversation holds when the list redraws.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.BaseActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    private FeedbackAgent feedbackAgent;
    Conversation conversation;
    SyncListener syncListener;
    private ListView replyList;
    EditText replyInput;
    FeedbackAdapter adapter;
    int replyCount;
    private ImageButton backButton;

    protected void onCreate(Bundle savedInstanceStace) {
        super.onCreate(savedInstanceStace);
        // When isRestored() is true nothing below runs, so no layout is set and all fields stay
        // null.
        if (isRestored()) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ev_function", "意见反馈");
        MobclickAgent.onEvent(this, "ev_function", map);
        // requestWindowFeature has to come before setContentView; the framework throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        // If any setup step throws, the error goes to ThrowableExtension.printStackTrace and the activity finishes instead of
        // showing a half-built screen.
        try {
            feedbackAgent = new FeedbackAgent(this);
            conversation = feedbackAgent.getDefaultConversation();
            adapter = new FeedbackAdapter(this);
            replyList = (ListView) findViewById(R.id.fb_reply_list);
            View emptyView = findViewById(R.id.empty);
            replyList.setEmptyView(emptyView);
            syncListener = new FeedbackSyncListener(this);
            conversation.sync(syncListener);
            replyList.setAdapter(adapter);
            backButton = (ImageButton) findViewById(R.id.left_button);
            backButton.setBackgroundResource(R.drawable.icon_back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new FeedbackCloseListener(this));
            ((TextView) findViewById(R.id.title_text))
                    .setText(getString(R.string.umeng_fb_title));
            replyInput = (EditText) findViewById(R.id.fb_reply_content);
            findViewById(R.id.fb_send).setOnClickListener(
                    new FeedbackSendListener(this));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // finish() only schedules the close; onCreate still returns normally.
            finish();
        }
    }

    /**
     * Adapter over the enclosing activity's conversation field; it keeps no data itself, so
     * conversation must be assigned before the list asks for rows.
     */
    class FeedbackAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;

        public FeedbackAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // A null reply list counts as zero rows, which also makes the list show its empty
            // view.
            List<Reply> replyList = conversation.getReplyList();
            return replyList == null ? 0 : replyList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored as the view's tag, so the three
            // findViewById lookups run once per inflated row.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.feedback_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Reply reply = conversation.getReplyList().get(position);
            // Replies of type dev_reply are labelled with the app name on the reply background;
            // every other type is labelled as the user on the talk background.
            if (reply.type.equals("dev_reply")) {
                holder.nameView.setText(getString(R.string.app_name));
                holder.contentView
                        .setBackgroundResource(R.drawable.reply);
            } else {
                holder.nameView.setText(getString(R.string.me));
                holder.contentView
                        .setBackgroundResource(R.drawable.talk);
            }

            // created_at is formatted in the device locale's default date and time style.
            holder.timeView.setText(SimpleDateFormat.getDateTimeInstance()
                    .format(reply.created_at));
            holder.contentView.setText(reply.content);

            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView timeView;
            TextView contentView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
