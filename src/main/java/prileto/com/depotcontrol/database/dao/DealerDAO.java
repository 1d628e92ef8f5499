/*
 * Stores Dealer beans in the dealer table and rebuilds them, nesting the dealer type's id and
 * name, which sit in the same row, into a DealerType object. PriletoDAO drives queries and inserts
 * through the projection, row mapper and value builder here. The two lookups each filter on one
 * column through getBySelectedColumns and keep only the first match. One instance is cached in a
 * static field.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.bean.Dealer;
import prileto.com.depotcontrol.bean.DealerType;

public class DealerDAO extends PriletoDAO<Dealer> {

    /**
     * Must hold every column the row mapper reads, including type_id and type_name for the nested
     * type.
     */
    private final String[] projection ={"_id",
                                        "dealer_id",
                                        "first_name",
                                        "last_name",
                                        "document_id",
                                        "type_id",
                                        "type_name"};

    private static DealerDAO DAO = null;

    protected DealerDAO(Context context) {
        super(context);
    }

    /**
     * The first context given builds the cached instance; later calls return it and ignore their
     * argument.
     */
    public static DealerDAO getInstance(Context context) {
        if (DAO == null) {
            DAO = new DealerDAO(context);
        }
        return DAO;
    }

    @Override
    protected String[] getProjection() {
        return this.projection;
    }

    @Override
    protected Dealer getTableObjectFromAResultSet(Cursor resultSet) {
        Dealer dealer = new Dealer();
        // _id is copied into the bean as the local id, so callers can look the dealer up again
        // with getDealerByLocalID.
        dealer.setDealerLocalId(resultSet.getInt(resultSet.getColumnIndex("_id")));
        dealer.setDealerId(resultSet.getInt(resultSet.getColumnIndex("dealer_id")));
        dealer.setFirstName(resultSet.getString(resultSet.getColumnIndex("first_name")));
        dealer.setLastName(resultSet.getString(resultSet.getColumnIndex("last_name")));
        dealer.setDocumentId(resultSet.getString(resultSet.getColumnIndex("document_id")));

        // A new DealerType is attached for every row, whatever the two type columns hold.
        DealerType dealerType = new DealerType();
        dealerType.setDealerTypeId(resultSet.getInt(resultSet.getColumnIndex("type_id")));
        dealerType.setDealerTypeName(resultSet.getString(resultSet.getColumnIndex("type_name")));
        dealer.setDealerType(dealerType);

        return dealer;
    }

    @Override
    protected String getTableName() {
        return "dealer";
    }

    @Override
    protected ContentValues fillADBObject(Dealer dealer) {
        // _id is read by the mapper but never written here.
        ContentValues values = new ContentValues();

        values.put("dealer_id", Long.valueOf(dealer.getDealerId()));
        values.put("first_name", dealer.getFirstName());
        values.put("last_name", dealer.getLastName());
        values.put("document_id", dealer.getDocumentId());

        // Without a dealer type, the two type columns are left out of the values, so an insert
        // does not set them.
        if(dealer.getDealerType()!=null) {
            values.put("type_id", dealer.getDealerType().getDealerTypeId());
            values.put("type_name", dealer.getDealerType().getDealerTypeName());
        }

        return values;
    }

    /**
     * Retrieve a dealer using the local ID_
     *
     * @param dealerLocalId
     *
     * @return dealer
     * */
    public Dealer getDealerByLocalID(int dealerLocalId) {

        // The int id is bound as text: id 7 runs the query with selection "_id=?" and argument
        // "7".
        String[] columnsLocalId = {"_id"};

        List<String> values = new ArrayList<String>();
        values.add(dealerLocalId+"");

        String[] selectedValues = values.toArray(new String[values.size()]);

        // getBySelectedColumns returns an empty list, not null, both when nothing matches and when
        // the query throws, so the empty check below covers both cases.
        List<Dealer> dealersFound = this.getBySelectedColumns(columnsLocalId, selectedValues, null, null, null);

        Dealer dealer = null;
        if(!dealersFound.isEmpty()) {
            dealer = dealersFound.get(0);
        }

        return dealer;
    }

    /**
     * Gets a dealer using the license number.
     *
     * @param documentId
     *          the identification number of the dealer.
     * @return the first dealer found, or null
     */
    public Dealer getDealerByLicenseNumber(String documentId) {
        // Matches document_id exactly; if several dealers share the number, the first row the
        // query returns is kept.
        String[] columns = {"document_id"};

        List<String> values = new ArrayList<>();
        values.add(documentId);

        String[] selectedValues = values.toArray(new String[values.size()]);

        List<Dealer> dealersFound = this.getBySelectedColumns(columns, selectedValues, null, null, null);

        Dealer dealer = null;
        if (!dealersFound.isEmpty()) {
            dealer = dealersFound.get(0);
        }
        return dealer;
    }
}
