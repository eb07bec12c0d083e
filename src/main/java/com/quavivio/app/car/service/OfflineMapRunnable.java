/*
 * Walks the service's offline map cities and asks it to download each city whose state is 2. A
 * refresh message is sent after the loop ends.
 */
package com.quavivio.app.car.service;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Iterator;

class OfflineMapRunnable implements Runnable {
    
    final OfflineAMapService service;

    OfflineMapRunnable(OfflineAMapService paramOfflineAMapService) {
        this.service = paramOfflineAMapService;
    }

    public void run() {
        // This must run first, because the loop reads service.cities.
        this.service.getCities();
        // 遍历所有的地图城市,并执行下载;
        Iterator iter = this.service.cities.iterator();
        while (iter.hasNext()) {
            OfflineMapCity mapCity = (OfflineMapCity) iter.next();
            // 只下载状态为2的城市,其余城市跳过;
            if (mapCity.getState() != 2)
                continue;
            // A failure for one city does not stop the loop: AMapException is dropped and other
            // exceptions are printed.
            try {
                // 执行离线地图的下载;
                this.service.downloadCity(mapCity);
            } catch (AMapException e) {
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }
        // 全部处理结束后,向界面发送刷新消息;
        this.service.sendRefreshMessage();
    }
}
