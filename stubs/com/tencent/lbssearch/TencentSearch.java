// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch, old API with org.apache.http headers; not served in this form):
// without a search service every search answers success with no results, on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import org.apache.http.Header;

public class TencentSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /**
     * The SearchParam is never read, and the answer carries status 0, count 0 and an empty data
     * list, while the SDK sends the search to Tencent's service.
     */
    public void search(SearchParam param, final HttpResponseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(200, new Header[0], new SearchResultObject());
                }
            }
        });
    }
}
