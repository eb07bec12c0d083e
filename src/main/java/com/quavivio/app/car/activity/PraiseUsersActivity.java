/*
 * Fills a list with the CommunityUser entries of the serialized topic passed in, through the base
 * class's hooks: getLayoutId supplies the layout, initViews reads the topic and wires the list,
 * and initTitle sets the title and hides the right button. The adapter and the click listener both
 * read the users field, which is chosen once in initViews.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunityTopic;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.util.AppUtils;

import java.util.ArrayList;

/**
 * The users who praised a topic (extra "topicData"); tapping one opens that user's page.
 */
public class PraiseUsersActivity extends BaseCommunityActivity {
    /**
     * Starts empty, so a missing topic or praise list shows the empty view instead of failing.
     */
    private ArrayList<CommunityUser> users = new ArrayList<CommunityUser>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise_users;
    }

    @Override
    protected void initViews() {
        super.initViews();
        CommunityTopic topic = (CommunityTopic) getIntent().getSerializableExtra("topicData");
        if (topic != null && topic.getPraise_user() != null) {
            // The list the topic returns becomes the adapter's data directly.
            users = topic.getPraise_user();
        }
        ListView listView = (ListView) findViewById(R.id.praise_user_list);
        TextView emptyView = (TextView) findViewById(R.id.praise_user_empty);
        // ListView shows this view whenever the adapter reports zero users.
        listView.setEmptyView(emptyView);
        listView.setAdapter(new UserAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes users directly because no header views are added to this list.
                AppUtils.openUserPage(PraiseUsersActivity.this, users.get(position));
            }
        });
    }

    @Override
    protected void initTitle() {
        titleText.setText(R.string.praise_users_title);
        // INVISIBLE keeps the button's space in the title bar, unlike GONE.
        rightButton.setVisibility(View.INVISIBLE);
    }

    class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when there is nothing to recycle; the parent is passed
                // for layout params but the row is not attached to it yet.
                convertView = LayoutInflater.from(PraiseUsersActivity.this).inflate(R.layout.item_praise_user, parent, false);
            }
            CommunityUser user = users.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.praise_user_icon);
            TextView name = (TextView) convertView.findViewById(R.id.praise_user_name);
            name.setText(user.getName());
            // A null or empty image address falls back to the default head icon, which also
            // replaces a picture left in a recycled row.
            if (!TextUtils.isEmpty(user.getImg())) {
                com.bumptech.glide.Glide.with(PraiseUsersActivity.this).load(user.getImg()).into(icon);
            } else {
                icon.setImageResource(R.drawable.head_user_icon);
            }
            return convertView;
        }
    }
}
