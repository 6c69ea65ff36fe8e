package com.torvenix.cloudphone.ui.service;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * OSS权限Provider
 */
class UploadCredentialProvider extends OSSFederationCredentialProvider {
    final UploadService service;
    final String accessKeyId;
    final String accessKeySecret;
    final String expiration;
    final String securityToken;

    UploadCredentialProvider(UploadService uploadService, String str, String str2, String str3, String str4) {
        this.service = uploadService;
        this.accessKeyId = str;
        this.accessKeySecret = str2;
        this.securityToken = str3;
        this.expiration = str4;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(this.accessKeyId, this.accessKeySecret, this.securityToken, this.expiration);
    }
}
