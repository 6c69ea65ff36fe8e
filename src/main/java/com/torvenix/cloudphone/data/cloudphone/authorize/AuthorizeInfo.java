package com.torvenix.cloudphone.data.cloudphone.authorize;

import com.torvenix.cloudphone.data.DataObject;

import java.util.List;

/**
 * Authorizations: a phone lent by the user ("given") or to the user ("received").
 */
public class AuthorizeInfo extends DataObject<List<AuthorizeInfo.ContentBean>> {

    public static class ContentBean {
        private long id;
        private int cloudPhoneId;
        private String phoneName;
        private String userName;
        /** pending (waiting for the user's answer), active or refused. */
        private String status;
        /** given (lent by the user) or received (lent to the user). */
        private String direction;

        public long getId() {
            return id;
        }

        public int getCloudPhoneId() {
            return cloudPhoneId;
        }

        public String getPhoneName() {
            return phoneName;
        }

        public String getUserName() {
            return userName;
        }

        public String getStatus() {
            return status;
        }

        public String getDirection() {
            return direction;
        }

        /** One line for a list, e.g. "云手机-5001 · 用户A · 已授权". */
        public String describe() {
            String state = "pending".equals(status) ? "待处理" : "refused".equals(status) ? "已拒绝" : "已授权";
            return phoneName + " · " + userName + " · " + state;
        }
    }
}
