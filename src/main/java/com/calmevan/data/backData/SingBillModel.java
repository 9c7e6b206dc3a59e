/*
 * Holds a signed-for waybill record made of its waybill ID, its receiver and its sign time as a
 * long. It can be written and read with standard Java serialization.
 */
package com.calmevan.data.backData;

import java.io.Serializable;

public class SingBillModel implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 10000000110011L;


    private String wayBillId; // 运单编号
    private String realReceiver; // 收件人
    private long singTime; // 签收时间

    public String getWayBillId() {
        return wayBillId;
    }

    public void setWayBillId(String wayBillId) {
        this.wayBillId = wayBillId;
    }

    public String getRealReceiver() {
        return realReceiver;
    }

    public void setRealReceiver(String realReceiver) {
        this.realReceiver = realReceiver;
    }

    public long getSingTime() {
        return singTime;
    }

    public void setSingTime(long singTime) {
        this.singTime = singTime;
    }

    @Override
    public String toString() {
        // The sign time prints inside single quotes, for example singTime='0' when unset.
        return "SingBillModel{" +
                "wayBillId='" + wayBillId + '\'' +
                ", realReceiver='" + realReceiver + '\'' +
                ", singTime='" + singTime + '\'' +
                '}';
    }
}
