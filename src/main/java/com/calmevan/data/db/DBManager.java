/*
 * Holds xUtils configurations for two database files in the app's data directory. openDatabase
 * makes sure the station, area and sub-waybill tables exist in the first file, then opens a raw
 * SQLiteDatabase on that same file. getDatabase returns null until openDatabase has run, and
 * closeDatabase releases the handle.
 */
package com.calmevan.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calmevan.BaseApplication;
import com.calmevan.data.model.AreaModel;
import com.calmevan.data.model.StationModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.ui.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * kf.db (站点, 地区, 运单) 和 unload.db (未上传的扫描) 两个数据库.
 * xUtils 通过 daoConfig / daoConfig2 访问; BTDao 等通过 openDatabase 直接读写 kf.db.
 */
public class DBManager {

    /**
     * This static field is built when the class loads, so BaseApplication's context must already
     * be available by then.
     */
    public static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName(LoginActivity.DB_NAME)
            .setDbDir(new File(BaseApplication.getContext().getApplicationInfo().dataDir));

    public static DbManager.DaoConfig daoConfig2 = new DbManager.DaoConfig()
            .setDbName("unload.db")
            .setDbDir(new File(BaseApplication.getContext().getApplicationInfo().dataDir));

    private SQLiteDatabase database;

    public DBManager(Context context) {
    }

    /**
     * 打开 kf.db, 第一次时建表
     */
    public void openDatabase() {
        DbManager db = x.getDb(daoConfig);
        try {
            for (Class<?> table : new Class<?>[]{StationModel.DataEntity.class, AreaModel.DataEntity.class,
                    SubOrderBillMode.DataEntity.class}) {
                TableEntity<?> entity = db.getTable(table);
                if (!entity.tableIsExist()) {
                    // 这些表没有 xUtils 的 id 列, 按注解的列名和类型建表 (查询按类型比较 '1' 与 1)
                    List<String> columns = new ArrayList<>();
                    for (ColumnEntity column : entity.getColumnMap().values()) {
                        columns.add(column.getName() + " " + column.getColumnDbType());
                    }
                    // Worked example: columns a TEXT and b INTEGER produce CREATE TABLE name (a
                    // TEXT,b INTEGER), joined by commas without spaces and in the column map's
                    // iteration order.
                    db.execNonQuery("CREATE TABLE " + entity.getName() + " (" + TextUtils.join(",", columns) + ")");
                    // Runs the table's extra creation SQL only when it is non-empty.
                    if (entity.getOnCreated() != null && entity.getOnCreated().length() > 0) {
                        db.execNonQuery(entity.getOnCreated());
                    }
                }
            }
        } catch (DbException e) {
            // A failure is only printed, so the raw handle below is still opened even if some
            // tables were not created.
            e.printStackTrace();
        }
        // Opens the same file xUtils uses, creating it if it is absent, as a handle separate from
        // the xUtils connection.
        database = SQLiteDatabase.openOrCreateDatabase(new File(daoConfig.getDbDir(), daoConfig.getDbName()), null);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
