/*
 * Callback that receives one request's response body as a single string.
 */
package com.meldemex.ambsertechnologies.server;

public interface serverResultListener {
    public void onComplete(String server_result);
}
