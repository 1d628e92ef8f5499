/*
 * Defines the user table, stored under the name depot_user, and builds its CREATE and DROP SQL for
 * DBHelper.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class UserContract extends PriletoDBContract {

    public UserContract() {
        super();
    }

    /**
     * Yields eight columns: _id INTEGER PRIMARY KEY; user_id and user_type_id as INTEGER; and
     * first_name, last_name, user_document_id, user_logo and user_type_name as TEXT.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + UserTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + UserTable._ID + PRIMARY_KEY + COMMA_SEP
                + UserTable.COLUMN_USER_ID + INTEGER_TYPE + COMMA_SEP
                + UserTable.COLUMN_USER_FIRST_NAME + TEXT_TYPE + COMMA_SEP
                + UserTable.COLUMN_USER_LAST_NAME + TEXT_TYPE + COMMA_SEP
                + UserTable.COLUMN_USER_DOCUMENT_ID + TEXT_TYPE + COMMA_SEP
                + UserTable.COLUMN_USER_PICTURE + TEXT_TYPE + COMMA_SEP
                + UserTable.COLUMN_USER_TYPE_ID + INTEGER_TYPE + COMMA_SEP
                + UserTable.COLUMN_USER_TYPE_NAME + TEXT_TYPE
                + CLOSE_PARENTHESIS;
    }

    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + UserContract.UserTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla user.
     */
    public static abstract class UserTable implements BaseColumns {

        /**
         * The physical table is depot_user, so SQL statements and queries must use this constant
         * rather than the word user.
         */
        public static final String TABLE_NAME = "depot_user";
        public static final String COLUMN_USER_ID = "user_id";
        /**
         * The dealer table uses the same name, so any join between the two must qualify it by
         * table.
         */
        public static final String COLUMN_USER_FIRST_NAME = "first_name";
        public static final String COLUMN_USER_LAST_NAME = "last_name";
        public static final String COLUMN_USER_DOCUMENT_ID = "user_document_id";
        /**
         * The picture is kept under the column name user_logo, as TEXT.
         */
        public static final String COLUMN_USER_PICTURE = "user_logo";
        public static final String COLUMN_USER_TYPE_ID = "user_type_id";
        public static final String COLUMN_USER_TYPE_NAME = "user_type_name";
    }
}
