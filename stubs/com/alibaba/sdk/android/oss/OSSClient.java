// Stand-in for the Aliyun OSS SDK (not served): holds its settings and sends nothing.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

public class OSSClient implements OSS {
    public OSSClient(Context context, String endpoint, OSSCredentialProvider provider, ClientConfiguration configuration) {
    }
}
