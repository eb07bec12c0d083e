package com.quavivio.app.newbusiness.model.event;

/**
 * <pre>
 *     desc   : 刷新组信息
 * </pre>
 */
public class RefreshGroupInfoEvent {
  // 默认1
  public int action = 1;
}
