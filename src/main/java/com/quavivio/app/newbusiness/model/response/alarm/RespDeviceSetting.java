/*
 * Wraps a device's alarm settings as a DeviceSetting bean.
 */
package com.quavivio.app.newbusiness.model.response.alarm;

import com.quavivio.app.car.bean.DeviceSetting;
import com.quavivio.app.newbusiness.model.response.RespBase;

/**
 * Answer of a device's alarm settings: data holds its e-fence, area fence and overspeed.
 */
public class RespDeviceSetting extends RespBase {
    private DeviceSetting data;

    public DeviceSetting getData() {
        return data;
    }
}
