/*
 * Defines the business table's name and columns, and builds the SQL that DBHelper runs to create
 * and drop it.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class BusinessContract extends PriletoDBContract {

    public BusinessContract() {
        super();
    }

    /**
     * The concatenation yields CREATE TABLE IF NOT EXISTS business ( _id INTEGER PRIMARY
     * KEY,business_id INTEGER,business_code TEXT,business_name TEXT,business_logo
     * TEXT,business_type_id INTEGER ), with no space after the commas, which SQLite accepts.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + BusinessContract.BusinessTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + BusinessTable._ID + PRIMARY_KEY + COMMA_SEP
                + BusinessTable.COLUMN_BUSINESS_ID + INTEGER_TYPE + COMMA_SEP
                + BusinessTable.COLUMN_BUSINESS_CODE + TEXT_TYPE + COMMA_SEP
                + BusinessTable.COLUMN_BUSINESS_NAME + TEXT_TYPE + COMMA_SEP
                + BusinessTable.COLUMN_BUSINESS_LOGO + TEXT_TYPE + COMMA_SEP
                + BusinessTable.COLUMN_BUSINESS_TYPE_ID + INTEGER_TYPE
                + CLOSE_PARENTHESIS;
    }

    /**
     * Prefixes business with the DROP TABLE IF EXISTS fragment, so dropping a table that is absent
     * is not an error.
     */
    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + BusinessContract.BusinessTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla business.
     */
    public static abstract class BusinessTable implements BaseColumns {
        public static final String TABLE_NAME = "business";
        /**
         * This column is kept apart from the _id key that BaseColumns supplies. No UNIQUE
         * constraint is declared, so duplicate business_id values can be stored.
         */
        public static final String COLUMN_BUSINESS_ID = "business_id";
        public static final String COLUMN_BUSINESS_CODE = "business_code";
        public static final String COLUMN_BUSINESS_NAME = "business_name";
        public static final String COLUMN_BUSINESS_LOGO = "business_logo";
        public static final String COLUMN_BUSINESS_TYPE_ID = "business_type_id";
    }
}
