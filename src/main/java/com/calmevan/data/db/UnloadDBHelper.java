/*
 * Stores CarLoadingComitModel records in the second xUtils database from DBManager.daoConfig2,
 * each under an id built from waybill, goods index and IO type. Saving sets that id first,
 * deleting rebuilds it from the same fields, and the count is the number of stored rows.
 */
package com.calmevan.data.db;

import com.calmevan.data.model.CarLoadingComitModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 调度--》装车 数据库
 */
public class UnloadDBHelper {

    /**
     * id:运单号-包号-装卸类型
     */
    private static String getID(CarLoadingComitModel Model) {
        if (Model != null) {
            // For waybill 1001, goods index 3 and type 2 the id is "1001-3-2"; a null model gives
            // "".
            return Model.getWaybillID() + "-" + Model.getGoodIndex() + "-" + Model.getIOTypeID();
        }
        return "";
    }

    public static void save(CarLoadingComitModel model) {
        model.setId(getID(model));
        DbManager db = x.getDb(DBManager.daoConfig2);
        try {
            db.save(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delete(CarLoadingComitModel model) {
        String ID = getID(model);
        DbManager db = x.getDb(DBManager.daoConfig2);
        try {
            // Only removes the row when the model's three fields still match those used at save
            // time.
            db.deleteById(model.getClass(), ID);// 删除表中具体id数据
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getUnloadCount() {
        int count = 0;
        try {
            DbManager db = x.getDb(DBManager.daoConfig2);
            List<CarLoadingComitModel> models = db.selector(CarLoadingComitModel.class).findAll();
            if (models != null) {
                count = models.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

}
