/*
 * Runnable wrapper for one call to service.api.callApi1022 with two strings; run tags the returned
 * Result with apiCode 1022 and passes it to service.postResult.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class ApiCall1022Task implements Runnable {

    final String stringArg1;
    final String stringArg2;
    /**
     * The two ints are never read here except to forward them to postResult together with the
     * result.
     */
    final int intArg1;
    final int intArg2;

    final AppWidgetCarOnlineAppService service;

    ApiCall1022Task(AppWidgetCarOnlineAppService service, String stringArg1,
                    String stringArg2, int intArg1, int intArg2) {
        this.service = service;
        this.stringArg1 = stringArg1;
        this.stringArg2 = stringArg2;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
    }

    public void run() {

        Result result = service.api.callApi1022(stringArg1, stringArg2);
        result.apiCode = 1022;
        service.postResult(result, intArg1, intArg2);
    }

}
