/*
 * Base for the table contracts. It holds shared SQL fragments and caches each subclass's CREATE
 * and DROP strings, which its createTable and deleteTable overrides build when the object is
 * constructed.
 */
package prileto.com.depotcontrol.database.contracts;

public abstract class PriletoDBContract {

    protected static final String TEXT_TYPE = " TEXT";
    protected static final String INTEGER_TYPE = " INTEGER";
    protected static final String COMMA_SEP = ",";
    protected static final String PRIMARY_KEY = " INTEGER PRIMARY KEY";
    protected static final String CREATE_STATEMENT = "CREATE TABLE IF NOT EXISTS ";
    protected static final String DELETE_STATEMENT = "DROP TABLE IF EXISTS  ";
    protected static final String OPEN_PARENTHESIS = " ( ";
    protected static final String CLOSE_PARENTHESIS = " ) ";

    /**
     * These initializers run inside the base constructor, before any subclass field is set, so the
     * overrides may use only static constants.
     */
    private String SQL_CREATE_TABLE = createTable();
    private String SQL_DELETE_TABLE = deleteTable();

    protected PriletoDBContract(){

    }

    public String getTableCreationStatement() {
        return SQL_CREATE_TABLE;
    }

    public String getTableDeletionStatement() {
        return SQL_DELETE_TABLE;
    }

    protected abstract String createTable();
    protected abstract String deleteTable();

}
