/*
 * Wraps the AreaFence bean returned for a device's area-fence query.
 */
package com.quavivio.app.newbusiness.model.response.alarm;

import com.quavivio.app.car.bean.AreaFence;
import com.quavivio.app.newbusiness.model.response.RespBase;

/**
 * Answer of the area-fence query: data is the area fence (its shape_param holds province, city and
 * district).
 */
public class RespAreaFence extends RespBase {
    /**
     * The district-level area sits inside the fence's shape_param.
     */
    private AreaFence data;

    public AreaFence getData() {
        return data;
    }

    public void setData(AreaFence data) {
        this.data = data;
    }
}
