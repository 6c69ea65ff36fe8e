/*
 * Supplies fixed federation credentials to an OSS client: the four strings given at construction
 * are wrapped into a token whenever the SDK asks, so new credentials need a new provider and
 * client.
 */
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

    UploadCredentialProvider(UploadService uploadService, String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.service = uploadService;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        // A fresh token object is built on every call from the stored values, in the order key id,
        // secret, security token, expiration.
        return new OSSFederationToken(this.accessKeyId, this.accessKeySecret, this.securityToken, this.expiration);
    }
}
