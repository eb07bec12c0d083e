/*
 * Steps of a device mode operation: none, fetching supported modes, open, close.
 */
package com.quavivio.app.car.activity.devmode;

enum DevModeOperateState{
    //无动作
    None,
    //获取支持的模式
    GetSupportedModes,
    Open,
    Close
}
