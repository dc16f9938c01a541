// Stand-in for the Weibo SDK callback interfaces (com.sina.weibo.sdk.api.share.IWeiboHandler), which
// no registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
