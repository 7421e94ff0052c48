/*
 * Opens the local SQLite file hisabati.db at version 1 and creates its two tables, clients and
 * ops, on first use. select turns any query into a list of column-name to string maps, which
 * getCount and getClientByLink build on; insert writes one row and reports whether it was stored.
 */
package zalvilor.yemoney.hisabati.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local account book: its clients and its operations.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String clientsTable = "clients";
    public static final String opsTable = "ops";

    public DatabaseHelper(Context context) {
        super(context, "hisabati.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + clientsTable + " (id integer primary key autoincrement, client_name text,"
                + " client_tel text, client_address text, date_created text, client_link text, client_trade_name text)");
        db.execSQL("create table " + opsTable + " (id integer primary key autoincrement, op_link text,"
                + " op_client_id text, op_toyou text, op_mustyou text, op_payan text, op_date text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<HashMap<String, String>> select(String sql, String... args) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row fails.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                // Every value is read as a string, so an integer id comes back as "1"; a SQL null
                // stays null.
                for (int i = 0; i < cursor.getColumnCount(); i++)
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                rows.add(row);
            }
        }
        return rows;
    }

    public int getCount(String sql) {
        // The count is the number of rows read, so every row of the query is loaded first.
        return select(sql).size();
    }

    /** True when the row was stored. */
    public boolean insert(ContentValues values, String table) {
        return getWritableDatabase().insert(table, null, values) != -1;
    }

    /** The local client linked to that server id, as {id, name, trade name}; empty strings when none is. */
    public String[] getClientByLink(String link) {
        ArrayList<HashMap<String, String>> rows = select("select id, client_name, client_trade_name from "
                + clientsTable + " where client_link=?", link);
        if (rows.isEmpty())
            return new String[]{"", "", ""};
        HashMap<String, String> client = rows.get(0);
        // Only the first match is used when several local clients share a link.
        return new String[]{client.get("id"), client.get("client_name"), client.get("client_trade_name")};
    }
}
