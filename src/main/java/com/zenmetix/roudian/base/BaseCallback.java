package com.zenmetix.roudian.base;

/**
 * Reply of a base get/post: onSuccess receives the envelope's data as JSON text; a failure has
 * already hidden the loading popup and shown its message when onFailed runs.
 */
public abstract class BaseCallback {

    public abstract void onSuccess(String data);

    public abstract void onFailed(int code, String message);
}
