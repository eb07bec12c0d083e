package com.quavivio.app.newbusiness.model.event;

/**
 * <pre>
 *     desc   : 刷新token成功
 * </pre>
 */
public class RefreshTokenSuccessEvent {
}
