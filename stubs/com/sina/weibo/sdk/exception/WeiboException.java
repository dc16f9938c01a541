// Stand-in for the Weibo SDK error type (com.sina.weibo.sdk.exception.WeiboException), which no
// registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
