// Stand-in for the GroMore ad SDK (not served): the ids are accepted and ignored.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String adUnitId) {
    }
}
