/*
 * Stores VIN numbers in the local vin_numbers table, each row tagged with the traffic key of the
 * order it belongs to. Reading by that key loads every VIN of one order. Writing first stamps the
 * key onto each VIN and then inserts the whole batch.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.bean.VinNumber;

/**
 *   Encargado de todas las transacciones que tenga que ver con la tabla
 *   VIN_NUMBERS en la RDBMS local.
 *   ----------------------------------------------------------
 */

public class VinNumbersDAO extends PriletoDAO<VinNumber> {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static VinNumbersDAO DAO;

    /**
     * "_id" is selected but not mapped onto the VinNumber.
     */
    private final String[] projection = {

                                    "_id",
                                    "traffic_local_id",
                                    "dealer_code_id",
                                    "vin_number"

                                    };

    /**
     * Metodo que garantiza la creacion de una sola instancia para la clase.
     *
     * @param context Contexto del Activity llamador.
     */

    public static VinNumbersDAO getInstance(Context context){

        if(DAO == null){
            DAO = new VinNumbersDAO(context);
        }

        return DAO;

    }

    /**
     *   Constructor:
     *
     *      - Recibe el contexto llamador como parametro.
     *
     *      - Invoca al contructor de su padre y le pasa el contexto.
     */

    protected VinNumbersDAO(Context context) {

        super(context);

    }

    @Override
    protected String[] getProjection() {
        return this.projection;
    }

    @Override
    protected String getTableName(){
        return "vin_numbers";
    }

    @Override
    protected VinNumber getTableObjectFromAResultSet(Cursor resultSet) {

        VinNumber vinNumber = new VinNumber();

        vinNumber.setTrafficLocalId(resultSet.getString(resultSet.getColumnIndex("traffic_local_id")));
        vinNumber.setDealerID(resultSet.getString(resultSet.getColumnIndex("dealer_code_id")));
        vinNumber.setVinNumber(resultSet.getString(resultSet.getColumnIndex("vin_number")));

        return vinNumber;

    }

    @Override
    protected ContentValues fillADBObject(VinNumber object) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("traffic_local_id", object.getTrafficLocalId());
        contentValues.put("dealer_code_id", object.getDealerID());
        contentValues.put("vin_number", object.getVinNumber());

        return contentValues;

    }

    /**
     * Selects the rows whose traffic_local_id matches the composite key built by TrafficDAO.
     */
    public List<VinNumber> getVinNumbersByLocalTrafficId(String trafficLocalId){

        String[] columns = new String[1];
        String[] values = new String[1];

        columns[0] = "traffic_local_id";
        values[0] = trafficLocalId;

        // The three trailing nulls leave the remaining query options unset.
        return this.getBySelectedColumns(columns, values, null, null , null);

    }


    /**
     * Links every VIN of an order to its traffic key and returns the count reported by insertMany;
     * a null list throws when the loop starts.
     */
    public int createTheRelationWithTheOrder(List<VinNumber> vinNumbers, String trafficLocalRecordId){

        List<VinNumber> relatedVinNumbers = new ArrayList<>();

        for(VinNumber vinNumber : vinNumbers){

            // The passed VinNumber objects themselves are changed, so the caller's list also
            // carries the key afterwards.
            vinNumber.setTrafficLocalId(trafficLocalRecordId);

            relatedVinNumbers.add(vinNumber);

        }

        // All VINs are inserted in a single insertMany call.
        return this.insertMany(relatedVinNumbers);

    }

}//End of the class
