/*
 * Maps rows of the business table to Business beans and back for the queries and inserts that
 * PriletoDAO runs. The base class queries with the projection below, calls
 * getTableObjectFromAResultSet once for each cursor row, and calls fillADBObject to build each
 * insert. One instance is cached in a static field.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import prileto.com.depotcontrol.bean.Business;

public class BusinessDAO extends PriletoDAO<Business> {

    /**
     * Every column read in getTableObjectFromAResultSet must be listed here, or getColumnIndex
     * returns -1 and the read fails.
     */
    private final String[] projection = { "_id",
                                          "business_id",
                                          "business_name",
                                          "business_code",
                                          "business_logo",
                                          "business_type_id"};

    private static BusinessDAO DAO;

    protected BusinessDAO(Context context) {
        super(context);
    }

    /**
     * The context of the first call builds the instance; later calls return it and ignore their
     * argument.
     */
    public static BusinessDAO getInstance(Context context) {
        if (DAO == null) {
            DAO = new BusinessDAO(context);
        }
        return DAO;
    }

    @Override
    protected String[] getProjection() {
        return this.projection;
    }

    @Override
    protected Business getTableObjectFromAResultSet(Cursor cursor) {
        Business business = new Business();
        business.setBusinessId(cursor.getInt(cursor.getColumnIndex("business_id")));
        business.setName(cursor.getString(cursor.getColumnIndex("business_name")));
        business.setCode(cursor.getString(cursor.getColumnIndex("business_code")));
        business.setLogo(cursor.getString(cursor.getColumnIndex("business_logo")));
        business.setBusinessTypeId(cursor.getInt(cursor.getColumnIndex("business_type_id")));
        return business;
    }

    @Override
    protected String getTableName() {
        return "business";
    }

    @Override
    protected ContentValues fillADBObject(Business business) {
        ContentValues values = new ContentValues();
        // _id is not written, and business_id is boxed as a Long before it is stored.
        values.put("business_id", Long.valueOf(business.getBusinessId()));
        values.put("business_name", business.getName());
        values.put("business_code", business.getCode());
        values.put("business_logo", business.getLogo());
        values.put("business_type_id", business.getBusinessTypeId());
        return values;
    }
}
