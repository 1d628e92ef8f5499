/*
 * Persists fingerprint sequences in the fingerprint_sequence table, each tying a sequence id to an
 * owner id, a hex id and an image path. The merged flag is kept as the text T or F and turned into
 * a boolean on read. Lookups go by owner or by sequence id through getBySelectedColumns and keep
 * the first match. updateByID rewrites the row whose sequence_id matches the bean's, using the
 * database helper and shared database field from the base class.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.bean.FingerprintSequence;

public class FingerprintSequenceDAO extends PriletoDAO<FingerprintSequence> {

    private final String[] projection = {"_id", "sequence_id",
                                         "fingerprint_owner_id", "hex_id",
                                         "fingerprint_image_path", "merged_in_sync"};

    private static FingerprintSequenceDAO DAO;

    protected FingerprintSequenceDAO(Context context) {
        super(context);
    }

    public static FingerprintSequenceDAO getInstance(Context context) {
        // The first context given builds the cached instance; later calls ignore their argument.
        if (DAO == null) {
            DAO = new FingerprintSequenceDAO(context);
        }
        return DAO;
    }

    @Override
    protected String[] getProjection() {
        return this.projection;
    }

    @Override
    protected FingerprintSequence getTableObjectFromAResultSet(Cursor cursor) {
        FingerprintSequence sequence = new FingerprintSequence();
        sequence.setSequenceId(cursor.getInt(cursor.getColumnIndex("sequence_id")));
        sequence.setOwnerId(cursor.getInt(cursor.getColumnIndex("fingerprint_owner_id")));
        sequence.setHexId(cursor.getString(cursor.getColumnIndex("hex_id")));
        sequence.setImagePath(cursor.getString(cursor.getColumnIndex("fingerprint_image_path")));

        // fillADBObject writes only "T" or "F"; "T" reads back as true and "F" as false.
        if (cursor.getString(cursor.getColumnIndex("merged_in_sync")).equals("T")) {
            sequence.setMergedInSync(true);
        } else {
            sequence.setMergedInSync(false);
        }

        return sequence;
    }

    @Override
    protected String getTableName() {
        return "fingerprint_sequence";
    }

    @Override
    protected ContentValues fillADBObject(FingerprintSequence fingerprintSequence) {
        ContentValues values = new ContentValues();

        values.put("sequence_id", fingerprintSequence.getSequenceId());
        values.put("fingerprint_owner_id", fingerprintSequence.getOwnerId());
        values.put("hex_id", fingerprintSequence.getHexId());
        values.put("fingerprint_image_path", fingerprintSequence.getImagePath());
        // Mirrors the read above: true becomes "T" and false becomes "F".
        values.put("merged_in_sync", fingerprintSequence.isMergedInSync() ? "T" : "F");
        return values;
    }

    /**
     * @param userId
     *
     * @return FingerprintSequence
     * */
    public FingerprintSequence getSequenceIDAssignedToTheUser(int userId) {

        // Stays null when no row has this owner id.
        FingerprintSequence sequenceId = null;

        String[] columns = {"fingerprint_owner_id"};

        List<String> values = new ArrayList<String>();
        // The int is bound as text: user 12 gives selection fingerprint_owner_id=? with argument
        // "12". If the owner has several rows, the first one returned is kept.
        values.add(userId + "");

        String[] selectedValues = values.toArray(new String[values.size()]);

        List<FingerprintSequence> sequenceIDs = this.getBySelectedColumns(columns, selectedValues, null, null, null);

        if (sequenceIDs != null && !sequenceIDs.isEmpty()) {
            sequenceId = sequenceIDs.get(0);
        }

        return sequenceId;
    }

    /**
     * @param sequenceId
     *
     * @return sequenceId
     * */
    public FingerprintSequence getSequenceIDInformation(int sequenceId) {

        FingerprintSequence sequence = null;

        // Looks up by sequence_id rather than by owner; the result is null when no row matches.
        String[] columns = {"sequence_id"};

        List<String> values = new ArrayList<String>();
        values.add(sequenceId + "");

        String[] selectedValues = values.toArray(new String[values.size()]);

        List<FingerprintSequence> sequenceIDs = this.getBySelectedColumns(columns, selectedValues, null, null, null);

        if (sequenceIDs != null && !sequenceIDs.isEmpty()) {
            sequence = sequenceIDs.get(0);
        }

        return sequence;
    }

    /**
     * Updates a sequence by the id.
     *
     * @param fingerprintSequence
     *
     * @return the number of rows updated, or -1 on error
     */
    public long updateByID(FingerprintSequence fingerprintSequence) {
        // Stays -1 if opening the database, building the values or the update throws; the
        // exception is logged, not rethrown.
        long insertId = -1;
        try {
            String table = getTableName();
            String whereClause = "sequence_id=?";
            // Only rows whose sequence_id equals the bean's are changed; sequence 5 binds "5". The
            // values include sequence_id itself, so it is rewritten with the same number.
            String[] whereArgs = {fingerprintSequence.getSequenceId() + ""};

            this.database = this.dbHelper.getWritableDatabase();
            ContentValues values = fillADBObject(fingerprintSequence);
            // update returns the number of matched rows, so 0 means no row had that sequence id.
            insertId = this.database.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return insertId;
    }

}
