// Stand-in for the WeChat SDK web page share object (com.tencent.mm.sdk.modelmsg.WXWebpageObject),
// which no registry serves. Written from this app's callers; not the vendor's code.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }
}
