/*
 * Reads and writes region records in the Area table, where each row links to its parent through
 * ParentID and top-level rows have ParentID 0. Provinces, cities and towns all come from the same
 * parent-ID query. That query opens the database through DBManager, reads the rows into DataEntity
 * objects ordered by Name, and closes the database again. A bulk update opens the database once,
 * inserts or replaces each entity, then closes it. A separate static lookup goes through the
 * xUtils DbManager built from DBManager.daoConfig instead of the raw connection.
 */
package com.calmevan.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calmevan.data.model.AreaModel;
import com.calmevan.data.model.AreaModel.DataEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 数据库操作类
 */
public class AreaDB {

    /**
     * 上下文
     */
    private Context Context;

    /**
     * Supplies the connection; each public query or update calls openDatabase on it first and
     * closeDatabase at the end.
     */
    private DBManager dbm;

    /**
     * Connection fetched from dbm at the start of each operation; InsertOrReplace uses it only
     * while updateLocalCache holds it open.
     */
    private SQLiteDatabase db;


    public AreaDB(Context context) {
        this.Context = context;
        dbm = new DBManager(this.Context);

    }


    /**
     * 获取所有的省列表
     */
    public List<DataEntity> GetProvenceList() {
        return getItemByParentID(0);
    }

    /**
     * 通过省ID获取所有城市的列表
     */
    public List<DataEntity> getCityListByProvenceId(int provenceId) {
        return getItemByParentID(provenceId);
    }

    /**
     * 通过城市ID获取所有的乡镇列表
     */
    public List<DataEntity> getCountryListByCityId(int cityId) {
        return getItemByParentID(cityId);
    }

    /**
     * Uses the xUtils ORM selector rather than the raw SQLiteDatabase, and returns null when the
     * query throws DbException.
     */
    public static List<AreaModel.DataEntity> getAreaIDStation(int areaPid) {
        List<AreaModel.DataEntity>
baseStations=null;
        DbManager db = x.getDb(DBManager.daoConfig);

        try {
             baseStations= db.selector(AreaModel.DataEntity.class).where("ParentID", "=", areaPid).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return baseStations;
    }

    /**
     * 通过方法参数的ID 获取地址列表,父级ID为0表示获取所有省列表
     */
    public List<DataEntity> getItemByParentID(int parentID) {
        dbm.openDatabase();
        db = dbm.getDatabase();

        List<DataEntity> listAreaModel = new ArrayList<DataEntity>();
        // The ID is formatted with %d, so only an integer reaches the SQL; rows with a nonzero
        // IsDeleted are left out and the rest come sorted by Name.
        String sql = String.format("select * from Area where ParentID = %d and IsDeleted = 0  order by Name;",parentID);
        Log.d("getItemByParentID", sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                listAreaModel.add(generateModel(cursor));
            }

        } catch (Exception e) {
            Log.d("City_cnActivity", "e:" + e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the cursor is closed; the next call must reopen the database through dbm.
        CloseDataBase();
        return listAreaModel;
    }

    /**
     * 更新本地缓存地址信息
     */
    public boolean updateLocalCache(List<DataEntity> list) {

        // A null list gives false without opening the database; an empty list gives true.
        if (list==null){
            return false;
        }

        dbm.openDatabase();
        db = dbm.getDatabase();

        boolean flag = true;

        for (DataEntity dataEntity:list)

        {
            // After the first failed insert, flag stays false and the remaining entities are
            // skipped; rows written before the failure stay written, and the method returns false.
            if (flag ) {
                flag = InsertOrReplace(dataEntity);
            }

        }

        CloseDataBase();


        return flag;
    }

    /**
     * 更新或插入一条记录
     */
    private boolean InsertOrReplace(DataEntity areaModel) {

        // INSERT OR REPLACE overwrites any existing row with the same ID, so sending an area again
        // updates it instead of failing on the primary key.
        String sql = "INSERT OR REPLACE INTO Area(ID, ParentID, AreaTypeID, Name, FullName, Ids, LevelPath, PostCode, PurposeName) VALUES(?,?,?,?,?,?,?,?,?);";
          try
          {
              db.execSQL(sql, new Object[]{areaModel.ID, areaModel.ParentID, areaModel.AreaTypeID, areaModel.Name, areaModel.FullName, areaModel.Ids, areaModel.LevelPath, areaModel.PostCode, areaModel.PurposeName});
          }catch (Exception ex){
              return false;
          }
        return true;

    }


    /**
     * 关闭数据库打开的连接
     */
    private void CloseDataBase() {
        // Both the manager and the connection are closed; the db field is fetched again by the
        // next operation.
        if (dbm != null) {
            dbm.closeDatabase();
        }
        if (db != null) {
            db.close();
        }
    }


    /**
     * 构建AreaModel对象
     */
    private DataEntity generateModel(Cursor cursor) {
        DataEntity areaModel = new DataEntity();

        // Columns are found by name, so the column order of the Area table does not matter here.
        areaModel.ID = cursor.getInt(cursor.getColumnIndex("ID"));
        areaModel.ParentID = cursor.getInt(cursor.getColumnIndex("ParentID"));
        areaModel.AreaTypeID = cursor.getInt(cursor.getColumnIndex("AreaTypeID"));
        areaModel.Ids = cursor.getInt(cursor.getColumnIndex("Ids"));
        // PostCode is read as an integer, so a stored text code such as "010010" comes back as
        // 10010, without the leading zero.
        areaModel.PostCode = cursor.getInt(cursor.getColumnIndex("PostCode"));
        areaModel.PurposeName = cursor.getString(cursor.getColumnIndex("PurposeName"));
        areaModel.Name = cursor.getString(cursor.getColumnIndex("Name"));
        areaModel.FullName = cursor.getString(cursor.getColumnIndex("FullName"));
        areaModel.LevelPath = cursor.getString(cursor.getColumnIndex("LevelPath"));



        return areaModel;
    }

}
