/*
 * Response type that adds a non-null DevPassInfo payload, named data, to RespBase.
 */
package com.quavivio.app.newbusiness.model.response

data class RespDevPassInfo(val data: DevPassInfo) : RespBase()
