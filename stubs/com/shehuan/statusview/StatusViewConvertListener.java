// Stand-in for shehuan StatusView's StatusViewConvertListener (not served): fills a state view when it is shown.
package com.shehuan.statusview;

public interface StatusViewConvertListener {
    void onConvert(ViewHolder holder);
}
