/*
 * Converts UnitModel objects to and from rows of UNIT_MODEL, which has three columns: _id,
 * B_DEPT_NAME and B_DEPT_PID. The bindValues methods fill insert and update statements from an
 * entity in column order. The readEntity methods rebuild an entity or refill an existing one from
 * a cursor starting at a given column offset. bDeptID is both the entity key and the _id column,
 * so after an insert it is overwritten with the row id.
 */
package com.calmevan.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calmevan.data.model.UnitModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "UNIT_MODEL".
*/
public class UnitModelDao extends AbstractDao<UnitModel, Long> {

    public static final String TABLENAME = "UNIT_MODEL";

    /**
     * Properties of entity UnitModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position relative to the read offset, and
         * true marks _id as the primary key.
         */
        public final static Property BDeptID = new Property(0, long.class, "bDeptID", true, "_id");
        public final static Property BDeptName = new Property(1, String.class, "bDeptName", false, "B_DEPT_NAME");
        public final static Property BDeptPID = new Property(2, int.class, "bDeptPID", false, "B_DEPT_PID");
    }


    public UnitModelDao(DaoConfig config) {
        super(config);
    }
    
    public UnitModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "UNIT_MODEL" (...),
        // which does nothing when the table is already there; with false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UNIT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: bDeptID
                "\"B_DEPT_NAME\" TEXT," + // 1: bDeptName
                "\"B_DEPT_PID\" INTEGER NOT NULL );"); // 2: bDeptPID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNIT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnitModel entity) {
        // A statement can be reused, so old bindings are cleared first; when bDeptName is null,
        // index 2 is left unbound and is written as NULL instead of keeping the previous entity's
        // name.
        stmt.clearBindings();
        // Bind indexes start at 1, one higher than the Property ordinals.
        stmt.bindLong(1, entity.getBDeptID());
 
        String bDeptName = entity.getBDeptName();
        if (bDeptName != null) {
            stmt.bindString(2, bDeptName);
        }
        stmt.bindLong(3, entity.getBDeptPID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UnitModel entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBDeptID());
 
        String bDeptName = entity.getBDeptName();
        if (bDeptName != null) {
            stmt.bindString(2, bDeptName);
        }
        stmt.bindLong(3, entity.getBDeptPID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets these columns be read from the middle of a wider cursor, for example one
        // produced by a join.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UnitModel readEntity(Cursor cursor, int offset) {
        UnitModel entity = new UnitModel( //
            cursor.getLong(offset + 0), // bDeptID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bDeptName
            cursor.getInt(offset + 2) // bDeptPID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UnitModel entity, int offset) {
        entity.setBDeptID(cursor.getLong(offset + 0));
        entity.setBDeptName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBDeptPID(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UnitModel entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the id SQLite
        // assigns becomes the entity key.
        entity.setBDeptID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UnitModel entity) {
        if(entity != null) {
            return entity.getBDeptID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UnitModel entity) {
        // Throws for every entity. The key is a primitive long and is never null, so key presence
        // is not checked here.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
