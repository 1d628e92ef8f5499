/*
 * Defines depot_images, which stores image paths each tagged with a traffic_local_id, and builds
 * its CREATE and DROP SQL.
 */
package prileto.com.depotcontrol.database.contracts;

import android.provider.BaseColumns;

public class DepotImageContract extends PriletoDBContract {

    public DepotImageContract() {
        super();
    }

    /**
     * Three columns: the rowid-backed _id, plus traffic_local_id and image_path, both as TEXT. No
     * foreign key is declared, so the schema never checks traffic_local_id against traffic rows.
     */
    @Override
    protected String createTable() {
        return CREATE_STATEMENT
                + DepotImageTable.TABLE_NAME
                + OPEN_PARENTHESIS
                + DepotImageTable._ID + PRIMARY_KEY + COMMA_SEP
                + DepotImageTable.COLUMN_TRAFFIC_LOCAL_ID + TEXT_TYPE + COMMA_SEP
                + DepotImageTable.COLUMN_IMAGE_PATH + TEXT_TYPE
                + CLOSE_PARENTHESIS;
    }

    @Override
    protected String deleteTable() {
        return DELETE_STATEMENT + DepotImageTable.TABLE_NAME;
    }

    /**
     * Esta clase define la tabla depot_images.
     */
    public static abstract class DepotImageTable implements BaseColumns {

        /**
         * Nombre de la tabla.
         */
        public static final String TABLE_NAME = "depot_images";

        /**
         * Campos de la tabla.
         */
        public static final String COLUMN_TRAFFIC_LOCAL_ID = "traffic_local_id";
        public static final String COLUMN_IMAGE_PATH = "image_path";

    }
}
