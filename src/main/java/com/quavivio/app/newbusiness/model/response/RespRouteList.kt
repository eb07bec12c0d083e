/*
 * Extends RespBase with a non-null RouteInfoList payload held in data.
 */
package com.quavivio.app.newbusiness.model.response

data class RespRouteList(val data: RouteInfoList) : RespBase()
