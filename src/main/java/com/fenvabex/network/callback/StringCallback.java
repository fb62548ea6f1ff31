/*
 * HttpUtils.get posts one of these per request to the main thread.
 */
package com.fenvabex.network.callback;

/**
 * Result of a text request, delivered on the main thread.
 */
public interface StringCallback {

    void onFailure(Throwable throwable);

    void onSuccess(String response);
}
