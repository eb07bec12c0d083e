/*
 * Shows the vehicles on one route and opens a vehicle's history when it is tapped. onCreate must
 * call initIntent before initViews and initData, because both read routeInfo, which is assigned
 * only there. A device request then fills devs, the list handed to DevAdapter, and the adapter is
 * told to redraw.
 */
package com.quavivio.app.newbusiness.ui.route

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.quavivio.app.car.R
import com.quavivio.app.car.RequestParams
import com.quavivio.app.car.bean.Device
import com.quavivio.app.car.bean.DeviceState
import com.quavivio.app.car.widget.MyActionbar
import com.quavivio.app.newbusiness.data.DataRepository
import com.quavivio.app.newbusiness.data.ExceptionHandle
import com.quavivio.app.newbusiness.data.HttpSubscriber
import com.quavivio.app.newbusiness.data.RxSchedulers
import com.quavivio.app.newbusiness.model.response.DevInfo
import com.quavivio.app.newbusiness.model.response.RespRouteDevs
import com.quavivio.app.newbusiness.model.response.RouteInfo
import com.quavivio.app.newbusiness.ui.base.BaseActivityY
import com.quavivio.app.util.MapPreferences

class RouteCarListActivity : BaseActivityY() {
    lateinit var routeInfo: RouteInfo
    /**
     * Filled only by processDevs, and gotoHistory indexes it by adapter position, so it must match
     * the rows shown.
     */
    val devs = ArrayList<DevInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_car_list)
        initIntent(intent)
        initViews()
        initData()
    }

    private fun initIntent(intent: Intent?) {
        intent ?: finish()

        // Unwraps the two-level Bundle that OpenCarClickListener builds; the cast below throws if
        // the value is null or not a RouteInfo.
        val data = intent?.getBundleExtra("route_info")?.getSerializable("route_info")
        routeInfo = data as RouteInfo
    }

    private fun initViews() {
        val myActionbar = findViewById<MyActionbar>(R.id.toolbar)!!
        myActionbar.initActionbar(true, routeInfo.linename, 0,
                0)

        var listView = findViewById<RecyclerView>(R.id.carList)!!
        listView.layoutManager = LinearLayoutManager(this)
        var adapter = DevAdapter(this, devs)
        adapter.setOnItemClickListener(object : DevAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                gotoHistory(position)
            }

        })

        findViewById<RecyclerView>(R.id.carList)!!.apply { setAdapter(adapter) }

        findViewById<RecyclerView>(R.id.carList)!!.apply {
            addItemDecoration(DividerItemDecoration(this@RouteCarListActivity, DividerItemDecoration.VERTICAL))
        }
    }

    private fun initData() {
        // Asks for the devices of routeInfo.lineno, passing the current time in whole seconds
        // (milliseconds divided by 1000) and the shared access token and request parameters.
        val newbusiness =  DataRepository.getDeviceApi().queryLineDevs(routeInfo.lineno, 0, System.currentTimeMillis() / 1000, RequestParams.getInstance().accessToken, RequestParams.getInstance().requestParams)

        // The request runs on the IO scheduler and delivers on the main thread, where the
        // RecyclerView may be updated; the subscription is registered with addDisposable.
        addDisposable(
                newbusiness
                        .compose(RxSchedulers.ioScheduler())
                        .compose(RxSchedulers.mainThread())
                        .subscribeWith(object : HttpSubscriber<RespRouteDevs>() {
                            override fun onNext(data: RespRouteDevs?) {
                                // A null response, data or dev_info becomes an empty list.
                                var devs = data?.data?.dev_info ?: ArrayList()
                                processDevs(devs)
                            }

                            override fun onHttpError(e: ExceptionHandle.ResponeThrowable?) {
                                showToast(e?.errCodeMessage)
                            }
                        })
        )
    }

    private fun processDevs(devs: List<DevInfo>) {
        // An empty result leaves the previous rows in place.
        if (devs.size < 1) {

        } else {
            // Refills the same list object given to DevAdapter instead of replacing it, then
            // notifies the adapter so every row is rebound.
            this.devs.clear()
            this.devs.addAll(devs)
            findViewById<RecyclerView>(R.id.carList)!!.apply { adapter?.notifyDataSetChanged() }
        }
    }

    private fun gotoHistory(position: Int) {
        // Copies imei, dev_name and plate from the tapped DevInfo into a new Device with a new
        // DeviceState, then starts the date-picker history flow.
        val device = Device()
        device.imei = devs[position].imei
        device.name = devs[position].dev_name
        device.number = devs[position].plate
        var state = DeviceState()
        device.state = state

        MapPreferences.getInstance(this).startDateHistoryWithPicker(this, device, false)
    }
}
