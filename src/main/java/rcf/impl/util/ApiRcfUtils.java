package rcf.impl.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.log4j.Logger;
import org.hibernate.Session;

import rcf.api.exception.InvalidEntityIDException;
import rcf.api.model.Range;
import rcf.api.model.account.InvoiceDocument;
import rcf.configuration.RCFConfiguration;

public class ApiRcfUtils
{

    private static final Logger log = Logger.getLogger(ApiRcfUtils.class);

    /**
     * Pads the data on the left with the padding character up to the given size.
     * Null or empty data is returned unchanged.
     * @param data
     * @param paddingChar
     * @param dataSize
     * @return
     */
    public static String paddingLeft(String data, char paddingChar, int dataSize)
    {
        log.debug("Begin("+data+", "+paddingChar+", "+dataSize+")");
        String ret = data;
        if (data != null)
        {
            int s = data.length();
            // Empty data is left empty rather than turned into a run of padding characters, and
            // data at or over the size is never cut.
            if ((s > 0) && (s < dataSize))
            {
                StringBuilder buffer = new StringBuilder();
                while (s < dataSize)
                {
                    buffer.append(paddingChar);
                    s++;
                }
                // With data "7", char '0' and size 3 the loop adds two zeros, giving "007".
                ret = buffer.append(data).toString();
            }
        }
        log.debug("End("+ret+")");
        return ret;
    }
    
    /**
     * Checks that the data is not empty and not shorter than the given size
     * @param data
     * @param dataSizeMin
     * @param parameterNumber position of the parameter, used in the error message
     * @throws InvalidEntityIDException
     */
    public static void checkDataMin(String data, int dataSizeMin, int parameterNumber) throws InvalidEntityIDException
    {
        log.debug("Begin("+data+", "+dataSizeMin+", "+parameterNumber+")");
        if (isEmptyString(data))
        {
            // Blank input, including only whitespace, fails before the length check, so data is
            // never dereferenced when null.
            throw new InvalidEntityIDException(InvalidEntityIDException.getNullOrEmptyParameterMessage(parameterNumber));
        }
        // Shorter data is rejected and longer data passes.
        if (data.length() < dataSizeMin)
        {
            throw new InvalidEntityIDException(InvalidEntityIDException.getTooShortParameterMessage(data));
        }
        log.debug("End");
    }
    
    /**
     * Returns true if the string is emtpy or provided string is null, false otherwise
     * @param string Provided string (can be null)
     * @return True if the string is emtpy or provided string is null, false otherwise
     */
    public static boolean isEmptyString(String string) {
        boolean ret = true;
        if (string != null) {
            // Whitespace only counts as empty because the string is trimmed first.
            ret = string.trim().isEmpty();
        }
        return ret;
    }
    
    /**
     * return list of product type corresponding to range associated to the feature
     * @param feature
     * @param rcfConfig
     * @return list of product type
     */
    public static List<String> getListProducType(Range feature,
            RCFConfiguration rcfConfig) {

        // Retrieve product type list corresponding to range
        return Arrays.asList(rcfConfig.getRangeMap().get(feature));
    }

    /**
     * Closes the session and statement from JDBC Connection
     * @param session Specified session
     * @param statement Statement to close
     */
    public static void releaseJdbcResources(Session session, Statement statement) {
        // The session is closed before the statement; if session.close throws a runtime error the
        // statement is not closed.
        log.debug("Begin("+session+", "+statement+")");
        try {
            if (session != null) {
                session.close();
            }

            if (statement != null) {
                statement.close();
            }

        } catch (SQLException se) {
            log.error("Could not close JDBC resource : " + se.getMessage(), se);
        }
        log.debug("End");
    }
    
    /**
     * Closes the session and connection from JDBC Connection
     * @param session Specified session
     * @param connection Connection to close
     */
    public static void releaseJdbcResources(Session session, Connection connection) {
        log.debug("Begin("+session+", "+connection+")");
        try {
            if (session != null) {
                session.close();
            }

            if (connection != null) {
                connection.close();
            }

        } catch (SQLException se) {
            log.error("Could not close JDBC resource : " + se.getMessage(), se);
        }
        log.debug("End");
    }

    /**
     * Retrieves Hibernate Session from Entity Manager.
     * @param emf Specified Entity Manager Factory
     * @return Hibernate Session
     */
    public static Session getSession (EntityManagerFactory emf) {
        // The EntityManager is not closed here; the returned session keeps it in use, and the
        // caller must close the session.
        EntityManager em = emf.createEntityManager(); 
        return (Session) em.getDelegate();
    }
    
    /**
     * Extract the date corresponding to the corresponding date String
     * @param dateStr the date as String
     * @param pattern the pattern used to extract the date
     * @return the corresponding date
     */
    public static Date extractDate(String dateStr, String pattern) {
        log.debug("Begin ("+dateStr+","+pattern+")");
        Date ret = null;
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        // Strict parsing, so a value such as month 13 fails instead of rolling into the next year.
        dateFormat.setLenient(false);
        if (dateStr != null) {
            try {
                ret = dateFormat.parse(dateStr);
            } catch (ParseException e) {
                // A parse failure is logged and null is returned, the same as for null input.
                log.warn("unable to parse date: "+dateStr+" with pattern: "+pattern);
            }
        }
        log.debug("End ("+dateStr+","+pattern+")");
        return ret;
    }
    
    /**
     * Provides in debug the method duration time
     * @param methodStartTime the millisecond time of the method start
     */
    public static void logMethodDuration(long methodStartTime)
    {
        long duration = System.currentTimeMillis() - methodStartTime;
        log.debug("Method time duration: " + duration +"ms");
    }
    
    /**
     * Converts a Entity level from the Referencial value to the API value
     * @param entityLevel Entity level to convert
     * @return Converted entity level
     */
    public static String entityLevelConverter(String entityLevel) {
        String ret = null;
        // Throws NullPointerException on null; "CTR" in any case maps to "SSC" and every other
        // value passes through.
        if (entityLevel.equalsIgnoreCase("CTR")) {
            ret = "SSC";
        } else {
            ret = entityLevel;
        }
        return ret;
    }
    
	public static List<InvoiceDocument> getInvoiceDocumentList(String billPages) {
        List<InvoiceDocument> invoiceDocumentList = new ArrayList<InvoiceDocument>();
        // A non-null string must hold at least 7 characters, or charAt throws; position i set to
        // '1' selects the i-th document type in the order below.
        if (billPages != null) {
            if (billPages.charAt(0) == '1') invoiceDocumentList.add(InvoiceDocument.INVOICE);
            if (billPages.charAt(1) == '1') invoiceDocumentList.add(InvoiceDocument.SUMMARY_OF_SERVICES);
            if (billPages.charAt(2) == '1') invoiceDocumentList.add(InvoiceDocument.SUMMARY_OF_CHARGES);
            if (billPages.charAt(3) == '1') invoiceDocumentList.add(InvoiceDocument.SUMMARY_OF_TRAFFIC);
            if (billPages.charAt(4) == '1') invoiceDocumentList.add(InvoiceDocument.BREAKDOWN_OF_CHARGES);
            if (billPages.charAt(5) == '1') invoiceDocumentList.add(InvoiceDocument.ANALYSIS_OF_TRAFFIC);
            if (billPages.charAt(6) == '1') invoiceDocumentList.add(InvoiceDocument.TAX_SUMMARY_REPORT);
        }
        return invoiceDocumentList;
    }
    
    public static Timestamp getTimestampMaxYear(Date initialDate) {
        // Keeps the day, month and time of the given date and moves only the year; a 29 February
        // date is normalised since 2099 is not a leap year.
        Timestamp timestampMax = new Timestamp(initialDate.getTime());
        // setYear expects the year minus 1900
        timestampMax.setYear(2099 - 1900);
        return timestampMax;
     }
}
