// Stand-in for the Weibo SDK share request (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest),
// which no registry serves. Written from this app's callers; not the vendor's code.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;
}
