// Stand-in for the GroMore ad SDK (not served): never called, the config counts as loaded.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
