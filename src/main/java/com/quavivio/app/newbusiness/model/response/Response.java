package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * Payload of RespResponse: an answer that carries no data of its own.
 */
public class Response implements Serializable {
}
