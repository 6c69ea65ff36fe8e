package com.torvenix.cloudphone.data;

public class LoginInfo extends DataObject {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
