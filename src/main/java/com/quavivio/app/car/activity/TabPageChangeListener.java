/*
 * Keeps CarMainActivity's two tabs and two fragments in step with the view pager. Page 0 marks the
 * left tab as selected, bold and showing its icon; any other page does the same for the right tab.
 * Separately, the default page resumes the monitor fragment and pauses the list fragment, and any
 * other page does the reverse.
 */
package com.quavivio.app.car.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final CarMainActivity activity;

    TabPageChangeListener(CarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tab styling depends on position 0, not on defaultPage.
        if (position == 0) {
            this.activity.leftTab.setSelected(true);
            this.activity.rightTab.setSelected(false);
            this.activity.leftTab.getPaint().setFakeBoldText(true);
            this.activity.rightTab.getPaint().setFakeBoldText(false);
            this.activity.leftIcon.setVisibility(View.VISIBLE);
            this.activity.rightIcon.setVisibility(View.INVISIBLE);
        } else {
            this.activity.leftTab.setSelected(false);
            this.activity.rightTab.setSelected(true);
            this.activity.leftTab.getPaint().setFakeBoldText(false);
            this.activity.rightTab.getPaint().setFakeBoldText(true);
            this.activity.leftIcon.setVisibility(View.INVISIBLE);
            this.activity.rightIcon.setVisibility(View.VISIBLE);
        }
        // With defaultPage 1, selecting page 1 bolds the right tab and resumes monitorFragment.
        // Selecting page 0 bolds the left tab, resumes listFragment and pauses monitorFragment.
        if (this.activity.defaultPage == position) {
            // onResume and onPause are called directly on the fragments, and null fragments are
            // skipped.
            if (this.activity.monitorFragment != null) {
                this.activity.monitorFragment.onResume();
            }
            if (this.activity.listFragment != null) {
                this.activity.listFragment.onPause();
            }
            return;
        }
        if (this.activity.monitorFragment != null) {
            this.activity.monitorFragment.onPause();
        }
        if (this.activity.listFragment != null) {
            this.activity.listFragment.onResume();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
