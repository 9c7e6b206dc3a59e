/*
 * Result of a batch delivery submission: a status code, a message, and a Data object with two
 * flags, each printed through toString.
 */
package com.calmevan.data.model;

// 批量投递返回信息
public class SubmitBean {

    public int Status;
    public String Message;
    public Data Data;

    @Override
    public String toString() {
        return "SubmitBean{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", data=" + Data +
                '}';
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing SubmitBean.
     */
    public class Data {
        public boolean IsSuccess;
        public boolean IsFull;

        @Override
        public String toString() {
            return "Data{" +
                    "IsSuccess=" + IsSuccess +
                    ", IsFull=" + IsFull +
                    '}';
        }
    }
}
