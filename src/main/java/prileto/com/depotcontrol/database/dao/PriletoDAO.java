package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.database.DBHelper;
import prileto.com.depotcontrol.global.T4SSGlobalValues;

/**
 * Abstract class for manage the database tables
 *
 * */
public abstract class PriletoDAO<BEAN> {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Each DAO instance builds its own DBHelper. "database" holds the handle opened by the latest
     * call and is reassigned by every operation.
     */
    protected DBHelper dbHelper;
    protected Context context;
    protected SQLiteDatabase database;

    private static PriletoDAO DAO;

    protected PriletoDAO(Context context) {
        this.dbHelper = new DBHelper(context);
        this.context  = context;
    }

    protected abstract String[] getProjection();

    protected abstract String getTableName();

    /**
     * Accepts a null or already closed cursor, so finally blocks can call it even when the query
     * itself failed.
     */
    protected void closeTheResultSet(Cursor resultSet) {

        if(resultSet != null && !resultSet.isClosed()) {
            resultSet.close();
        }
    }

    /**
     * Builds a bean from the current row of the cursor.
     * */
    protected abstract BEAN getTableObjectFromAResultSet(Cursor resultSet);

    /**
     * @param object
     *
     * @return ContentValues
     * */
    protected abstract ContentValues fillADBObject(BEAN object);

    /**
     * Delete ALL the records for a specific table.
     *
     * */
    public void deleteAllValues() {

        // No where clause and no transaction: every row of the table is removed.
        this.database = this.dbHelper.getWritableDatabase();
        this.database.delete(getTableName(), null, null);
    }

    /**
     * Get all the list of objects for a specific table.
     *
     * @return List<BEAN>
     * */
    public List<BEAN> getAll(String orderBy) {
        // Errors are logged, not thrown, and the rows collected so far are returned, usually none.
        // A null orderBy leaves the row order unspecified.
        List<BEAN> listOfObjects = new ArrayList<BEAN>();

        Cursor resultSet = null;

        try {
            this.database = this.dbHelper.getReadableDatabase();
            resultSet     = this.database.query(getTableName(), getProjection(), null, null, null, null, orderBy);

            // moveToFirst returns false on an empty cursor, so the do-while never runs on an empty
            // table.
            if(resultSet.moveToFirst())
            {
                do {
                    BEAN object = getTableObjectFromAResultSet(resultSet);
                    listOfObjects.add(object);
                }
                while(resultSet.moveToNext());
            }
        }
        catch(Exception ex) { Log.e(TAG, "", ex); }
        finally {
            closeTheResultSet(resultSet);
        }

        return listOfObjects;
    }

    public int insertMany(List<BEAN> objectList) {
        // Counts loop iterations, not confirmed rows: an insert that returns -1 is still counted.
        int record = 0;

        try {
            this.database = this.dbHelper.getWritableDatabase();

            // All inserts share one transaction. It is committed only if the loop completes
            // without an exception.
            this.database.beginTransaction();

            for (BEAN object : objectList) {
                ContentValues values = fillADBObject(object);
                this.database.insert(getTableName(), null, values);
                record++;
            }

            this.database.setTransactionSuccessful();
        }
        catch(Exception ex) {
            Log.e(TAG, "", ex);
            // The rows of this call are rolled back, so none was stored.
            record = 0;
        } finally {
            // Commits if setTransactionSuccessful was reached; otherwise everything inserted in
            // this call is rolled back.
            this.database.endTransaction();
        }

        return record;
    }

    public long insertOne(BEAN object) {
        // Returns the new row id, or -1 when insert fails or an exception is caught.
        long insertId = -1;

        try {
            this.database = this.dbHelper.getWritableDatabase();

            ContentValues values = fillADBObject(object);

            insertId = this.database.insert(getTableName(), null, values);
        }
        catch(Exception ex) {
            Log.e(TAG, "", ex);
        }

        return insertId;
    }

    /**
     * @param possibleColumns
     * @param possibleValues - the array must be the same lenght than the column list.
     * @param groupBy
     * @param having
     * @param orderBy
     *
     * @return List<BEAN>
     * */
    public List<BEAN> getBySelectedColumns(String[] possibleColumns, String[] possibleValues, String groupBy, String having,String orderBy) {
        // The column names are joined with "and", and the values are bound to the placeholders in
        // the same order, so both arrays must be the same length. Errors are logged and yield an
        // empty or partial list.
        List<BEAN> listOfObjects = new ArrayList<BEAN>();

        Cursor resultSet = null;

        try {
            this.database = this.dbHelper.getReadableDatabase();

            resultSet = this.database.query(getTableName(),
                    getProjection(),
                    loadQuerySelection(possibleColumns),
                    possibleValues,
                    groupBy,
                    having,
                    orderBy);

            if(resultSet.moveToFirst()) {
                do {
                    BEAN object = getTableObjectFromAResultSet(resultSet);
                    listOfObjects.add(object);
                }
                while(resultSet.moveToNext());
            }
        }
        catch(Exception ex) {
            Log.e(TAG, "", ex);
        }
        finally {
            closeTheResultSet(resultSet);
        }

        return listOfObjects;
    }

    /**
     * Deletes the rows whose columns hold the values, selected as getBySelectedColumns does.
     *
     * @return the number of rows deleted
     */
    public int deleteBySelectedColumns(String[] possibleColumns, String[] possibleValues) {
        this.database = this.dbHelper.getWritableDatabase();
        return this.database.delete(getTableName(), loadQuerySelection(possibleColumns), possibleValues);
    }

    /**
     * Returns the count of the information in the table.
     *
     * @return the number of rows, or 0 on error
     */
    public int getCount() {
        Cursor resultSet = null;
        int count = 0;
        try {
            this.database = this.dbHelper.getReadableDatabase();
            resultSet = this.database.query(getTableName(),
                    getProjection(),
                    null, null, null, null, null);
            // Counts the rows in the cursor of a full-table query. Returns 0 when the query fails.
            count = resultSet.getCount();
        } catch(Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            closeTheResultSet(resultSet);
        }
        return count;
    }

    /**
     * loadQuerySelection creates the query where clause with a string
     * builder.  This is used by getBySelectedColumns to add the column
     * name to the query.
     *
     * @param possibleColumns
     * @return the where clause with one placeholder per column
     */
    private String loadQuerySelection(String[] possibleColumns) {

        // For example, {"dealer_id","type_id"} gives "dealer_id=? and type_id=?". An empty array
        // gives an empty string, which query treats as no filter, so all rows match.
        StringBuilder builder = new StringBuilder();

        for(int i=0; i<possibleColumns.length; i++) {
            builder.append(possibleColumns[i]);
            builder.append("=?");
            if ( (i+1)<possibleColumns.length) {
                builder.append(" and ");
            }
        }
        return builder.toString();
    }

}
