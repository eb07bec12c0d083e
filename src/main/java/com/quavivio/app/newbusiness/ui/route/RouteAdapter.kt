/*
 * Binds route names to rows and gives each row two click listeners built from this adapter and the
 * position. The list is the activity's own and is not copied, so the activity must notify after
 * changing it.
 */
package com.quavivio.app.newbusiness.ui.route

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavivio.app.car.R
import com.quavivio.app.newbusiness.model.response.RouteInfo

/**
 * Rows of the routes: the row returns the route to the map (RouteInfoClickListener), the vehicle
 * button opens the route's vehicles (OpenCarClickListener).
 */
class RouteAdapter(val context: Context, val routes: List<RouteInfo>) : RecyclerView.Adapter<RouteAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_route_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = routes[position].linename
        // New listeners are made on every bind and capture this bind's position, so a recycled row
        // reports the route it now shows. The position is stale only if the list changes without a
        // notify.
        holder.itemView.setOnClickListener(RouteInfoClickListener(this, position))
        holder.cars.setOnClickListener(OpenCarClickListener(this, position))
    }

    override fun getItemCount(): Int = routes.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.routeName)!!
        val cars: TextView = view.findViewById<TextView>(R.id.routeCars)!!
    }
}
