/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), which no registry here serves: the
 * reply's status and body text.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public T result;
    public final int statusCode;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
