/*
 * Maps PoolEntity key/value pairs onto the two-column SKB_ENTITY table for greenDAO's AbstractDao.
 * bindValues writes an entity into a prepared statement, and the readEntity and readKey overrides
 * turn cursor rows back into entities. Every cursor offset and binding index assumes the column
 * order KEY then VALUE. The caller-supplied text key is the primary key, so no row id is written
 * back.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.dratelix.pdu.PoolEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access to the table of data pools.
 */
public class SKBEntityDao extends AbstractDao<PoolEntity, String> {
    public static final String TABLENAME = "SKB_ENTITY";

    /**
     * Ordinals 0 and 1 must match the column order in createTable and the offsets that readEntity
     * reads.
     */
    public static class Properties {
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property Value = new Property(1, String.class, "value", false, "VALUE");
    }

    public SKBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SKB_ENTITY\" (\"KEY\" TEXT PRIMARY KEY NOT NULL, \"VALUE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKB_ENTITY\"");
    }

    @Override
    protected PoolEntity readEntity(Cursor cursor, int offset) {
        return new PoolEntity(cursor.getString(offset), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, PoolEntity entity, int offset) {
        entity.setKey(cursor.getString(offset));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PoolEntity entity) {
        // The statement is reused across entities, so clearing first keeps a null VALUE from
        // inheriting the previous entity's binding; index 1 is KEY and index 2 is VALUE.
        stmt.clearBindings();
        stmt.bindString(1, entity.getKey());
        if (entity.getValue() != null) {
            stmt.bindString(2, entity.getValue());
        }
    }

    @Override
    protected String updateKeyAfterInsert(PoolEntity entity, long rowId) {
        return entity.getKey();
    }

    @Override
    protected String getKey(PoolEntity entity) {
        return entity == null ? null : entity.getKey();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
