/*
 * Holds one barcode, its commit time as text and whether committing it succeeded, each through a
 * getter and setter pair with no checks.
 */
package com.calmevan.data.model;

public class InWarehouseEntity {
    private String barcode;
    private String commitTime;

    /**
     * Primitive, so it starts false; its accessors are isCommitSuccess and setCommitSuccess.
     */
    private boolean isCommitSuccess;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean isCommitSuccess() {
        return isCommitSuccess;
    }

    public void setCommitSuccess(boolean commitSuccess) {
        isCommitSuccess = commitSuccess;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }
}
