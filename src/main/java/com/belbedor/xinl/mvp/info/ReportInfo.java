/*
 * One report option with a read-only id and name.
 */
package com.belbedor.xinl.mvp.info;

public class ReportInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
