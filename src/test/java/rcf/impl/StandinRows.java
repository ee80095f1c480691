package rcf.impl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

/**
 * Puts a test's own rows in a database of the Oracle stand-in, through the URL the library uses.
 */
final class StandinRows {

    private StandinRows() {
    }

    static void insert(String database, String sql, Object... parameters) throws SQLException {
        // Each call opens its own connection, which DriverManager hands to whichever registered
        // driver accepts the jdbc:standin: prefix.
        Connection connection = DriverManager.getConnection("jdbc:standin:" + database);
        try {
            PreparedStatement statement = connection.prepareStatement(sql);
            for (int i = 0; i < parameters.length; i++) {
                // JDBC parameters count from 1. A plain java.util.Date is rebound as a
                // java.sql.Date with the same milliseconds, so setObject gets a type JDBC maps to
                // DATE; java.sql.Date and all other values go through unchanged.
                statement.setObject(i + 1, parameters[i] instanceof Date && !(parameters[i] instanceof java.sql.Date)
                        ? new java.sql.Date(((Date) parameters[i]).getTime()) : parameters[i]);
            }
            statement.executeUpdate();
        } finally {
            // The connection is closed whether or not the update fails. Nothing calls commit, so
            // the row stays only because a new JDBC connection starts in auto-commit mode.
            connection.close();
        }
    }

    /** A billing entity row of T_RCF_TMPIAAMVT. */
    static void billingEntity(String database, String level, String reference, Date start, Date end, String productType,
            String account, String subAccount, String product, String subscriber, boolean billable) throws SQLException {
        // CODDEV and CODETAFAC are fixed, and RAISCLCPT is derived: account ITST001 gives "Company
        // of ITST001", the text the wrapper test expects as company name. billable is bound as a
        // Boolean.
        insert(database, "INSERT INTO T_RCF_TMPIAAMVT (NIVENTFAC, IDTENTFAC, DATDEBAFF, DATFINAFF, TYPPRD, NUMCPTFAC, NUMSSC,"
                + " IDTPRDMAJ, NUMABN, RAISCLCPT, CODDEV, BILLABLE, CODETAFAC) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'EUR', ?, 2)",
                level, reference, start, end, productType, account, subAccount, product, subscriber, "Company of " + account, billable);
    }

    /** An address of T_RCF_EXP keyed by account (REFCOCPT) and by address reference (REFADR). */
    static void address(String database, String qualifier, String account, String name, String additionalName, String city)
            throws SQLException {
        // IDTRCO joins qualifier, account and "_1", so qualifier F with account ACC1 gives
        // FACC1_1. The postal code is always '10000' and the issuing application 'APP'.
        insert(database, "INSERT INTO T_RCF_EXP (CODMEMADR, APLEMI, REFCOCPT, REFADR, RAISCL, DIVADR, BURDIS, CODPTL, IDTRCO)"
                + " VALUES (?, 'APP', ?, ?, ?, ?, ?, '10000', ?)", qualifier, account, account, name, additionalName, city,
                qualifier + account + "_1");
    }

    static Date day(String isoDate) {
        // java.sql.Date.valueOf parses yyyy-[m]m-[d]d as local midnight and throws
        // IllegalArgumentException on any other form; the millisecond value is then copied into a
        // plain java.util.Date.
        return new Date(java.sql.Date.valueOf(isoDate).getTime());
    }
}
