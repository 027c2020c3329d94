/*
 * Holds one read-only string key, which is null until written reflectively.
 */
package com.belbedor.xinl.mvp.info;

public class InstallBindInfo {
    private String key;

    public String getKey() {
        return key;
    }
}
