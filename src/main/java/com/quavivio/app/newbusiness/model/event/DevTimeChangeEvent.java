/*
 * Field-less marker type: only its class carries meaning to receivers.
 */
package com.quavivio.app.newbusiness.model.event;

public class DevTimeChangeEvent {
}
