/*
 * Callback contract for an HTTP call: success, a server failure carrying a code, or a local error
 * with no response body.
 */
package com.MELNENIX.example.sunxiupersonclient.util.getdata;

public interface OnHttpResListener {

    void doSuccess(String json, String url, String msg, int code);

    /**根据后台返回码进行不同操作*/
    void doFailure(String json, String url, String msg, int code);

    void localError(String url, String msg);

}
