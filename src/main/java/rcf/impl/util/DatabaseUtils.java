package rcf.impl.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.hibernate.Session;

import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.util.CommercialRepositorySearchMode;
import rcf.configuration.ConnectionInformation;
import rcf.configuration.RCFConfiguration;
import rcf.impl.model.account.AccountInformationImpl;
import rcf.impl.model.customer.CustomerInformationImpl;

public class DatabaseUtils
{

    public static final String CLAUSE_WHERE = "WHERE";

    private static final Logger log = Logger.getLogger(DatabaseUtils.class);

    /**
     * Retrieves JDBC Connection from specified hibernate Session
     * @return JDBC Connection
     */
    public static Connection getConnection(Session sess) {
        long startTime = System.currentTimeMillis();
        // Duration covers only fetching the connection from the session.
        Connection conn = sess.connection();
        ApiRcfUtils.logMethodDuration(startTime);
        
        return conn;
    }
    
    /**
     * create a ConnectionInformation object from JDBC Connection
     * @param connection JDBC Connection
     * @return ConnectionInformation object
     */
    public static ConnectionInformation createConnectionInformation(Connection connection) {
        // Returns an empty information object for a null connection or when metadata lookup fails,
        // so building an exception never throws here.
        ConnectionInformation ret = new ConnectionInformation();
        DatabaseMetaData metadata = null;
        if (connection != null) {
            try {
                metadata = connection.getMetaData();
                ret.setUrl(metadata.getURL());
                ret.setUser(metadata.getUserName());
                ret.setDriver(metadata.getDriverName());
                ret.setClosed(connection.isClosed());
            } catch (SQLException se) {
                log.error("Could not find connection information : " + se.getMessage(), se);
            }
        }
        return ret;
    }
    
    /**
     * create a RepositoryDataSourceException with ConnectionInformation
     * object from JDBC Connection
     * @param message error message
     * @param connection JDBC Connection
     * @param procedureName the stored procedure name that have been used
     * @param procedureParams context parameters of the call
     * @return RepositoryDataSourceException
     */
    public static RepositoryDataSourceException createRepositoryDataSourceException(String message, Connection connection, String procedureName, Object... procedureParams) {
        ConnectionInformation info = createConnectionInformation(connection);
        return new RepositoryDataSourceException(message, info, procedureName, procedureParams);
    }

    /**
     * create a RepositoryDataSourceException with ConnectionInformation
     * object from JDBC Connection
     * @param cause Cause of the error
     * @param connection JDBC Connection
     * @param procedureName the stored procedure name that have been used
     * @param procedureParams context parameters of the call
     * @return RepositoryDataSourceException
     */
    public static RepositoryDataSourceException createRepositoryDataSourceException(Throwable cause, Connection connection, String procedureName, Object... procedureParams) {
        ConnectionInformation info = createConnectionInformation(connection);
        return new RepositoryDataSourceException(cause, info, procedureName, procedureParams);
    }
    
    /**
     * set sql request connection to be case insensitive
     */
    public static void setCaseInsensitiveSQLRequest(Connection connection) throws SQLException {
        if (connection != null) {
            Statement statement = connection.createStatement();
            // Oracle session setting: comparisons become linguistic and ignore case and accents
            // for later queries on this connection.
            try {
                statement.execute("ALTER SESSION SET NLS_COMP=LINGUISTIC NLS_SORT=GENERIC_BASELETTER");
            } finally {
                statement.close();
            }
        }
    }
    
    /*
     * Returns a query pattern for a given search mode
     * 
     * @param searchMode Specified search mode
     * 
     * @return Query pattern
     */
    public static String getSearchModePattern(CommercialRepositorySearchMode searchMode) {
        String searchModePattern = null;
        switch (searchMode) {
        case EQUALS :
            searchModePattern = "= ?";
            break;
        case STARTS_WITH :
            // STARTS_WITH and CONTAINS share the same pattern; the difference lies only in the
            // wildcards added by getParameterPattern.
            searchModePattern = "LIKE ?";
            break;
        case CONTAINS :
            searchModePattern = "LIKE ?";
            break;
        default:
            throw new IllegalStateException("Unknown search mode: "+searchMode);
        }
        return searchModePattern;
    }
    
    /**
     * Returns a query parameter pattern for a given search mode
     * 
     * @param valueOfParameter Value of query parameter
     * @param searchMode Specified search mode
     * 
     * @return Query parameter pattern
     */
    public static String getParameterPattern(String valueOfParameter, CommercialRepositorySearchMode searchMode) {
        StringBuilder parameterPattern = null;
        switch (searchMode) {
        case EQUALS :
            // A null value throws here, since StringBuilder rejects null content.
            parameterPattern = new StringBuilder(valueOfParameter);
            break;
        case STARTS_WITH :
            parameterPattern =  new StringBuilder(valueOfParameter).append("%");
            break;
        case CONTAINS :
            // CONTAINS wraps the value, for example "abc" becomes "%abc%"; wildcards inside the
            // value are not escaped.
            parameterPattern =  new StringBuilder("%").append(valueOfParameter);
            parameterPattern.append("%");
            break;
        default:
            throw new IllegalStateException("Unknown search mode: "+searchMode);
        }
        return parameterPattern.toString();
    }
    
    /**
     * Returns the row number (i.e. the number of iteration) on the specified result set
     * @param resultSet Specified result set
     */
    public static int getRowCountOfResultSet(ResultSet resultSet) throws SQLException
    {
        // Needs a scrollable result set; forward-only sets throw on last and beforeFirst. The
        // cursor is left before the first row.
        resultSet.last();
        int rowCount =resultSet.getRow();
        resultSet.beforeFirst();
        return rowCount;
    }
    
    /**
     * Returns the SQL request with security criterion (given by the response message size)
     * @param sql simple SQL request
     * @param objectClass
     * @param rcfConfiguration
     * @return the SQL request with security criterion (given by the response message size)
     */
	public static String getSecurityCriterion(String sql, Class<?> objectClass, RCFConfiguration rcfConfiguration)
    {
        log.debug("Begin(" + sql + ", " + objectClass + ", " + rcfConfiguration + ")");
        
        StringBuilder result = new StringBuilder("SELECT * FROM (");
        result.append(sql);
        // ROWNUM is compared against the max size plus 2, so up to max+1 rows come back, one more
        // than the limit, letting the caller detect an over-sized result; with max 100 the clause
        // is ROWNUM < 102.
        result.append(") WHERE (ROWNUM < ");
        
        if(objectClass == AccountInformationImpl.class)
        {
            result.append((rcfConfiguration.getAccountInformationListMaxSize()+2)+")");
        }
        else if(objectClass == CustomerInformationImpl.class)
        {
            result.append((rcfConfiguration.getCustomerInformationListMaxSize()+2)+")");
        }
        else
        {
            // Only the two listed classes are accepted; a null class also lands here.
            throw new IllegalArgumentException("A known Class or a non-null Class must be provided : "+objectClass);
        }
        
        log.debug("End(" + result + ")");
        
        return result.toString();
	}
}
