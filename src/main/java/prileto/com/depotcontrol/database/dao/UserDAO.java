/*
 * Maps the local depot_user table to User beans and reads the signed-in user back. Each row holds
 * the user's own fields together with the user type id and name, so no second table is read.
 * getTheUserConnected treats the first row returned by getAll as the connected user.
 */
package prileto.com.depotcontrol.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import prileto.com.depotcontrol.bean.User;
import prileto.com.depotcontrol.bean.UserType;

/**
 *   Encargado de todas las transacciones que tenga que ver con la tabla
 *   DEPOT_USER en la RDBMS local.
 *   ----------------------------------------------------------
 */

public class UserDAO extends PriletoDAO<User>  {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static UserDAO DAO;

    /**
     * "_id" is selected but not mapped onto the User; every other column matches a key written in
     * fillADBObject.
     */
    private final String[] projection = {
                                            "_id",
                                            "user_id",
                                            "first_name",
                                            "last_name",
                                            "user_document_id",
                                            "user_type_id",
                                            "user_type_name",
                                            "user_logo"

                                        };


    /**
     * Metodo que garantiza la creacion de una sola instancia para la clase.
     *
     * @param context Contexto del Activity llamador.
     */

    public static UserDAO  getInstance(Context context){

        if(DAO == null){
            DAO = new UserDAO (context);
        }

        return DAO;

    }


    /**
     *   Constructor:
     *
     *      - Recibe el contexto llamador como parametro.
     *
     *      - Invoca al contructor de su padre y le pasa el contexto.
     */

    protected UserDAO(Context context) {

        super(context);

    }

    @Override
    protected String[] getProjection() {
        return this.projection;
    }

    @Override
    protected User getTableObjectFromAResultSet(Cursor resultSet) {

        User user = new User();

        // The user id comes from the user_id column, not from the local "_id" row id.
        user.setUserId(resultSet.getInt(resultSet.getColumnIndex("user_id")));
        user.setFirstName(resultSet.getString(resultSet.getColumnIndex("first_name")));
        user.setLastName(resultSet.getString(resultSet.getColumnIndex("last_name")));
        user.setDocumentId(resultSet.getString(resultSet.getColumnIndex("user_document_id")));
        user.setPicture(resultSet.getString(resultSet.getColumnIndex("user_logo")));

        // The user type is rebuilt from the two columns stored on the same row.
        UserType userType = new UserType();
        userType.setUserTypeId(resultSet.getInt(resultSet.getColumnIndex("user_type_id")));
        userType.setUserTypeName(resultSet.getString(resultSet.getColumnIndex("user_type_name")));

        user.setUserType(userType);

        return user;

    }

    @Override
    protected String getTableName() {
        return "depot_user";
    }

    @Override
    protected ContentValues fillADBObject(User object) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("user_id", object.getUserId());
        contentValues.put("first_name", object.getFirstName());
        contentValues.put("last_name", object.getLastName());
        contentValues.put("user_document_id", object.getDocumentId());
        contentValues.put("user_logo", object.getPicture());
        // The user type must be non-null, or building the values throws.
        contentValues.put("user_type_id", object.getUserType().getUserTypeId());
        contentValues.put("user_type_name", object.getUserType().getUserTypeName());

        return contentValues;

    }


    /**
     * Returns the first row of the whole table, or null when the table is empty; no filter is
     * applied.
     */
    public User getTheUserConnected(){

        List<User> users = this.getAll(null);

        User user = null;

        if(users.isEmpty() == false){
            user = users.get(0);
        }

        return user;

    }


}//End of the class
