/*
 * Defines the reason table, which pairs a reason_id with a reason_name, and builds its CREATE and
 * DROP SQL.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class ReasonContract extends PriletoDBContract {

    public ReasonContract() {
        super();
    }

    /**
     * Yields CREATE TABLE IF NOT EXISTS reason ( _id INTEGER PRIMARY KEY,reason_id
     * INTEGER,reason_name TEXT ). The only data columns are the integer id and its name.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + ReasonTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + ReasonTable._ID + PRIMARY_KEY + COMMA_SEP
                + ReasonTable.COLUMN_REASON_ID + INTEGER_TYPE + COMMA_SEP
                + ReasonTable.COLUMN_REASON_NAME + TEXT_TYPE
                + CLOSE_PARENTHESIS;
    }

    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + ReasonContract.ReasonTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla reason.
     */
    public static abstract class ReasonTable implements BaseColumns {
        public static final String TABLE_NAME = "reason";
        public static final String COLUMN_REASON_ID = "reason_id";
        public static final String COLUMN_REASON_NAME = "reason_name";
    }
}
