/*
 * Sign-in answer: the backend frame around a content holding the token and the user's id.
 */
package com.torvenix.cloudphone.data;

public class LoginInfo extends DataObject<LoginInfo.ContentBean> {

    public static class ContentBean {
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
