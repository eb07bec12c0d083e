// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch, old API with org.apache.http headers; not served in this form):
// the base of every answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
