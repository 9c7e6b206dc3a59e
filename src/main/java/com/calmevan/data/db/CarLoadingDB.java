/*
 * Keeps one goods count per car shift in the local xUtils database from DBManager.daoConfig, as a
 * CarLoadingEntity row matched on its CarShift column with the count held as a string. One method
 * writes a count, one reads it back as an int, and one sets it to "0". Each catches DbException
 * and only prints it, so a failed write changes nothing and a failed read returns 0.
 */
package com.calmevan.data.db;

import com.calmevan.data.model.CarLoadingEntity;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CarLoadingDB {

    public static void addOrReduceGoodsCount(String carShiftNO, int goodsCount) {
        CarLoadingEntity model = new CarLoadingEntity();
        model.GoodsCount = String.valueOf(goodsCount);
        model.CarShift = carShiftNO;

        try {
            CarLoadingEntity mo = x.getDb(DBManager.daoConfig).selector(CarLoadingEntity.class).where("CarShift", "=", carShiftNO).findFirst();

            // A new row is saved only when the shift has none and the count is positive; every
            // other case goes to the GoodsCount update.
            if (mo == null && goodsCount > 0) {
                x.getDb(DBManager.daoConfig).save(model);
            } else {
                x.getDb(DBManager.daoConfig).update(model, "GoodsCount");
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static int getCarLoadingCount(String carShiftNO) {
        int carLoadingCount = 0;
        try {
            CarLoadingEntity mo = x.getDb(DBManager.daoConfig).selector(CarLoadingEntity.class).where("CarShift", "=", carShiftNO).findFirst();

            // A shift with no row reads as 0.
            if (mo != null) {
                // A stored value that is not an integer makes parseInt throw
                // NumberFormatException, which the DbException handler does not catch.
                carLoadingCount = Integer.parseInt(mo.GoodsCount);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return carLoadingCount;
    }


    /**
     * 重置装车件数
     */
    public static void resetGoodsCount(String carShiftNO) {
        try {
            CarLoadingEntity model = new CarLoadingEntity();
            model.GoodsCount = "0";
            model.CarShift = carShiftNO;

            x.getDb(DBManager.daoConfig).update(model, String.valueOf(WhereBuilder.b("CarShift", "=", carShiftNO)), "GoodsCount");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
