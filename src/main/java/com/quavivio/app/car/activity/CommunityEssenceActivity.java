/*
 * Shows the essence topic list for a community section. It reads the section from the
 * `sectionData` extra and places an `EssenceFragment` built from it into the layout container. On
 * each resume it passes that fragment to the `CommunityTopicSync` listen and update calls.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.community.EssenceFragment;
import com.quavivio.app.car.community.TopicListFragment;
import com.quavivio.app.newbusiness.model.response.CommunitySection;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.CommunityTopicSync;

public class CommunityEssenceActivity extends BaseActivityY implements OnClickListener {
	public TextView titleText;
	public ImageView backButton;
	private CommunitySection section;
	private TopicListFragment topicFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_essence_layout);
		backButton = (ImageView) findViewById(R.id.actionbar_left);
		titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setText(getText(R.string.essence_topic));
		backButton.setOnClickListener(this);

		Intent intent = getIntent();
		if(intent!=null){
			section=(CommunitySection) intent.getSerializableExtra("sectionData");
		}
		topicFragment = new EssenceFragment(section);
		// Commits with state loss allowed, so the transaction does not throw if the activity state
		// has already been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.essence_topic_list, topicFragment).commitAllowingStateLoss();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CommunityTopicSync.applyFragmentListens(topicFragment);
		CommunityTopicSync.applyFragmentUpdates(topicFragment);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back simply finishes this activity, which is also the action-bar back button's
		// behaviour.
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
