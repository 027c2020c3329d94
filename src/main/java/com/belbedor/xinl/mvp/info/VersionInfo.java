/*
 * Holds a version string, its content text, an enforce int and a url; all are read-only, with
 * enforce reading 0 when unset.
 */
package com.belbedor.xinl.mvp.info;

public class VersionInfo {
    private String version;
    private String content;
    private int enforce;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public int getEnforce() {
        return enforce;
    }

    public String getUrl() {
        return url;
    }
}
