/*
 * Defines the device table and builds the CREATE and DROP SQL that DBHelper runs for it.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class DeviceContract extends PriletoDBContract {

    public DeviceContract() {
        super();
    }

    /**
     * Yields six columns. device_id is INTEGER while device_version_id is TEXT, so a numeric
     * version id written there is converted and stored as text.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + DeviceTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + DeviceTable._ID + PRIMARY_KEY + COMMA_SEP
                + DeviceTable.COLUMN_DEVICE_ID + INTEGER_TYPE + COMMA_SEP
                + DeviceTable.COLUMN_DEVICE_NAME + TEXT_TYPE + COMMA_SEP
                + DeviceTable.COLUMN_DEVICE_SERIAL + TEXT_TYPE + COMMA_SEP
                + DeviceTable.COLUMN_DEVICE_VERSION_ID + TEXT_TYPE + COMMA_SEP
                + DeviceTable.COLUMN_DEVICE_VERSION_NAME + TEXT_TYPE
                + CLOSE_PARENTHESIS;
    }

    @Override
    protected String deleteTable() {
        // The IF EXISTS fragment lets this drop run during an upgrade even if the table was never
        // created.
        return DELETE_STATEMENT + DeviceContract.DeviceTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla device.
     */
    public static abstract class DeviceTable implements BaseColumns {
        public static final String TABLE_NAME = "device";
        /**
         * Separate from the rowid-backed _id and carries no UNIQUE constraint, so duplicates are
         * accepted.
         */
        public static final String COLUMN_DEVICE_ID = "device_id";
        public static final String COLUMN_DEVICE_NAME = "device_name";
        public static final String COLUMN_DEVICE_SERIAL = "device_serial";
        public static final String COLUMN_DEVICE_VERSION_ID = "device_version_id";
        public static final String COLUMN_DEVICE_VERSION_NAME = "device_version_name";
    }
}
