/*
 * Reads the user's groups into DataObject's frame, each ContentBean holding an id, a name and its
 * phones as CloudPhoneInfo.ContentBean. Every field has a setter, so a list screen can edit groups
 * in place. Three transient fields carry selection state that is never parsed or serialized.
 */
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
        /**
         * Transient, like listSize and checkCount below, so Gson skips all three: they start as
         * false or 0 after parsing and hold only what callers set.
         */
        private transient boolean checked;
        private transient int checkCount;
        /**
         * Separate from phoneList.size(). setPhoneList does not update it, so the two can differ.
         */
        private transient int listSize;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the list itself, not a copy, and it is null when the answer had no phoneList.
         */
        public List<CloudPhoneInfo.ContentBean> getPhoneList() {
            return phoneList;
        }

        public void setPhoneList(List<CloudPhoneInfo.ContentBean> phoneList) {
            this.phoneList = phoneList;
        }

        public int getListSize() {
            return listSize;
        }

        public void setListSize(int listSize) {
            this.listSize = listSize;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getCheckCount() {
            return checkCount;
        }

        public void setCheckCount(int checkCount) {
            this.checkCount = checkCount;
        }
    }
}
