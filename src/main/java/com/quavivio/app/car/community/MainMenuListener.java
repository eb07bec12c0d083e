/*
 * Turns selections in the left popup menu of CommunityMainFragment into activity launches, one
 * target activity per menu entry. Most entries start through AppUtils.startActivity on the
 * fragment's activity. The info entry starts through the fragment for a result, using the
 * fragment's static request code, and carries the static newCommentCount as an extra. An entry
 * that matches no branch does nothing.
 */
package com.quavivio.app.car.community;

import android.content.Intent;

import com.quavivio.app.car.activity.CommunityAccountSettingActivity;
import com.quavivio.app.car.activity.CommunityMyPageActivity;
import com.quavivio.app.car.activity.CommunitySectionListActivity;
import com.quavivio.app.car.activity.MyActivityActivity;
import com.quavivio.app.car.tabinfo.GMTabInfoActivity;
import com.quavivio.app.car.widget.PopupMenuLeft;
import com.quavivio.app.car.widget.PopupMenuLeft.MENUENUM;
import com.quavivio.app.newbusiness.ui.wallet.MyWalletActivity;
import com.quavivio.app.util.AppUtils;

class MainMenuListener implements PopupMenuLeft.PopupMenuLeftListener {

    final CommunityMainFragment fragment;

    MainMenuListener(CommunityMainFragment communityOfficialFragment) {
        this.fragment = communityOfficialFragment;
    }

    @Override
    public void onMenuItemSelected(MENUENUM id) {
        if (id == MENUENUM.SECTION) {
            Intent intent = new Intent(fragment.getActivity(), CommunitySectionListActivity.class);
            // The section list is told it was opened from here.
            intent.putExtra("fromMain", true);
            AppUtils.startActivity(fragment.getActivity(), intent);
            // After the launch, the host activity's fragment back stack is popped, removing its
            // top entry.
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        } else if (id == MENUENUM.ACCOUNT) {
            Intent accountSettingsIntent = new Intent(fragment.getActivity(), CommunityAccountSettingActivity.class);
            AppUtils.startActivity(fragment.getActivity(), accountSettingsIntent);
        } else if (id == MENUENUM.PERSONAL) {
            Intent communityMyPageIntent = new Intent(fragment.getActivity(), CommunityMyPageActivity.class);
            AppUtils.startActivity(fragment.getActivity(), communityMyPageIntent);
        } else if (id == MENUENUM.INFO) {
            Intent infoIntent = new Intent(fragment.getActivity(), GMTabInfoActivity.class);
            // The current static count is read at launch time.
            infoIntent.putExtra("new_comment_count", CommunityMainFragment.newCommentCount);
            // Because this starts through the fragment, the result comes back to the fragment's
            // onActivityResult with infoRequestCode.
            fragment.startActivityForResult(infoIntent, CommunityMainFragment.infoRequestCode);
        } else if (id == MENUENUM.ACTIVITY) {
            Intent myActivityIntent = new Intent(fragment.getActivity(), MyActivityActivity.class);
            AppUtils.startActivity(fragment.getActivity(), myActivityIntent);
        } else if (id == MENUENUM.WALLET) {
            Intent myWalletIntent = new Intent(fragment.getActivity(), MyWalletActivity.class);
            AppUtils.startActivity(fragment.getActivity(), myWalletIntent);
        }
    }

}
