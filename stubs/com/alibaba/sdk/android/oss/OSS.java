// Stand-in for the Aliyun OSS SDK (not served): nothing in the app sends through it.
package com.alibaba.sdk.android.oss;

public interface OSS {
}
