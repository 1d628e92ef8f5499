/*
 * Opens the SQLite file depotControl.db and keeps its schema matched to DATABASE_VERSION. Each of
 * the ten contract objects supplies ready-built CREATE and DROP statements. onCreate runs every
 * CREATE, while onUpgrade and onDowngrade drop all ten tables and call onCreate to rebuild them
 * empty. SQLiteOpenHelper chooses which callback runs by comparing the version stored in the file
 * with DATABASE_VERSION.
 */
package prileto.com.depotcontrol.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import prileto.com.depotcontrol.database.contracts.BusinessContract;
import prileto.com.depotcontrol.database.contracts.DealerContract;
import prileto.com.depotcontrol.database.contracts.DepotContract;
import prileto.com.depotcontrol.database.contracts.DepotImageContract;
import prileto.com.depotcontrol.database.contracts.DeviceContract;
import prileto.com.depotcontrol.database.contracts.FingerprintSequenceContract;
import prileto.com.depotcontrol.database.contracts.ReasonContract;
import prileto.com.depotcontrol.database.contracts.TrafficContract;
import prileto.com.depotcontrol.database.contracts.UserContract;
import prileto.com.depotcontrol.database.contracts.VinNumbersContract;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Each contract builds its two SQL strings once while it is being constructed, so these
     * instances are reused by every callback.
     */
    private final BusinessContract businessContract = new BusinessContract();
    private final DealerContract dealerContract = new DealerContract();
    private final DepotContract depotContract = new DepotContract();
    private final DepotImageContract depotImageContract = new DepotImageContract();
    private final DeviceContract deviceContract = new DeviceContract();
    private final ReasonContract reasonContract = new ReasonContract();
    private final TrafficContract trafficContract = new TrafficContract();
    private final UserContract userContract = new UserContract();
    private final VinNumbersContract vinNumbersContract = new VinNumbersContract();
    private final FingerprintSequenceContract fingerprintSequenceContract = new FingerprintSequenceContract();

    /**
     * Raising this value makes the next open of an existing file run onUpgrade, which erases all
     * stored rows.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "depotControl.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only for a file that has no schema yet. Because every statement uses IF NOT EXISTS, it
     * also succeeds when onUpgrade calls it again after the drops.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(businessContract.getTableCreationStatement());
        db.execSQL(dealerContract.getTableCreationStatement());
        db.execSQL(depotContract.getTableCreationStatement());
        db.execSQL(depotImageContract.getTableCreationStatement());
        db.execSQL(deviceContract.getTableCreationStatement());
        db.execSQL(reasonContract.getTableCreationStatement());
        db.execSQL(trafficContract.getTableCreationStatement());
        db.execSQL(userContract.getTableCreationStatement());
        db.execSQL(vinNumbersContract.getTableCreationStatement());
        db.execSQL(fingerprintSequenceContract.getTableCreationStatement());

    }

    /**
     * Ignores oldVersion and newVersion, so any version change, for example 1 to 2, discards every
     * saved row before onCreate rebuilds the tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop every table and create them again from scratch
        db.execSQL(businessContract.getTableDeletionStatement());
        db.execSQL(dealerContract.getTableDeletionStatement());
        db.execSQL(depotContract.getTableDeletionStatement());
        db.execSQL(depotImageContract.getTableDeletionStatement());
        db.execSQL(deviceContract.getTableDeletionStatement());
        db.execSQL(reasonContract.getTableDeletionStatement());
        db.execSQL(trafficContract.getTableDeletionStatement());
        db.execSQL(userContract.getTableDeletionStatement());
        db.execSQL(vinNumbersContract.getTableDeletionStatement());
        db.execSQL(fingerprintSequenceContract.getTableDeletionStatement());

        onCreate(db);

    }

    /**
     * The base class throws on a downgrade. Delegating to onUpgrade lets the file open after a
     * version decrease, at the cost of clearing it.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
