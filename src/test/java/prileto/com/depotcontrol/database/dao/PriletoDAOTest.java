/*
 * Checks two DAO behaviours against the app database. DealerDAO.getBySelectedColumns must match
 * rows on all given columns together. FingerprintSequenceDAO.updateByID must rewrite an existing
 * row rather than add one.
 */
package prileto.com.depotcontrol.database.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import prileto.com.depotcontrol.AppTestSupport;
import prileto.com.depotcontrol.bean.Dealer;
import prileto.com.depotcontrol.bean.FingerprintSequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PriletoDAOTest extends AppTestSupport {

    @Test
    public void rowsAreSelectedByEveryGivenColumn() throws Exception {
        // Logging in loads the dealers that are queried below.
        logIn("operator", "depot2024");
        DealerDAO dealers = DealerDAO.getInstance(app);
        // The column and value arrays pair by index, and a row must match both pairs.
        List<Dealer> found = dealers.getBySelectedColumns(new String[]{"first_name", "last_name"},
                new String[]{"Maria", "Gomez"}, null, null, null);
        assertEquals(1, found.size());
        assertEquals("D7654321", found.get(0).getDocumentId());
        // Looking up the found row's local id must return the same dealer.
        assertEquals(found.get(0).getDealerId(), dealers.getDealerByLocalID(found.get(0).getDealerLocalId()).getDealerId());
        // Only one of the two columns matches, so no row is returned.
        assertEquals(0, dealers.getBySelectedColumns(new String[]{"first_name", "last_name"},
                new String[]{"Maria", "Perez"}, null, null, null).size());
    }

    @Test
    public void aFingerprintSequenceIsUpdatedInPlaceById() {
        FingerprintSequenceDAO sequences = FingerprintSequenceDAO.getInstance(app);
        FingerprintSequence sequence = new FingerprintSequence();
        sequence.setSequenceId(5);
        sequence.setOwnerId(7);
        sequence.setHexId("AA");
        sequences.insertOne(sequence);
        sequence.setOwnerId(12);
        sequence.setHexId("BB");
        // The update is keyed on sequence id 5 and reports one changed row.
        assertEquals(1, sequences.updateByID(sequence));

        // Still one row, now carrying the new hex id and the new owner.
        assertEquals(1, sequences.getCount());
        assertEquals("BB", sequences.getSequenceIDInformation(5).getHexId());
        assertEquals(5, sequences.getSequenceIDAssignedToTheUser(12).getSequenceId());
        // The former owner 7 no longer has a sequence.
        assertNull(sequences.getSequenceIDAssignedToTheUser(7));
    }
}
