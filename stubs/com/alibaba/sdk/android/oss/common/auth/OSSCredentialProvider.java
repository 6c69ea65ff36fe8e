// Stand-in for the Aliyun OSS SDK (not served).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
