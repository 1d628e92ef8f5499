/*
 * Defines the traffic table, in which each row records an order number, a type, a reason, a
 * dealer, a user and a time. It also builds the CREATE and DROP SQL that DBHelper runs for it.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class TrafficContract extends PriletoDBContract {

    public TrafficContract() {
        super();
    }

    /**
     * Yields eight columns. traffic_nu_order and the reason extra data are TEXT, and the type,
     * reason, dealer, user and datetime columns are INTEGER. No foreign keys are declared, so
     * reason and dealer ids are never checked against the reason or dealer tables.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + TrafficTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + TrafficTable._ID + PRIMARY_KEY + COMMA_SEP
                + TrafficTable.COLUMN_TRAFFIC_NU_ORDER + TEXT_TYPE + COMMA_SEP
                + TrafficTable.COLUMN_TRAFFIC_TYPE_ID + INTEGER_TYPE + COMMA_SEP
                + TrafficTable.COLUMN_TRAFFIC_REASON_ID + INTEGER_TYPE + COMMA_SEP
                + TrafficTable.COLUMN_TRAFFIC_REASON_EXTRA_DATA + TEXT_TYPE + COMMA_SEP
                + TrafficTable.COLUMN_TRAFFIC_DEALER_LOCAL_ID + INTEGER_TYPE + COMMA_SEP
                + TrafficTable.COLUMN_TRAFFIC_USER_ID + INTEGER_TYPE + COMMA_SEP
                + TrafficTable.COLUMN_TRAFFIC_DATETIME + INTEGER_TYPE
                + CLOSE_PARENTHESIS;
    }

    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + TrafficContract.TrafficTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla traffic.
     */
    public static abstract class TrafficTable implements BaseColumns {

        public static final String TABLE_NAME = "traffic";

        public static final String COLUMN_TRAFFIC_NU_ORDER = "traffic_nu_order";
        public static final String COLUMN_TRAFFIC_TYPE_ID = "traffic_type_id";
        public static final String COLUMN_TRAFFIC_REASON_ID = "traffic_reason_id";
        public static final String COLUMN_TRAFFIC_REASON_EXTRA_DATA = "traffic_reason_extra_data";
        /**
         * The stored column name is traffic_dealer_id, so code should reach it through this
         * constant rather than by spelling the name.
         */
        public static final String COLUMN_TRAFFIC_DEALER_LOCAL_ID = "traffic_dealer_id";
        public static final String COLUMN_TRAFFIC_USER_ID = "traffic_user_id";
        /**
         * Declared INTEGER, so numeric values compare and sort as numbers in ORDER BY clauses and
         * range queries.
         */
        public static final String COLUMN_TRAFFIC_DATETIME = "traffic_datetime";
    }
}
