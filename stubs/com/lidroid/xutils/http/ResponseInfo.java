// Replaces xUtils 2's ResponseInfo: the result of a finished HTTP transfer.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    /**
     * Only the result is kept in this stub, unlike the xUtils class, which also reports the
     * response's status code and headers.
     */
    public ResponseInfo(T result) {
        this.result = result;
    }
}
