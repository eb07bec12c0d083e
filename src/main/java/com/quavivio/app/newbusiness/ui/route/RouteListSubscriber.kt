/*
 * Passes route-list responses to RouteInfoActivity. A null response, data or linelist becomes an
 * empty list for processRoutes, and an HTTP error shows its message as a toast.
 */
package com.quavivio.app.newbusiness.ui.route

import com.quavivio.app.newbusiness.data.ExceptionHandle
import com.quavivio.app.newbusiness.data.HttpSubscriber
import com.quavivio.app.newbusiness.model.response.RespRouteList
import java.util.ArrayList

class RouteListSubscriber(private val activity: RouteInfoActivity) : HttpSubscriber<RespRouteList>() {
    override fun onNext(data: RespRouteList?) {
        var routes = data?.data?.linelist ?: ArrayList()
        activity.processRoutes(routes)
    }

    override fun onHttpError(e: ExceptionHandle.ResponeThrowable?) {
        activity.showToast(e?.errCodeMessage)
    }
}
