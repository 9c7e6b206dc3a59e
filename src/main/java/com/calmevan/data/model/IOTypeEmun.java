package com.calmevan.data.model;

//        入库 2
//        卸货 9
//        分拣 10
//        补分 11
//        装车 3
//        出库 5


public class IOTypeEmun {
    // 入库
    public static final int IN_WAREHOUSE = 2;
    // 出库
    public static final int OUT = 5;
    // 卸货
    public static final int DOWN = 9;
    // 分拣
    public static final int CHECK_WAREHOUSE = 10;
    // 补分
    public static final int CHECK_WAREHOUSE_ADD = 11;
    // 装车 3
    public static final int LOAD = 3;
}
