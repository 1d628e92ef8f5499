/*
 * Keeps image file paths linked to a traffic record by its local id in the depot_images table.
 * createTheRelationWithTheOrder stamps a traffic local id onto each image bean and stores them in
 * one transaction through insertMany. getDepotImagesByLocalTrafficId later returns every image
 * carrying that id. The row's _id is queried but not put into the bean.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.bean.DepotImages;

public class DepotImageDAO extends PriletoDAO<DepotImages> {

    private final String[] projection ={"_id",
                                        "traffic_local_id",
                                        "image_path"};

    private static DepotImageDAO DAO;

    protected DepotImageDAO(Context context){
        super(context);
    }

    public static DepotImageDAO getInstance(Context context)
    {
        // The first context given builds the cached instance; later ones are ignored.
        if(DAO == null)
            DAO = new DepotImageDAO(context);

        return DAO;
    }

    @Override
    protected String[] getProjection()
    {
        return this.projection;
    }

    @Override
    protected String getTableName() {
        return "depot_images";
    }

    @Override
    protected DepotImages getTableObjectFromAResultSet(Cursor resultSet)
    {
        DepotImages depotImages = new DepotImages();

        // traffic_local_id is handled as a string, both when read here and when bound as a query
        // argument.
        depotImages.setTrafficId(resultSet.getString(resultSet.getColumnIndex("traffic_local_id")));
        depotImages.setImagePath(resultSet.getString(resultSet.getColumnIndex("image_path")));

        return depotImages;
    }

    @Override
    protected ContentValues fillADBObject(DepotImages depotImages)
    {
        ContentValues values = new ContentValues();

        values.put("traffic_local_id", depotImages.getTrafficId());
        values.put("image_path", depotImages.getImagePath());

        return values;
    }

    /**
     * retireve the depot image list using the traffic local id
     *
     * @param queryValue
     *
     * @return List<DepotImages>
     * */
    public List<DepotImages> getDepotImagesByLocalTrafficId(String queryValue) {
        String[] columns = {"traffic_local_id"};

        List<String> values = new ArrayList<String>();
        values.add(queryValue);

        String[] selectedValues = values.toArray(new String[values.size()]);

        // Returns every matching row, or an empty list if none match or the query fails.
        return this.getBySelectedColumns(columns, selectedValues, null, null, null);
    }

    /**
     * set the order local id in the relation with the images attached to this order
     * and saves the images in the database
     *
     * @param depotImages
     * @param trafficLocalId
     *
     * @return it returns the count of depot images created
     * */
    public int createTheRelationWithTheOrder(List<DepotImages> depotImages, String trafficLocalId){

        List<DepotImages> relatedDepotImages = new ArrayList<DepotImages>();

        // The beans passed in are changed in place, so the caller's objects carry the new traffic
        // id afterwards.
        for(DepotImages image: depotImages){
            image.setTrafficId(trafficLocalId);
            relatedDepotImages.add(image);
        }

        // All rows go in one transaction. The result is the number of beans inserted: 0 for an
        // empty list, and 0 if any insert throws, since the transaction is then rolled back.
        return this.insertMany(relatedDepotImages);
    }

}
