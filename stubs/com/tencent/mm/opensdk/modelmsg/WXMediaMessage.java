// Stands in for WeChat OpenSDK's WXMediaMessage (the real one can't be had here).
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
