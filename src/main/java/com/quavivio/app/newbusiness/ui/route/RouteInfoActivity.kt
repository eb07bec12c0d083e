/*
 * Creates the list and the adapter first, with the empty routes list shared between them, then
 * loads the routes from the device API. RouteListSubscriber passes the result to processRoutes,
 * which refills that same list and redraws it.
 */
package com.quavivio.app.newbusiness.ui.route

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.quavivio.app.car.R
import com.quavivio.app.car.RequestParams
import com.quavivio.app.car.widget.MyActionbar
import com.quavivio.app.newbusiness.data.DataRepository
import com.quavivio.app.newbusiness.data.RxSchedulers
import com.quavivio.app.newbusiness.model.response.RouteInfo
import com.quavivio.app.newbusiness.ui.base.BaseActivityY

/**
 * Lists the account's routes. Tapping a route returns it to CarMainActivity (RESULT_OK, the route
 * under "route_info"), which shows its areas on the map; the row's vehicle button opens
 * RouteCarListActivity.
 */
class RouteInfoActivity : BaseActivityY() {
    /**
     * Shared by reference with RouteAdapter. Only processRoutes changes it.
     */
    val routes = ArrayList<RouteInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_info)
        initViews()
        initData()
    }

    private fun initViews() {
        val myActionbar = findViewById<MyActionbar>(R.id.toolbar)!!
        myActionbar.initActionbar(true, getString(R.string.route_info_title), 0,
                0)

        findViewById<RecyclerView>(R.id.routeList)!!.apply {
            layoutManager = LinearLayoutManager(this@RouteInfoActivity)
            adapter = RouteAdapter(this@RouteInfoActivity, routes)
            addItemDecoration(DividerItemDecoration(this@RouteInfoActivity, DividerItemDecoration.VERTICAL))
        }
    }

    private fun initData() {
        val lines = DataRepository.getDeviceApi().queryLineList(RequestParams.getInstance().accessToken, RequestParams.getInstance().requestParams)

        // processRoutes changes the adapter's list, so results arrive on the main thread.
        addDisposable(
                lines
                        .compose(RxSchedulers.ioScheduler())
                        .compose(RxSchedulers.mainThread())
                        .subscribeWith(RouteListSubscriber(this))
        )
    }

    fun processRoutes(routes: List<RouteInfo>) {
        // The adapter holds this same list, so it is refilled in place.
        this.routes.clear()
        this.routes.addAll(routes)
        // The RecyclerView is looked up again, and the adapter set in initViews is the one told to
        // redraw every row.
        findViewById<RecyclerView>(R.id.routeList)!!.apply { adapter?.notifyDataSetChanged() }
        // An empty result still clears the old rows before the toast appears.
        if (routes.isEmpty()) {
            showToast(getString(R.string.route_empty))
        }
    }
}
