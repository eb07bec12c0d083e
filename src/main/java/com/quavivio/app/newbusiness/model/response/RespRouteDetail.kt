/*
 * Extends RespBase with a non-null RouteDetail payload held in data.
 */
package com.quavivio.app.newbusiness.model.response

data class RespRouteDetail(val data: RouteDetail) : RespBase()
