/*
 * Response for a department list: a Status code, a Message and listSection, whose
 * DisposeSectionItem entries each give a department id, a name and a further id, bDeptPID.
 */
package com.calmevan.data.backData;

import java.util.List;

// 故障部门
public class DisposeSection {

    /**
     * Status : 1
     * Message : null
     * listSection : [{"bDeptID":10373,"bDeptName":"公司领导","bDeptPID":10001}]
     */

    private int Status;
    private String Message;
    private List<DisposeSectionItem> listSection;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }


    /**
     * Includes listSection through List.toString, which prints each item via
     * DisposeSectionItem.toString, or prints null when the list is unset.
     */
    @Override
    public String toString() {
        return "UnsualItem{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", listSection=" + listSection +
                '}';
    }



    /**
     * Static nested, so it can be created without a DisposeSection instance. Its field names
     * mirror the sample keys above, and the int ids stay 0 until set.
     */
    public static class DisposeSectionItem {
        /**
         * bDeptID : 10373
         * bDeptName : 公司领导
         * bDeptPID : 10001
         */

        private int bDeptID;
        private String bDeptName;
        private int bDeptPID;

        public int getbDeptID() {
            return bDeptID;
        }

        public void setbDeptID(int bDeptID) {
            this.bDeptID = bDeptID;
        }

        public String getbDeptName() {
            return bDeptName;
        }

        public void setbDeptName(String bDeptName) {
            this.bDeptName = bDeptName;
        }

        public int getbDeptPID() {
            return bDeptPID;
        }

        public void setbDeptPID(int bDeptPID) {
            this.bDeptPID = bDeptPID;
        }

        @Override
        public String toString() {
            return "DisposeSectionItem{" +
                    "bDeptID=" + bDeptID +
                    ", bDeptName='" + bDeptName + '\'' +
                    ", bDeptPID=" + bDeptPID +
                    '}';
        }
    }
}
