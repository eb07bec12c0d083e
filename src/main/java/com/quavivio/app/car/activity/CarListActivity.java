/*
 * Shows the car list screen by inflating its layout, binding the action bar and content frame, and
 * placing a new CarListFragment whose device selections go to a CarListSelectCallback built with
 * this activity.
 */
package com.quavivio.app.car.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;

public class CarListActivity extends BaseActivity {

    @BindView(R.id.car_list_title)
    MyActionbar mActionbar;
    @BindView(R.id.car_list_content)
    FrameLayout mContentLayout;

    private CarListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list2);
        // Binding must follow setContentView, because the bound views exist only once the layout
        // is inflated, and must precede the mActionbar call below.
        ButterKnife.bind(this);
        mActionbar.initActionbar(true, R.string.car_list, 0, 0);
        listFragment = new CarListFragment();
        listFragment.setDeviceSelectListener(new CarListSelectCallback(this));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.car_list_content, listFragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though the change is then missing from that saved state.
        transaction.commitAllowingStateLoss();
    }

}
