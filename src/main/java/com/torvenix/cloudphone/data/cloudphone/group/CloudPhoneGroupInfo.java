package com.torvenix.cloudphone.data.cloudphone.group;

import com.torvenix.cloudphone.data.DataObject;
import com.torvenix.cloudphone.data.cloudphone.CloudPhoneInfo;

import java.util.List;

/**
 * The user's groups, each with its phones.
 */
public class CloudPhoneGroupInfo extends DataObject<List<CloudPhoneGroupInfo.ContentBean>> {

    public static class ContentBean {
        private long id;
        private String name;
        private List<CloudPhoneInfo.ContentBean> phoneList;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CloudPhoneInfo.ContentBean> getPhoneList() {
            return phoneList;
        }
    }
}
