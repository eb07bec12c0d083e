/*
 * Calls service.api.requestApi2280 with one string when run, stamps the Result with apiCode 2280
 * and forwards it, plus the two ints, to service.postResult.
 */
package com.quavivio.app.car.appWidget;

import com.quavivio.app.framework.app.Result;

class ApiCall2280Task implements Runnable {

    final String stringArg1;
    final int intArg1;
    final int intArg2;

    final AppWidgetCarOnlineAppService service;

    ApiCall2280Task(AppWidgetCarOnlineAppService service, String stringArg1,
                    int intArg1, int intArg2) {
        this.service = service;
        this.stringArg1 = stringArg1;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
    }

    public void run() {

        Result result = service.api.requestApi2280(stringArg1);
        // The code is assigned after the call, replacing any value the api gave.
        result.apiCode = 2280;
        service.postResult(result, intArg1, intArg2);

    }

}
