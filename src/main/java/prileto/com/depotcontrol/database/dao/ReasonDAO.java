/*
 * Maps the reason table to OrderReason beans, copying the row's _id as a local id, for the queries
 * and inserts that PriletoDAO runs. Unlike the other DAOs, its constructor is private, so
 * getInstance is the only way to get one.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import prileto.com.depotcontrol.bean.OrderReason;

public class ReasonDAO extends PriletoDAO<OrderReason> {

    private final String[] projection ={"_id",
            "reason_id",
            "reason_name"};

    private static ReasonDAO DAO;

    private ReasonDAO(Context context) {
        super(context);
    }

    public static ReasonDAO getInstance(Context context)
    {
        // The first context given builds the cached instance; later ones are ignored.
        if(DAO == null)
            DAO = new ReasonDAO(context);

        return DAO;
    }

    @Override
    protected String[] getProjection()
    {
        return this.projection;
    }

    @Override
    protected OrderReason getTableObjectFromAResultSet(Cursor resultSet) {
        OrderReason reason = new OrderReason();

        reason.setLocalId(resultSet.getInt(resultSet.getColumnIndex("_id")));
        reason.setReasonId(resultSet.getInt(resultSet.getColumnIndex("reason_id")));
        reason.setReasonName(resultSet.getString(resultSet.getColumnIndex("reason_name")));

        return reason;
    }

    @Override
    protected String getTableName() {
        return "reason";
    }

    @Override
    protected ContentValues fillADBObject(OrderReason reason) {
        ContentValues values = new ContentValues();

        // _id is left out, so only reason_id and reason_name are written.
        values.put("reason_id", reason.getReasonId());
        values.put("reason_name", reason.getReasonName());

        return values;
    }

}
