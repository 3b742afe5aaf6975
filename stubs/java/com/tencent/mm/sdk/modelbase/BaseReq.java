package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (not served by any registry): a request the app hands to WeChat. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
