/*
 * Maps the device table to Device beans and reads back the configured device as the first stored
 * row. PriletoDAO runs the queries and inserts using the projection and mappers here, and one
 * instance is cached in a static field.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import prileto.com.depotcontrol.bean.Device;

/**
 * Device DAO class to manage the table-column data model.
 *
 */
public class DeviceDAO extends PriletoDAO<Device> {

    /**
     * This projection is static, so every instance shares it. The version id is read and stored as
     * text, while device_id is read as an int.
     */
    private static final String[] projection = {"_id", "device_id",
                                        "device_name", "device_serial",
                                        "device_version_id", "device_version_name"};

    private static DeviceDAO DAO = null;

    protected DeviceDAO(Context context) {
        super(context);
    }

    /**
     * Get the local DAO object instance
     *
     * @param context
     * @return DeviceDAO
     * */
    public static DeviceDAO getInstance(Context context) {

        // The first context given builds the cached instance; later calls return it unchanged.
        if (DAO == null) {
            DAO = new DeviceDAO(context);
        }

        return DAO;
    }

    @Override
    protected String[] getProjection() {
        return projection;
    }

    @Override
    protected String getTableName() {
        return "device";
    }

    @Override
    protected Device getTableObjectFromAResultSet(Cursor resultSet) {

        Device device = new Device();
        // _id is queried but not copied into the bean.
        device.setDeviceId(resultSet.getInt(resultSet.getColumnIndex("device_id")));
        device.setName(resultSet.getString(resultSet.getColumnIndex("device_name")));
        device.setSerial(resultSet.getString(resultSet.getColumnIndex("device_serial")));
        device.setVersionId(resultSet.getString(resultSet.getColumnIndex("device_version_id")));
        device.setVersionName(resultSet.getString(resultSet.getColumnIndex("device_version_name")));

        return device;
    }

    @Override
    protected ContentValues fillADBObject(Device device) {

        ContentValues values = new ContentValues();

        // _id is not written; only the five device columns are set.
        values.put("device_id", device.getDeviceId());
        values.put("device_name", device.getName());
        values.put("device_serial", device.getSerial());
        values.put("device_version_id", device.getVersionId());
        values.put("device_version_name", device.getVersionName());

        return values;
    }

    /**
     * Return the first record in the device table
     *
     * @return Device
     * */
    public Device getTheDeviceConfigured(){

        // No ORDER BY is given, so the first row is whichever SQLite returns first; the result is
        // null if the table is empty or the query fails.
        List<Device> devices = this.getAll(null);

        Device device = null;

        if(!devices.isEmpty()) {
            device = devices.get(0);
        }

        return device;
    }
}
