// Stand-in for OpenInstall's AppData (com.fm.openinstall.model): the install parameters (none here).
package com.fm.openinstall.model;

public class AppData {
    private final String mData;

    public AppData(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
