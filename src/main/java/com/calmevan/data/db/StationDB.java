/*
 * Reads and writes station rows in the local database by two routes. Instance methods open a raw
 * SQLiteDatabase through the DBManager helper built from the Context, run plain SQL, map each
 * cursor row into a StationModel.DataEntity and then close the connection; updateLocalCache writes
 * server entities back with INSERT OR REPLACE. Static methods instead query the xUtils database
 * from DBManager.daoConfig, filtering by area, status, type, transport flag or fixed station IDs.
 * The instance methods share the db field, which each call reopens and closes, so two overlapping
 * calls on one instance would use and close the same connection.
 */
package com.calmevan.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calmevan.data.model.AreaModel;
import com.calmevan.data.model.StationModel;
import com.calmevan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class StationDB {

    /**
     * Set from dbm after each openDatabase and closed again by CloseDataBase at the end of the
     * same call.
     */
    private SQLiteDatabase db;

    private DBManager dbm;
    /**
     * Kept only to build the DBManager helper in the constructor.
     */
    private Context Context;

    public StationDB(Context context) {
        this.Context = context;
        this.dbm = new DBManager(Context);
    }

    public List<StationModel.DataEntity> getAllEnableItems() {
        // Enabled means isDeleted holds the text 'false' and status the text '1'; rows are sorted
        // by Name.
        return getItems("select * from Station where isDeleted = 'false' and status = '1' order by Name");
    }

    /**
     * 返回所有站点
     */
    public List<StationModel.DataEntity> getAllItems() {
        return getItems("select * from Station order by Name");
    }

    public List<StationModel.DataEntity> getItemByID(int id) {
        // %d accepts only the int, so no text reaches the SQL; the result is a list, empty when no
        // row has that ID.
        return getItems(String.format("select * from Station where ID = %d order by Name;", id));
    }

    /**
     * 按SQL查询站点列表
     */
    private List<StationModel.DataEntity> getItems(String sql) {
        // Opens a connection for this call only; it is closed below even when the query fails,
        // because the catch lets control reach CloseDataBase.
        this.dbm.openDatabase();
        this.db = this.dbm.getDatabase();
        List<StationModel.DataEntity> items = new ArrayList<StationModel.DataEntity>();
        StationModel.DataEntity model;
        Cursor cursor = null;
        Log.d("StationDB-getItems",sql);
        try {
            // The SQL comes complete from the caller, so no selection arguments are bound.
            cursor = db.rawQuery(sql,
                    null);
            while (cursor.moveToNext()) {
                model = generateModel(cursor);
                items.add(model);
            }
        } catch (Exception e) {
            // Any failure, such as a column missing from the table, is logged and ends the loop,
            // and the rows read before it are still returned.
            Log.d("City_cnActivity", "e:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        CloseDataBase();
        return items;
    }


    /**
     * 根据站点信息更新本地库，遇到写入失败即停止并返回false
     */
    public boolean updateLocalCache(List<StationModel.DataEntity> netItems) {
        // A null list returns false before any connection is opened; an empty list opens and
        // closes one and returns true.
        if (netItems == null) {
            return false;
        }
        boolean result = true;
        this.dbm.openDatabase();
        this.db = this.dbm.getDatabase();
        for (StationModel.DataEntity item : netItems) {
            // Stops at the first failed write; rows written before it stay, as no transaction
            // wraps the loop. With five items and the third failing, the first two are kept and
            // false is returned.
            if (!(result && InsertOrReplace(item))) {
                result = false;
                break;
            }
        }
        CloseDataBase();
        return result;
    }

    private boolean InsertOrReplace(StationModel.DataEntity dataEntity) {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique or primary key and
        // inserts the new one instead of failing. The sixteen placeholders match the sixteen
        // columns named.
        String sql = "INSERT OR REPLACE INTO Station(ID, Name, " +
                "PID, HeadEmployeeID, AddressID, StationTypeID, StationLevelIndex, " +
                "Telephone, Telephone2, Fax, RegionID, LevelPath, Status, WorkStatus, AreaID, AreaLevel) VALUES(" +
                "?,?," +
                "?,?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?);";
        // Values must stay in the same order as the column list above; a reordered entry lands in
        // the wrong column without any error.
        Object[] args = {
                dataEntity.ID, dataEntity.Name,
                dataEntity.PID, dataEntity.HeadEmployeeID, dataEntity.AddressID, dataEntity.StationTypeID, dataEntity.StationLevelIndex,
                dataEntity.Telephone, dataEntity.Telephone2, dataEntity.Fax, dataEntity.RegionID, dataEntity.LevelPath, dataEntity.Status,
                dataEntity.WorkStatus, dataEntity.AreaID, dataEntity.AreaLevel};
        try {
            this.db.execSQL(sql, args);
            return true;
        } catch (Exception e) {
            // Any SQL error is swallowed here; the caller sees only false.
            return false;
        }
    }

    /**
     * Closes the helper's connection and then the raw handle taken from it.
     */
    private void CloseDataBase() {
        if (this.dbm != null) {
            this.dbm.closeDatabase();
        }
        if (this.db != null) {
            this.db.close();
        }
    }

    /**
     * Copies only these columns; WorkStatus, written by InsertOrReplace, is not read back.
     * getColumnIndex gives -1 for a missing column and the getter then throws, which getItems
     * catches.
     */
    private StationModel.DataEntity generateModel(Cursor cursor) {
        StationModel.DataEntity model = new StationModel.DataEntity();
        model.setID(cursor.getInt(cursor.getColumnIndex("ID")));
        model.setName(cursor.getString(cursor.getColumnIndex("Name")));
        model.setAreaID(cursor.getInt(cursor.getColumnIndex("AreaID")));
        model.setAddressID(cursor.getInt(cursor.getColumnIndex("AddressID")));
        model.setAreaLevel(cursor.getString(cursor.getColumnIndex("AreaLevel")));

        model.setPID(cursor.getInt(cursor.getColumnIndex("PID")));
        model.setHeadEmployeeID(cursor.getInt(cursor.getColumnIndex("HeadEmployeeID")));
        model.setStationTypeID(cursor.getInt(cursor.getColumnIndex("StationTypeID")));
        model.setStationLevelIndex(cursor.getInt(cursor.getColumnIndex("StationLevelIndex")));

        model.setTelephone(cursor.getString(cursor.getColumnIndex("Telephone")));
        model.setTelephone2(cursor.getString(cursor.getColumnIndex("Telephone2")));
        model.setFax(cursor.getString(cursor.getColumnIndex("Fax")));
        model.setRegionID(cursor.getInt(cursor.getColumnIndex("RegionID")));
        model.setLevelPath(cursor.getString(cursor.getColumnIndex("LevelPath")));
        model.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
        return model;
    }

    //按区域获取站部
    public static List<StationModel.DataEntity> getAreaStation(int AreaID) {
        // The static methods use the xUtils database from DBManager.daoConfig, not the raw helper,
        // and need no instance.
        DbManager db = x.getDb(DBManager.daoConfig);
        List<StationModel.DataEntity> list = null;
        try {
            // Only stations of the area with Status 1 and StationTypeID 1; returns null if the
            // query throws.
            list = db.selector(StationModel.DataEntity.class).where("AreaID", "=", AreaID).and("Status", "=", "1").and("StationTypeID", "=", "1").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    //按上级区域获取下级区域
    public static List<AreaModel.DataEntity> getAreaIDStation(int AreaID) {
        DbManager db = x.getDb(DBManager.daoConfig);
        List<AreaModel.DataEntity> list = null;
        try {
            // Child areas are the Area rows whose ParentID equals the given ID; null if the query
            // throws.
            list = db.selector(AreaModel.DataEntity.class).where("ParentID", "=", AreaID).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    //获取ID为12和132的站部
    public static List<StationModel.DataEntity> addTwoStation() {
        DbManager db = x.getDb(DBManager.daoConfig);
        List<StationModel.DataEntity> list = new ArrayList<>();
        try {
            // Both lookups run before either add, so a DbException leaves the list empty;
            // otherwise it holds two entries, station 12 then 132, each null when that ID has no
            // row.
            StationModel.DataEntity station12 = db.selector(StationModel.DataEntity.class).where("ID", "=", "12").findFirst();
            StationModel.DataEntity station132 = db.selector(StationModel.DataEntity.class).where("ID", "=", "132").findFirst();
            list.add(station12);
            list.add(station132);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    //广州站部
    public static List<StationModel.DataEntity> addGuangZhouStation(){
   	 DbManager db = x.getDb(DBManager.daoConfig);
        List<StationModel.DataEntity> list = new ArrayList<>();
        try {
       	 // The list holds this one lookup, null if no row has ID 175, or nothing if the query
       	 // throws.
       	 StationModel.DataEntity guangzhou = db.selector(StationModel.DataEntity.class).where("ID", "=", "175").findFirst();
            list.add(guangzhou);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    //上海站部
    public static List<StationModel.DataEntity> addShangHaiStation(){
   	 DbManager db = x.getDb(DBManager.daoConfig);
        List<StationModel.DataEntity> list = new ArrayList<>();
        try {
       	 // Same shape as the method above, for the station with ID 3.
       	 StationModel.DataEntity shanghai = db.selector(StationModel.DataEntity.class).where("ID", "=", "3").findFirst();
            list.add(shanghai);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    //根据条件查询全部数据
    public static List<StationModel.DataEntity> getAllStation() {
        DbManager db = x.getDb(DBManager.daoConfig);
        List<StationModel.DataEntity> list = null;
        try {
            // Stations with Status 1 sorted by Name; null if the query throws.
            list = db.selector(StationModel.DataEntity.class).where("Status", "=", "1").orderBy("Name").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    //获取基地站部
    public static List<StationModel.DataEntity> getAll_JIDI() {
        DbManager db = x.getDb(DBManager.daoConfig);
        List<StationModel.DataEntity> list = null;
        try {
            // Like getAllStation, narrowed to rows whose IsTransport holds "true".
            list = db.selector(StationModel.DataEntity.class).where("Status", "=", "1").and("IsTransport", "=", "true").orderBy("Name").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    //根据名称返回站部
    public static StationModel.DataEntity getItem(String NAME) {
        // Returned unchanged, as a new empty entity, when no name matches.
        StationModel.DataEntity entity = new StationModel.DataEntity();
        List<StationModel.DataEntity> list = getAllStation();
        // The loop does not break, so when several stations share the name the last match is
        // returned.
        for (StationModel.DataEntity dataEntity : list) {
            if (StringUtils.isEquals(NAME, dataEntity.getName())) {
                entity = dataEntity;
            }
        }
        return entity;
    }
}
