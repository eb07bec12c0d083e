/*
 * Extends RespBase with a non-null DevList payload held in data.
 */
package com.quavivio.app.newbusiness.model.response

data class RespRouteDevs(val data: DevList) : RespBase()
