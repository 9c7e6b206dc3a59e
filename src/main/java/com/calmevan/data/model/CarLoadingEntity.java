/*
 * Maps one row of the local CarLoading table, keyed by CarShift, with GoodsCount stored as text.
 */
package com.calmevan.data.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CarLoading")
public class CarLoadingEntity {
    @Column(name = "CarShift", isId = true)
    public String CarShift;
    @Column(name = "GoodsCount")
    public String GoodsCount;
}
