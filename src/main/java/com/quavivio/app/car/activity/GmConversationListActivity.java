/*
 * Shows the conversation list screen with a titled action bar, and opens the conversation search
 * screen when the search button is tapped.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.view.View;

import android.support.v7.app.AppCompatActivity;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.search.GmConversationSearchActivity;
import com.quavivio.app.car.widget.MyActionbar;

public class GmConversationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gm_conversation_list);
        MyActionbar actionbar = findViewById(R.id.conversationlist_title);
        actionbar.setTitle("会话列表");
        // The tapped view is passed along, but openSearch ignores it and starts the search
        // activity from this activity.
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            openSearch(v);
        });

    }

    private void openSearch(View view) {
        GmConversationSearchActivity.start(this);
    }

}
