package com.quavivio.app.newbusiness.ui.devTime;

import android.graphics.Color;
import android.view.ViewGroup;

import com.quavivio.app.car.R;
import com.yanzhenjie.recyclerview.swipe.j;
import com.yanzhenjie.recyclerview.swipe.l;
import com.yanzhenjie.recyclerview.swipe.m;

class AlarmSwipeMenuCreator implements l {
    final AlarmFragment fragment;

    AlarmSwipeMenuCreator(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only rows whose adapter view type is 1 get a right-side swipe item, sized using
     * R.dimen.space_10x.
     */
    @Override
    public void a(j swipeLeftMenu, j swipeRightMenu, int position) {
        int width = fragment.getResources().getDimensionPixelSize(R.dimen.space_10x);
        if (fragment.rvList.getAdapter().getItemViewType(position) == 1) {
            m deleteItem = new m(fragment.getContext())
                    .a(R.color.red)
                    .a("删除")
                    .g(Color.WHITE)
                    .h(15)
                    .j(width)
                    .k(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.a(deleteItem);
        }
    }
}
