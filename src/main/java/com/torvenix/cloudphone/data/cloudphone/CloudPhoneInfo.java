/*
 * Models a user's cloud phone. ContentBean carries the ids, status, remaining time and end time,
 * plus three nested parts: AuthoritionBean when the phone is lent, AccessInfoBean with the
 * streaming credentials, and ScreenCaptureInfo with the latest screenshot. ContentBean crosses
 * screens as a Parcelable whose parcel holds a single string, its Gson JSON, so writeToParcel and
 * CREATOR must stay in step. The transient flags carry list and UI state only.
 */
package com.torvenix.cloudphone.data.cloudphone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A cloud phone of the user (ContentBean) and its parts.
 */
public class CloudPhoneInfo {

    /**
     * One cloud phone. It travels between screens as the "contentBean" extra, parcelled as its JSON.
     */
    public static class ContentBean implements Parcelable {
        /**
         * The bean has three separate identifiers: id (long), cloudPhoneId (int) and phoneId
         * (string). Keep them apart, because they are not interchangeable.
         */
        private long id;
        private int cloudPhoneId;
        private String phoneId;
        private String remainTimeStr;
        private boolean allowRenewal;
        private AuthoritionBean authorition;
        private AccessInfoBean accessInfo;
        private String status;
        private String instanceId;
        private int billingId;
        private String endTime;
        private ScreenCaptureInfo screenCaptureInfo;
        /**
         * These four flags are transient, so Gson neither reads them from the backend nor writes
         * them to the parcel. After a parcel round trip they all come back false. For example, a
         * bean with checked=true and status "running" returns with status "running" and checked
         * false.
         */
        private transient boolean enterDevice;
        private transient boolean showLoading;
        private transient boolean checked;
        private transient boolean selected;

        public long getId() {
            return id;
        }

        public int getCloudPhoneId() {
            return cloudPhoneId;
        }

        public String getPhoneId() {
            return phoneId;
        }

        public String getRemainTimeStr() {
            return remainTimeStr;
        }

        public boolean getAllowRenewal() {
            return allowRenewal;
        }

        public AuthoritionBean getAuthorition() {
            return authorition;
        }

        public AccessInfoBean getAccessInfo() {
            return accessInfo;
        }

        /** The billing cycle the phone was bought with; a renewal order is for one cycle. */
        public int getBillingId() {
            return billingId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Changes the status only on this copy. A parcelled copy keeps the value it had when it
         * was written.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public ScreenCaptureInfo getScreenCaptureInfo() {
            return screenCaptureInfo;
        }

        public void setScreenCaptureInfo(ScreenCaptureInfo screenCaptureInfo) {
            this.screenCaptureInfo = screenCaptureInfo;
        }

        public boolean isShowLoading() {
            return showLoading;
        }

        public void setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isEnterDevice() {
            return enterDevice;
        }

        public void setEnterDevice(boolean enterDevice) {
            this.enterDevice = enterDevice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Serializes the whole bean, nested beans included, through a fresh Gson each time; flags
         * is unused. Any non-transient field added later travels automatically.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        /**
         * Reads back the single string written above. If writeToParcel ever writes more values,
         * this must read them in the same order.
         */
        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new Gson().fromJson(source.readString(), ContentBean.class);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };
    }

    /**
     * Set when the phone was lent to this user: behavior 2 means it is used under an authorization,
     * strategy 3 allows its device operations.
     */
    public static class AuthoritionBean {
        /**
         * Compared as plain ints: 2 marks use under an authorization and 3 allows device
         * operations, as the class comment says.
         */
        private int authorizationBehavior;
        private int authorizationStrategy;

        public int getAuthorizationBehavior() {
            return authorizationBehavior;
        }

        public int getAuthorizationStrategy() {
            return authorizationStrategy;
        }
    }

    /**
     * What the SDK needs to stream the phone.
     */
    public static class AccessInfoBean {
        private String uid;
        private String token;
        private String ip;
        /**
         * An int, unlike the string ip. Together they form the streaming endpoint handed to the
         * SDK.
         */
        private int port;
        private String deviceId;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    /**
     * The phone's latest screenshot.
     */
    public static class ScreenCaptureInfo {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
