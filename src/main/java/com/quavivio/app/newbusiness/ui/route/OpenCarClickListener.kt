/*
 * Opens RouteCarListActivity for the route at a fixed adapter position, passing it inside a nested
 * Bundle with "route_info" as both keys.
 */
package com.quavivio.app.newbusiness.ui.route

import android.content.Intent
import android.os.Bundle
import android.view.View

class OpenCarClickListener(private val owner: RouteAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        var bundle = Bundle()
        bundle.putSerializable("route_info", owner.routes[position])

        val intent =
                Intent(owner.context, RouteCarListActivity::class.java).putExtra("route_info", bundle)
        owner.context.startActivity(intent)
    }
}
