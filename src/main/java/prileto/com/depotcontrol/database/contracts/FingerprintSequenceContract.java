/*
 * Defines the fingerprint_sequence table and builds the CREATE and DROP SQL that DBHelper runs for
 * it.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class FingerprintSequenceContract extends PriletoDBContract {

    public FingerprintSequenceContract() {
        super();
    }

    /**
     * Yields CREATE TABLE IF NOT EXISTS fingerprint_sequence ( _id INTEGER PRIMARY KEY,sequence_id
     * INTEGER,fingerprint_owner_id INTEGER,hex_id TEXT,merged_in_sync TEXT,fingerprint_image_path
     * TEXT ).
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + FingerprintSequenceTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + FingerprintSequenceTable._ID + PRIMARY_KEY + COMMA_SEP
                + FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID + INTEGER_TYPE + COMMA_SEP
                + FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID + INTEGER_TYPE + COMMA_SEP
                + FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID + TEXT_TYPE + COMMA_SEP
                + FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC + TEXT_TYPE + COMMA_SEP
                + FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH + TEXT_TYPE
                + CLOSE_PARENTHESIS;
    }

    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + FingerprintSequenceTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla fingerprint_sequence.
     */
    public static abstract class FingerprintSequenceTable implements BaseColumns {
        public static final String TABLE_NAME = "fingerprint_sequence";
        public static final String COLUMN_FINGERPRINT_SEQUENCE_ID = "sequence_id";
        /**
         * The schema declares no foreign key, so this owner id is not checked against any other
         * table.
         */
        public static final String COLUMN_FINGERPRINT_OWNER_ID = "fingerprint_owner_id";
        public static final String COLUMN_FINGERPRINT_HEX_ID = "hex_id";
        /**
         * Declared TEXT, so any value written here, including a number, is stored and read back as
         * text.
         */
        public static final String COLUMN_FINGERPRINT_MERGED_IN_SYNC = "merged_in_sync";
        public static final String COLUMN_FINGERPRINT_IMAGE_PATH = "fingerprint_image_path";
    }
}
