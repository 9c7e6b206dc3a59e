/*
 * Groups int status codes in two nested interfaces whose values overlap: Execute is 1 in
 * DriverStatus but 0 in CarStatues.
 */
package com.calmevan.data.model;

public interface  CarStatue {

    interface DriverStatus {
        // 执行中
        int Execute = 1;
        // 已停靠
        int StandTo = 2;
        // 已完成
        int Completed = 3;
    }

    interface CarStatues {
        //待执行
        int Execute = 0;
        //拉货中
        int StockTransfer = 1;
        //拉回仓库中
        int Delivery = 2;
        //已发货
        int Send = 3;
        //已取货
        int pickUpGoods = 4;
        //寄出中
        int SendOutGoods = 5;

    }
}
