/*
 * Shows one red packet's details and its list of allocations, loading more allocations when the
 * user pulls up at the end of the list. The packet arrives as a serializable intent extra.
 * LoadMoreListener reads the shared fields redPacketInfo, allocNum and redPacketService to send a
 * detail request, and stores its id in requestId. DeviceService calls back here, and only the
 * reply with the stored id is merged into redPacketInfo. The adapter's start and stop follow the
 * activity's onStart and onStop.
 */
package com.quavivio.app.redpacket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.ExActivity;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.redpacket.util.RedPacketAllocAdapter;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.util.ViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 *  类描述：详情界面
 */
public class DetailRedPacketActivity extends ExActivity
		implements View.OnClickListener, DeviceService.ResultCallback {

	public static final String EXTRA_REDPACKET_INFO = "extra_redpacket_info";

	RedPacketInfo redPacketInfo = null;
	
	private PullToRefreshListView allocListView;
	
	private RedPacketAllocAdapter adapter = null;
	
	DeviceService redPacketService;
	/**
	 * Id of the latest load-more request, or -1 before any has been sent. A reply with another id
	 * only gets the network-error toast; nothing is merged from it.
	 */
	int requestId = -1;
	
	/**
	 * Allocation count from the first load, sent unchanged with every page request. It stays 0
	 * when paging is disabled at start.
	 */
	int allocNum = 0;

	
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new LoadMoreListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_redpacket);
		
		if (getIntent() != null && getIntent().hasExtra(EXTRA_REDPACKET_INFO)) {
			redPacketInfo = (RedPacketInfo)getIntent().getSerializableExtra(EXTRA_REDPACKET_INFO);
		}
		
		initViews();
		
		redPacketService = DeviceService.getInstance(this);
		redPacketService.registerCallback(this);
	}

	private void initViews() {
		findViewById(R.id.detailRedPacketActionBar).setBackgroundColor(getResources().getColor(R.color.redpacket_red));
		
		findViewById(R.id.actionbar_left).setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setText(R.string.redpacket_detail);

		allocListView = (PullToRefreshListView) findViewById(R.id.listViewContentAlloc);
		allocListView.setOnRefreshListener(refreshListener);
		
        // Paging is offered only when the packet has more than 15 shares and fewer allocations are
        // loaded than alloc_num reports. For example, 20 shares with 15 loaded out of 18 allocated
        // gives PULL_FROM_END.
        if (redPacketInfo != null && redPacketInfo.getPacket_num() > 15) {
        	if (redPacketInfo.getAlloc_infos().size() >= redPacketInfo.getAlloc_num()) {
        		allocListView.setMode(PullToRefreshBase.Mode.DISABLED);
        	} else {
        		// keep the first known alloc num
        		if (allocNum == 0) {
        			allocNum = redPacketInfo.getAlloc_num();
        		}
        		allocListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        	}
        } else {
        	allocListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
		// mergeRedPacketInfo later appends pages to this same object's allocation list and then
		// notifies the adapter.
		adapter = new RedPacketAllocAdapter(this, redPacketInfo);
		allocListView.setAdapter(adapter);
        ViewHelper.fitListHeight(allocListView.getRefreshableView());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		allocListView.getRefreshableView().setHeaderDividersEnabled(false);
		allocListView.getRefreshableView().setFooterDividersEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregistering stops DeviceService from delivering replies to this destroyed activity.
		if (redPacketService != null) {
			redPacketService.unregisterCallback(this);
		}
		redPacketInfo = null;
        if (adapter != null) {
            adapter.stop();
            adapter = null;
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
		case R.id.actionbar_left_text:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void callback(int requestId, Result result) {
		// Null results are ignored.
		if (result != null) {
			// -10 is handled before the request-id check, and the refresh is completed only for the
			// latest request.
			if (result.statusCode == -10) {
				if (this.requestId == requestId) {
					allocListView.onRefreshComplete();
				}
				Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				if (this.requestId == requestId) {
					allocListView.onRefreshComplete();
					if (result.success && result.mResult != null && result.mResult instanceof RedPacketInfo) {
						RedPacketInfo info = (RedPacketInfo) result.mResult;
						mergeRedPacketInfo(info);
					} else {
						// A reply to the current request that is not a successful RedPacketInfo
						// shows an error toast and merges nothing.
						Toast.makeText(this, R.string.leave_group_error, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Appends one page to the packet already held. The read position is replaced by the reply's,
	 * so the next pull continues from there. An empty page disables paging and tells the user
	 * there is no more data. If no packet was held yet, the reply becomes the packet.
	 */
	private void mergeRedPacketInfo(RedPacketInfo info) {
		if (info != null) {
			if (redPacketInfo != null) {
				redPacketInfo.setReadpos(info.getReadpos());
				if (info.getAlloc_infos()!=null&&info.getAlloc_infos().size()>0) {
					redPacketInfo.getAlloc_infos().addAll(info.getAlloc_infos());
				} else {
					Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
					allocListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				
			} else {
				redPacketInfo = info;
			}
			// A packet with at most 15 allocations fits in one page, so paging is switched off.
			// For example, alloc_num 12 disables it even when the page just merged had rows.
			if (redPacketInfo.getAlloc_num() <= 15) {
				allocListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The adapter is null only after onDestroy, so start and stop are skipped once the
		// activity is torn down.
		if (adapter != null) {
			adapter.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (adapter != null) {
			adapter.stop();
		}
	}
	
}
