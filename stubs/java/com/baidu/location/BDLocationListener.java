package com.baidu.location;

/** Stand-in for Baidu's location SDK (native, not served by any registry): the listener of a fix. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
