package com.torvenix.cloudphone.data;

public class LoginInfo extends DataObject<LoginInfo.ContentBean> {

    public static class ContentBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
