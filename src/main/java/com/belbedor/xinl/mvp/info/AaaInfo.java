/*
 * Holds one name, read through getName; nothing here sets it.
 */
package com.belbedor.xinl.mvp.info;

public class AaaInfo {
    private String name;

    public String getName() {
        return name;
    }
}
