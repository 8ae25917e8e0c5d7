// Stands in for WeChat OpenSDK's WXAppExtendObject (the real one can't be had here).
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
