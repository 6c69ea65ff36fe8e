// Stand-in for the Umeng SDK (not served): answered at once with an empty OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
