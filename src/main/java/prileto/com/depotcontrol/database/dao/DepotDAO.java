/*
 * Maps the depot table to Depot beans, including the row's _id as a local id, and reads back the
 * configured depot. Queries and inserts run through PriletoDAO with the projection and mappers
 * here. getTheDepotConfigured loads every row and treats the first as the configured depot. One
 * instance is cached in a static field.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import prileto.com.depotcontrol.bean.Depot;

public class DepotDAO extends PriletoDAO<Depot> {

    /**
     * The trailing comma is legal in a Java array initializer and adds no element, so the list
     * holds seven columns.
     */
    private final String[] projection = { "_id",
                                          "depot_id",
                                          "depot_name",
                                          "depot_code",
                                          "depot_logo",
                                          "depot_phone",
                                          "depot_address",
                                        };

    private static DepotDAO DAO;

    protected DepotDAO(Context context) {
        super(context);
    }

    /**
     * @param context
     *
     * @return DepotDAO
     * */
    public static DepotDAO getInstance(Context context) {
        // The first context given builds the cached instance; later calls ignore their argument.
        if (DAO == null) {
            DAO = new DepotDAO(context);
        }
        return DAO;
    }

    @Override
    protected String[] getProjection() {
        return this.projection;
    }

    @Override
    protected Depot getTableObjectFromAResultSet(Cursor cursor) {
        Depot depot = new Depot();

        depot.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        depot.setDepotId(cursor.getInt(cursor.getColumnIndex("depot_id")));
        depot.setName(cursor.getString(cursor.getColumnIndex("depot_name")));
        depot.setCode(cursor.getString(cursor.getColumnIndex("depot_code")));
        depot.setLogo(cursor.getString(cursor.getColumnIndex("depot_logo")));
        depot.setPhone(cursor.getString(cursor.getColumnIndex("depot_phone")));
        depot.setAddress(cursor.getString(cursor.getColumnIndex("depot_address")));

        return depot;
    }

    @Override
    protected String getTableName() {
        return "depot";
    }

    @Override
    protected ContentValues fillADBObject(Depot depot) {
        ContentValues values = new ContentValues();
        // depot_id is boxed as a Long; _id is not written, though the mapper reads it.
        values.put("depot_id", Long.valueOf(depot.getDepotId()));
        values.put("depot_name", depot.getName());
        values.put("depot_code", depot.getCode());
        values.put("depot_logo", depot.getLogo());
        values.put("depot_phone", depot.getPhone());
        values.put("depot_address", depot.getAddress());
        return values;
    }


    public Depot getTheDepotConfigured() {
        // No ORDER BY is passed, so which row comes first is up to SQLite; an empty table or a
        // failed query yields null.
        List<Depot> depots = this.getAll(null);
        Depot depot = null;
        if (!depots.isEmpty()) {
            depot = depots.get(0);
        }
        return depot;
    }
}
