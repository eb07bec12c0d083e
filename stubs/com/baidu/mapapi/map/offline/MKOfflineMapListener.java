// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served and draws with native code:
// told of offline download progress.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
