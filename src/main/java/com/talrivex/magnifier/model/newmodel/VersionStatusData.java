/*
 * Immutable holder of a version status code, a URL and a description, set once in the constructor
 * and exposed through getters and toString.
 */
package com.talrivex.magnifier.model.newmodel;

public class VersionStatusData {
    /**
     * What each versionStatus value means is not defined in this class.
     */
    private int versionStatus;
    private String url;
    private String desc;

    public VersionStatusData(int versionStatus, String url, String desc) {
        this.versionStatus = versionStatus;
        this.url = url;
        this.desc = desc;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "VersionStatusData{"
                + "versionStatus=" + versionStatus
                + ", url='" + url + '\''
                + ", desc='" + desc + '\''
                + '}';
    }
}
