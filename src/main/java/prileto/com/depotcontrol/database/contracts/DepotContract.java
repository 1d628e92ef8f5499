/*
 * Defines the depot table and builds the CREATE and DROP SQL that DBHelper runs for it.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class DepotContract extends PriletoDBContract {

    public DepotContract() {
        super();
    }

    /**
     * Yields CREATE TABLE IF NOT EXISTS depot ( _id INTEGER PRIMARY KEY,depot_id
     * INTEGER,depot_name TEXT,depot_code TEXT,depot_logo TEXT,depot_phone TEXT,depot_address TEXT
     * ). Apart from _id, depot_id is the only integer column.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + DepotTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + DepotTable._ID + PRIMARY_KEY + COMMA_SEP
                + DepotTable.COLUMN_DEPOT_ID + INTEGER_TYPE + COMMA_SEP
                + DepotTable.COLUMN_DEPOT_NAME + TEXT_TYPE + COMMA_SEP
                + DepotTable.COLUMN_DEPOT_CODE + TEXT_TYPE + COMMA_SEP
                + DepotTable.COLUMN_DEPOT_LOGO + TEXT_TYPE + COMMA_SEP
                + DepotTable.COLUMN_DEPOT_PHONE + TEXT_TYPE + COMMA_SEP
                + DepotTable.COLUMN_DEPOT_ADDRESS + TEXT_TYPE
                + CLOSE_PARENTHESIS;
    }

    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + DepotTable.TABLE_NAME;
    }

    /**
     * Extends BaseColumns so that _id resolves to the column name _id, which createTable declares
     * as the primary key.
     */
    public static abstract class DepotTable implements BaseColumns {
        public static final String TABLE_NAME = "depot";
        public static final String COLUMN_DEPOT_ID = "depot_id";
        public static final String COLUMN_DEPOT_NAME = "depot_name";
        public static final String COLUMN_DEPOT_CODE = "depot_code";
        public static final String COLUMN_DEPOT_LOGO = "depot_logo";
        /**
         * Declared TEXT, so leading zeros and symbols such as + are kept exactly as written.
         */
        public static final String COLUMN_DEPOT_PHONE = "depot_phone";
        public static final String COLUMN_DEPOT_ADDRESS = "depot_address";
    }
}
