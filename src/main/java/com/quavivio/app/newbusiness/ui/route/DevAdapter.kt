/*
 * Wraps the caller's list without copying it, so whoever owns the list must change it and then
 * call a notify method. A tap reports the holder's current adapter position, not the position it
 * was bound at. If no listener is set, taps do nothing.
 */
package com.quavivio.app.newbusiness.ui.route

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavivio.app.car.R
import com.quavivio.app.newbusiness.model.response.DevInfo

/**
 * Rows of a route's vehicles (name, plate, imei); a tap goes to the listener with the row's position.
 */
class DevAdapter(val context: Context, val devs: List<DevInfo>) : RecyclerView.Adapter<DevAdapter.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_route_dev, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dev = devs[position]
        holder.name.text = dev.dev_name
        holder.plate.text = dev.plate
        holder.imei.text = context.getString(R.string.route_dev_imei, dev.imei)
        // adapterPosition can be NO_POSITION (-1) while the row is being removed, and that value
        // is passed on unchanged.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = devs.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a view missing from item_route_dev fail when the holder is created rather
         * than later.
         */
        val name: TextView = view.findViewById<TextView>(R.id.devName)!!
        val plate: TextView = view.findViewById<TextView>(R.id.devPlate)!!
        val imei: TextView = view.findViewById<TextView>(R.id.devImei)!!
    }
}
