/*
 * Maps each waybill status code from 1 to 12 to a Chinese display name, each constant holding an
 * Integer id and a name with getters.
 */
package com.calmevan.utils;

/**
 * 运单状态枚举
 */

public enum WaybillStatusEnum {
    /**
     * 运单状态，1待处理，2接货中，3已收获，4已开单，5已出发，6已到达，7派送中，8已签收，9已完成，10已中止，11已退回，12已返货
     */
    WaitHandle(1, "待处理"),
    Receiving(2, "接货中"),
    Delivery(3, "已收获"),
    Billed(4, "已开单"),
    Sent(5, "已出发"),
    Arrived(6, "已到达"),
    Sending(7, "派送中"),
    Signed(8, "已签收"),
    Completed(9, "已完成"),
    Suspended(10, "已中止"),
    Untrod(11, "已退回"),
    Returned(12, "已返货");

    WaybillStatusEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private Integer id;

    private String name;

    public Integer getId() {
        return id;
    }

    /**
     * Setters change the shared constant itself, so every user of that constant sees the new
     * value.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
