/*
 * Stores and reads orders of the local traffic table and ties each row to its dealer, VIN numbers
 * and depot images. Dealers live in their own table and are linked by local id. VIN numbers and
 * images are linked by a composite text key made of the row id, the order number and the full
 * date. Reading a row rebuilds a Traffic from its columns, then loads the dealer, VINs and images
 * through the helper DAOs. Saving goes the other way: dealer first, then the traffic row, then the
 * child records with the new key.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.Date;
import java.util.List;

import prileto.com.depotcontrol.bean.Dealer;
import prileto.com.depotcontrol.bean.DepotImages;
import prileto.com.depotcontrol.bean.OrderReason;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.bean.TrafficType;
import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.bean.VinNumber;
import prileto.com.depotcontrol.util.MyUtil;

/**
 *   Encargado de todas las transacciones que tenga que ver con la tabla
 *   TRAFFIC en la RDBMS local.
 *   ----------------------------------------------------------
 */

public class TrafficDAO extends PriletoDAO<Traffic> {

    /**
     * Single shared instance, created on the first getInstance call and handed back on every later
     * call.
     */
    private static TrafficDAO DAO;

    /**
     * The helper DAOs are static but are assigned in the constructor, so they are only usable once
     * getInstance has built the singleton; row mapping and insertOrderAsATraffic both dereference
     * them.
     */
    private static DealerDAO dealerDAO;

    private static VinNumbersDAO vinNumbersDAO;

    private static DepotImageDAO depotImageDAO;

    /**
     * Columns read for every query; the names must match the keys written in fillADBObject, plus
     * the row id "_id" used to build the local record key.
     */
    private final String[] projection = {

        "_id",
        "traffic_nu_order",
        "traffic_type_id",
        "traffic_reason_id",
        "traffic_reason_extra_data",
        "traffic_dealer_id",
        "traffic_user_id",
        "traffic_datetime"

    };

    /**
     * Metodo que garantiza la creacion de una sola instancia para la clase.
     *
     * @param context Contexto del Activity llamador.
     */

    public static TrafficDAO getInstance(Context context){

        if(DAO == null){
            DAO = new TrafficDAO(context);
        }

        return DAO;

    }

    @Override
    protected String[] getProjection() {
        return this.projection;
    }

    @Override
    protected Traffic getTableObjectFromAResultSet(Cursor resultSet) {

        String trafficOrderNumber       = resultSet.getString(resultSet.getColumnIndex("traffic_nu_order"));
        // The date is stored as epoch milliseconds (see fillADBObject), so it is rebuilt with the
        // Date(long) constructor.
        Date trafficDate                = new Date(resultSet.getLong(resultSet.getColumnIndex("traffic_datetime")));
        // Reason, type and officer are filled only with their ids and the reason comment; no
        // lookup loads the rest of their data.
        OrderReason orderReason         = new OrderReason();
        orderReason.setReasonId(resultSet.getInt(resultSet.getColumnIndex("traffic_reason_id")));
        orderReason.setOtherReasonComment(resultSet.getString(resultSet.getColumnIndex("traffic_reason_extra_data")));
        Dealer dealer                   = new Dealer();
        dealer.setDealerLocalId(resultSet.getInt(resultSet.getColumnIndex("traffic_dealer_id")));
        // The temporary dealer holding only the local id is replaced by the full dealer row loaded
        // by that id.
        dealer                          = this.dealerDAO.getDealerByLocalID(dealer.getDealerLocalId());
        TrafficType trafficType         = new TrafficType();
        trafficType.setTrafficTypeId(resultSet.getInt(resultSet.getColumnIndex("traffic_type_id")));
        User officer                    = new User();
        officer.setUserId(resultSet.getInt(resultSet.getColumnIndex("traffic_user_id")));

        int idRowTraffic                = resultSet.getInt(resultSet.getColumnIndex("_id"));
        // Key shared with the child tables, for example row 12, order "A7" gives "12_A7_" followed
        // by the full date text; it must be built exactly as in insertOrderAsATraffic or no VINs
        // or images are found.
        String trafficLocalRecordId     = idRowTraffic + "_" + trafficOrderNumber + "_" + MyUtil.getFullDate(trafficDate);

        List<VinNumber> vinNumbers      = this.vinNumbersDAO.getVinNumbersByLocalTrafficId(trafficLocalRecordId);
        List<DepotImages> depotImages   = this.depotImageDAO.getDepotImagesByLocalTrafficId(trafficLocalRecordId);

        Traffic traffic                 = new Traffic();

        traffic.setLocalStoredId(trafficLocalRecordId);

        traffic.setVinNumberList(vinNumbers);

        traffic.setDepotImagesList(depotImages);

        traffic.setOrderReason(orderReason);

        traffic.setDealer(dealer);

        traffic.setTrafficType(trafficType);

        traffic.setOfficer(officer);

        traffic.setOrderNumber(trafficOrderNumber);

        traffic.setTrafficDate(trafficDate);

        return traffic;

    }

    @Override
    protected String getTableName() {
        return "traffic";
    }

    @Override
    protected ContentValues fillADBObject(Traffic object) {

        ContentValues values = new ContentValues();

        values.put("traffic_nu_order", object.getOrderNumber());
        // Dealer, reason, type, officer and date must all be non-null here or building the values
        // throws.
        values.put("traffic_dealer_id", object.getDealer().getDealerLocalId());
        values.put("traffic_reason_id", object.getOrderReason().getReasonId());
        values.put("traffic_reason_extra_data", object.getOrderReason().getOtherReasonComment());
        values.put("traffic_type_id", object.getTrafficType().getTrafficTypeId());
        values.put("traffic_user_id", object.getOfficer().getUserId());
        values.put("traffic_datetime", object.getTrafficDate().getTime());

        return values;

    }


    /**
     *   Constructor:
     *
     *      - Recibe el contexto llamador como parametro.
     *
     *      - Invoca al contructor de su padre y le pasa el contexto.
     */

    protected TrafficDAO(Context context) {

        // The parent constructor runs first, then each helper singleton is fetched with the same
        // context.
        super(context);
        this.dealerDAO     = DealerDAO.getInstance(context);
        this.vinNumbersDAO = VinNumbersDAO.getInstance(context);
        this.depotImageDAO = DepotImageDAO.getInstance(context);

    }


    public boolean insertOrderAsATraffic(Traffic traffic) {

        Log.i(TAG, "Inserting an Order as a traffic in system");

        boolean okInserted = Boolean.FALSE;

        try {

            // Dealers are matched by document id so repeated orders from one dealer reuse one row;
            // the lookup result is null when none exists yet.
            Dealer dealer = this.dealerDAO.getDealerByLicenseNumber(traffic.getDealer().getDocumentId());

            if(dealer == null){

                //  Lo tengo que insertar porque no existe en ninguna orden previa

                long dealerLocalId = this.dealerDAO.insertOne(traffic.getDealer());

                // The new row id is narrowed to int and written back into the order's dealer so
                // fillADBObject stores the link.
                traffic.getDealer().setDealerLocalId((int) dealerLocalId);

            }else{

                // The stored dealer replaces the incoming one, so the order carries the existing
                // local id.
                traffic.setDealer(dealer);

            }

            Log.i(TAG, "Dealer associated: " + traffic.getDealer().getDealerLocalId() );

            // The traffic row is inserted only after the dealer id is settled, since fillADBObject
            // reads it.
            long trafficId = this.insertOne(traffic);

            // Only a positive id counts as a stored row; anything else skips the VIN and image
            // links and leaves the result false.
            if(trafficId > 0){

                // Same key format as in getTableObjectFromAResultSet, built from the new row id so
                // the child rows can be found again when reading.
                String trafficLocalRecordId = trafficId + "_" + traffic.getOrderNumber() + "_" + MyUtil.getFullDate(traffic.getTrafficDate());

                Log.i(TAG, "Traffic created id:" + trafficLocalRecordId);

                int vinNumbersInserted = this.vinNumbersDAO.createTheRelationWithTheOrder(traffic.getVinNumberList(), trafficLocalRecordId);

                Log.i(TAG, "Vin numbers that were associated" + vinNumbersInserted);

                int imagesInserted = this.depotImageDAO.createTheRelationWithTheOrder(traffic.getDepotImagesList(), trafficLocalRecordId);

                Log.i(TAG, "Depot images that were associated" + imagesInserted);

                okInserted = Boolean.TRUE;

            }else{
                Log.i(TAG, "Error saving the traffic, see the error log");
            }

        }catch (Exception ex){
            // Any exception from a lookup or insert is logged and the method returns false.
            Log.e(TAG, "", ex);
        }

        return okInserted;

    }

}//End of the class
