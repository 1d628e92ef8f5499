/*
 * Defines vin_numbers, which holds VIN strings each tagged with a traffic_local_id and a
 * dealer_code_id, and builds its CREATE and DROP SQL.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class VinNumbersContract extends PriletoDBContract {

    public VinNumbersContract() {
        super();
    }

    /**
     * All three data columns sit as TEXT beside the rowid-backed _id. With no UNIQUE or foreign
     * key, the same vin_number can be stored many times, and traffic_local_id is never checked
     * against traffic rows.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + VinNumbersTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + VinNumbersTable._ID + PRIMARY_KEY + COMMA_SEP
                + VinNumbersTable.COLUMN_TRAFFIC_LOCAL_ID + TEXT_TYPE + COMMA_SEP
                + VinNumbersTable.COLUMN_VIN_NUMBER + TEXT_TYPE + COMMA_SEP
                + VinNumbersTable.COLUMN_DEALER_CODE_ID + TEXT_TYPE
                + CLOSE_PARENTHESIS;
    }

    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + VinNumbersTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla vin_numbers.
     */
    public static abstract class VinNumbersTable implements BaseColumns {

        /**
         * Nombre de la tabla.
         */
        public static final String TABLE_NAME = "vin_numbers";

        /**
         * Campos de la tabla.
         */
        public static final String COLUMN_TRAFFIC_LOCAL_ID = "traffic_local_id";
        public static final String COLUMN_VIN_NUMBER = "vin_number";
        /**
         * Declared TEXT, so codes keep any leading zeros and letters exactly as written.
         */
        public static final String COLUMN_DEALER_CODE_ID = "dealer_code_id";
    }
}
