/*
 * Hosts a CommunityMainFragment in the tab's frame layout and refreshes the account the first time
 * the activity resumes. The id returned by refreshAccount is kept in pendingRequestId, so callback
 * only reacts to the response to that request. On a successful response that carries a uid and a
 * ticket, it pushes the parent's badge count into the fragment and calls CarOnlineApp.loginGMIm.
 * Once the matching response arrives, whatever its outcome, the fragment is marked loaded and
 * refreshed. Tab events arrive through the TransferListener methods: onStart2 forwards a reselect
 * to the fragment, and onProgress re-applies the badge count.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.community.CommunityMainFragment;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.framework.app.TransferListener;
import com.quavivio.app.newbusiness.model.response.CommunityUser;

public class TabCommunityActivity extends BaseCommunityActivity implements TransferListener {

    /**
     * Holds the id returned by refreshAccount and stays -1 until a request is sent. When sToken is
     * null no request goes out and the value is unchanged, so no later response can match it.
     */
    private int pendingRequestId = -1;
    private CommunityMainFragment communityFragment;
    private static final String TAG = "TabCommunityActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.tab_activity_community_layout;
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        leftButton.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up here rather than added a second time into the same container.
            communityFragment = (CommunityMainFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
        }
        if (communityFragment == null) {
            communityFragment = new CommunityMainFragment();
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // at the cost of the transaction not being restored.
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, communityFragment).commitAllowingStateLoss();
        }
    }

    public void requestCommunityUser() {
        if ((CarOnlineApp.sToken != null)) {
            pendingRequestId = apiService.refreshAccount(hashCode(), CarOnlineApp.sToken.access_token,
                    CarOnlineApp.channelId(this), CarOnlineApp.sAccount);
        }
    }

    /**
     * Makes onResume start the account refresh only once per activity instance.
     */
    boolean firstResume = true;
    @Override
    public void callback(final int requestId, final Result result) {
        super.callback(requestId, result);
        try {
            // The return still runs the finally block, so a matching response with status -10
            // still marks the fragment loaded and refreshes it.
            if (result.statusCode == -10) {
                return;
            }
            // Responses for other requests or other api codes are left to the base class only.
            if(result.apiCode == 2571 && pendingRequestId == requestId){
                if(result.success){
                    CommunityUser mResult = (CommunityUser)result.mResult;
                    // The badge update and the loginGMIm call both need a non-null uid and ticket.
                    // A failed cast of mResult is caught by the empty catch below.
                    if(mResult.getUid()!=null && mResult.getTicket()!=null) {
                        if (communityFragment != null) applyTabIndex();
                        CarOnlineApp.loginGMIm(getApplicationContext());
                    }
                }
            }
        } catch (Exception e) {
            // 异常忽略，统一在finally中结束加载
        }finally{
            // This runs after a success, a failure, an exception or the early return alike, so the
            // fragment's loading state is always closed once the matching response arrives.
            if(result.apiCode == 2571 && pendingRequestId == requestId){
                if (communityFragment != null){
                    communityFragment.setLoaded(true);
                    communityFragment.refresh();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (firstResume) {
            firstResume = false;
            // The fragment is marked not loaded before the request is sent. communityFragment is
            // always assigned in onCreate, so it is non-null here.
            communityFragment.setLoaded(false);
            requestCommunityUser();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * The empty body consumes the back key, so this tab activity is not finished by it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStart2() {
        Log.d(TAG, "onTabReselected");
        if (communityFragment != null) communityFragment.onTabReselected();
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onTabSelected");
    }

    @Override
    public void onProgress(int progress) {
        applyTabIndex();
    }


    private void applyTabIndex() {
        if (communityFragment != null) communityFragment.setUnreadCount(getCurrentTabIndex());
    }

    @Override
    public void onCancel() {
    }

    public int getCurrentTabIndex() {
        // Returns the badge count of a TabActionActivity parent. It returns 0 when there is no
        // parent or the parent is of another type.
        return getParent() != null && getParent() instanceof TabActionActivity ? ((TabActionActivity) getParent()).getBadgeCount() : 0;
    }
}
