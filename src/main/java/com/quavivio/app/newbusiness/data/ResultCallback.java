/*
 * Retrofit Callback that routes each answer to onSuccess or onMessageError, turning error codes,
 * HTTP statuses and failures into text through ErrorMessages.
 */
package com.quavivio.app.newbusiness.data;

import com.quavivio.app.newbusiness.model.response.RespBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T must extend RespBase so that the errcode, msg and success flag can be read from every body.
 */
public abstract class ResultCallback<T extends RespBase> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onMessageError(Call<T> call, String message);

    public void handleErrorResponse(Call<T> call, T response){
        // The message is built before the 3043 check, so that code is mapped and then dropped.
        String message = ErrorMessages.getMessage(response.getErrcode(), response.getMsg());
        // error code 3043 is not reported as a message
        if (response.getErrcode() == 3043)
            return;
        onMessageError(call, message);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // An HTTP 2xx whose body has a false success flag still goes through handleErrorResponse,
        // where errcode 3043 ends silently.
        if (response.isSuccessful()){
            if (response.body().isSuccess()) {
                onSuccess(call, response.body());
            } else {
                handleErrorResponse(call, response.body());
            }
        } else {
            if (response.body() != null) {
                String responseError = ErrorMessages.getMessage(response.body().getErrcode(), response.body().getMsg());
                onMessageError(call, responseError);
            } else {
                // When there is no body, the HTTP status code itself is mapped, for example 500.
                onMessageError(call, ErrorMessages.getMessage(response.raw().code()));
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Transport failures and errors raised while building the request or reading the response
        // arrive here.
        String errorMessage = ErrorMessages.getMessage(t);
        onMessageError(call, errorMessage);
    }
}
