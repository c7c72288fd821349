package cn.net.dratelix.pdu.dp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the pool database; an upgrade keeps the table and its rows.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
