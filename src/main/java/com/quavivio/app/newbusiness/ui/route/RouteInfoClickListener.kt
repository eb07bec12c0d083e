/*
 * Returns the route at a fixed adapter position to the caller of RouteInfoActivity as RESULT_OK,
 * in the nested "route_info" Bundle, then finishes that activity.
 */
package com.quavivio.app.newbusiness.ui.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

class RouteInfoClickListener(private val owner: RouteAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // In any other context the click does nothing.
        if (owner.context is RouteInfoActivity) {
            val bundle = Bundle()
            bundle.putSerializable("route_info", owner.routes[position])
            (owner.context as RouteInfoActivity).setResult(Activity.RESULT_OK, Intent().putExtra("route_info", bundle))
            (owner.context as RouteInfoActivity).finish()
        }
    }
}
