/*
 * Outcome of a request, holding either a result object or an error message. A String-typed
 * argument picks the error constructor, which sets hasError; callEx's parsed result is typed
 * Object, so it does not set it.
 */
package com.android.galravik.def.network;

public class GalraVikNetResponse {

    public GalraVikNetResponse(Object mResult) {
        this.result=mResult;
    }

    public GalraVikNetResponse(String str) {
        this.setErrMsg(str);
    }

    public Object result;

    public boolean hasError=false;

    public String errMsg="";


    public boolean hasError() {
        return hasError;
    }

    public void setErrMsg(String errMsg) {
        this.hasError=true;
        this.errMsg = errMsg;
    }
}
