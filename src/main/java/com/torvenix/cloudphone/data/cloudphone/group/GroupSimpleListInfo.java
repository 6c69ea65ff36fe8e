/*
 * Holds a group as the picker shows it: a ContentBean with only an id and a name.
 */
package com.torvenix.cloudphone.data.cloudphone.group;

/**
 * A group as the group picker shows it.
 */
public class GroupSimpleListInfo {

    /**
     * Immutable: both fields are final and set only by the constructor.
     */
    public static class ContentBean {
        private final long id;
        private final String name;

        public ContentBean(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
