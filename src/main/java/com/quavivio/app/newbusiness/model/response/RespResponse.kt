/*
 * Pairs RespBase with a non-null Response payload in its data property.
 */
package com.quavivio.app.newbusiness.model.response

data class RespResponse(val data: Response) : RespBase()
