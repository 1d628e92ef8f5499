/*
 * Defines the dealer table and builds the CREATE and DROP SQL that DBHelper runs for it.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class DealerContract extends PriletoDBContract {

    public DealerContract() {
        super();
    }

    /**
     * Produces seven columns: _id as INTEGER PRIMARY KEY; dealer_id and type_id as INTEGER; and
     * first_name, last_name, document_id and type_name as TEXT, joined by commas inside the
     * parentheses.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + DealerContract.DealerTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + DealerTable._ID + PRIMARY_KEY + COMMA_SEP
                + DealerTable.COLUMN_DEALER_ID + INTEGER_TYPE + COMMA_SEP
                + DealerTable.COLUMN_DEALER_FIRST_NAME + TEXT_TYPE + COMMA_SEP
                + DealerTable.COLUMN_DEALER_LAST_NAME + TEXT_TYPE + COMMA_SEP
                + DealerTable.COLUMN_DEALER_DOCUMENT_ID + TEXT_TYPE + COMMA_SEP
                + DealerTable.COLUMN_DEALER_TYPE_ID + INTEGER_TYPE + COMMA_SEP
                + DealerTable.COLUMN_DEALER_TYPE_NAME + TEXT_TYPE
                + CLOSE_PARENTHESIS;
    }

    /**
     * The IF EXISTS fragment keeps DBHelper's drop-everything upgrade from failing when this table
     * is absent.
     */
    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + DealerContract.DealerTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla dealer.
     */
    public static abstract class DealerTable implements BaseColumns {
        public static final String TABLE_NAME = "dealer";
        /**
         * A plain column beside the rowid-backed _id, with no UNIQUE constraint, so the same
         * dealer_id can appear in several rows.
         */
        public static final String COLUMN_DEALER_ID = "dealer_id";
        /**
         * The depot_user table uses the same column names, so any join of the two tables must
         * qualify these names by table.
         */
        public static final String COLUMN_DEALER_FIRST_NAME = "first_name";
        public static final String COLUMN_DEALER_LAST_NAME = "last_name";
        public static final String COLUMN_DEALER_DOCUMENT_ID = "document_id";
        public static final String COLUMN_DEALER_TYPE_ID = "type_id";
        public static final String COLUMN_DEALER_TYPE_NAME = "type_name";
    }
}
