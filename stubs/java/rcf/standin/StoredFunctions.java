/*
 * Stand-in for the Oracle repository databases (test classpath only): the PL/SQL stored functions
 * of the packages PA_APICPT, PA_APICPTEQT, PA_APIPRD, PA_APICTR, PA_APIABN and PA_APIREFSMIS,
 * each computing its OUT parameters and return code from the rows of the same H2 database.
 */
package rcf.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Return codes: 0 done, 4 more rows than the system property standin.maxRows (100 when unset),
 * 15 nothing found. Lists are fields separated by '#', records ended as each function's caller
 * reads them. A pattern matches as LIKE with '%' added at its end.
 */
final class StoredFunctions {

    private static final String NUMBER_ACCOUNT = "LTRIM(%s,'0') = LTRIM(?,'0')";

    private final Connection h2;
    private final String database;
    private final Map<Integer, Object> in;
    private final Map<Integer, Object> out = new HashMap<Integer, Object>();

    StoredFunctions(Connection h2, String database, Map<Integer, Object> in) {
        this.h2 = h2;
        this.database = database;
        this.in = in;
    }

    Map<Integer, Object> call(String function) throws SQLException {
        String account = String.format(NUMBER_ACCOUNT, "REFCOCPT");
        String billingAccount = String.format(NUMBER_ACCOUNT, "NUMCPTFAC");
        String subscribers = "SELECT DISTINCT IDTPRDMAJ, NUMABN FROM T_RCF_TMPIAAMVT WHERE %s AND TYPPRD = ?"
                + " AND IDTPRDMAJ IS NOT NULL AND NUMABN IS NOT NULL ORDER BY IDTPRDMAJ, NUMABN";
        switch (function) {
        case "PA_APICPT.F_APICPT_LIRENUMCPTFROMIDTETA":
        case "PA_APICPTEQT.F_APICPTEQT_LIRENUMCPTFRMIETA":
            list(true, 3, 4, ";", rows("SELECT REFCOCPT, IDTETAACF FROM T_RCF_CPTTPC WHERE IDTETAACF LIKE ? ORDER BY REFCOCPT",
                    pattern(2)));
            break;
        case "PA_APICPT.F_APICPT_LIRENUMCPTFROMRAISCL":
            list(true, 3, 4, ";", rows("SELECT CPT.REFCOCPT, EXP.RAISCL FROM T_RCF_CPTTPC CPT JOIN T_RCF_EXP EXP"
                    + " ON EXP.REFCOCPT = CPT.REFCOCPT AND EXP.CODMEMADR = 'DMI' WHERE EXP.RAISCL LIKE ? ORDER BY CPT.REFCOCPT",
                    pattern(2)));
            break;
        case "PA_APICPT.F_APICPT_LIRENUMCPTFROMSIRET":
            list(true, 3, 4, ";", rows("SELECT REFCOCPT, NUMSIRET FROM T_RCF_CPTTPC WHERE NUMSIRET LIKE ? ORDER BY REFCOCPT",
                    pattern(2)));
            break;
        case "PA_APICPT.F_APICPT_LIRENUMCPTFROMMOTIF":
            list(true, 3, 4, ";", rows("SELECT REFCOCPT FROM T_RCF_CPTTPC WHERE REFCOCPT LIKE ? ORDER BY REFCOCPT", pattern(2)));
            break;
        case "PA_APICPT.F_APICPT_LIRERAISONSOCIALE":
            single(true, 4, rows("SELECT RAISCL, DIVADR FROM T_RCF_EXP WHERE " + account + " AND CODMEMADR = ?", text(2), text(3)));
            break;
        case "PA_APICPTEQT.F_APICPTEQT_LIRERAISONSOCIALE":
            String key = database.equals("bcd_aravis") ? "REFADR" : "REFCOCPT";
            single(true, 4, rows("SELECT RAISCL, DIVADR FROM T_RCF_EXP WHERE " + key + " = ? AND CODMEMADR = ?", text(2), text(3)));
            break;
        case "PA_APICPT.F_APICPT_LIRECONTACT":
            contact(account);
            break;
        case "PA_APICPTEQT.F_APICPTEQT_LIRECONTACT":
            contact("REFCOCPT = ?");
            break;
        case "PA_APICPT.F_APICPT_LIRECONTRATFROMCPT":
            list(true, 3, 4, "#", rows("SELECT DISTINCT NUMSSC FROM T_RCF_TMPIAAMVT WHERE " + billingAccount
                    + " AND NUMSSC IS NOT NULL ORDER BY NUMSSC", text(2)));
            break;
        case "PA_APIPRD.F_APIPRD_GETSUBSLISTFROMACC":
            list(true, 4, 5, ";", rows(String.format(subscribers, billingAccount), text(2), text(3)));
            break;
        case "PA_APIPRD.F_APIPRD_LIREABNFROMPRDTYPPRD":
            list(true, 4, 5, ";", rows(String.format(subscribers, "IDTPRDMAJ LIKE ?"), pattern(2), text(3)));
            break;
        case "PA_APICTR.F_APICTR_LIREPRDFROMCTRTYPPRD":
            list(true, 4, 5, ";", rows(String.format(subscribers, "NUMSSC = ?"), text(2), text(3)));
            break;
        case "PA_APIABN.F_APIABN_ISNUMABNEXISTE":
            int count = rows("SELECT DISTINCT NUMABN FROM T_RCF_TMPIAAMVT WHERE NUMABN = ? AND TYPPRD = ?", text(2), text(3)).size();
            out.put(1, count > 0 ? "0" : "15");
            out.put(4, count);
            break;
        case "PA_APIREFSMIS.F_APISMIS_LIRECONTRACTREF":
            single(false, 3, rows("SELECT REFCO, LIBELLE, DATSIG, DOMAINE, STATUT FROM T_STANDIN_CONTRAT WHERE REFCO = ?", text(2)));
            out.put(8, out.get(3) == null ? "contrat inconnu" : null);
            break;
        case "PA_APIREFSMIS.F_APISMIS_LISTEREFCO":
            Filter contracts = new Filter("SELECT C.REFCO, C.LIBELLE, TO_CHAR(C.DATSIG, 'DD/MM/YY'), C.DOMAINE, C.STATUT"
                    + " FROM T_STANDIN_CONTRAT C WHERE 1 = 1");
            contracts.and(String.format(NUMBER_ACCOUNT, "C.NUMCPT"), text(2));
            contracts.and("C.REFCO = ?", text(3));
            contracts.and("EXISTS (SELECT 1 FROM T_STANDIN_PROJET P WHERE P.REFCO = C.REFCO AND P.CODPRJ = ?)", text(4));
            list(false, 6, 7, ";", contracts.rows(" ORDER BY C.REFCO"));
            break;
        case "PA_APIREFSMIS.F_APISMIS_LIREPROJECTCODE":
            single(false, 3, rows("SELECT CODPRJ, REFCO, NOM, DESCRIPTION, STATUT FROM T_STANDIN_PROJET WHERE CODPRJ = ?", text(2)));
            out.put(8, out.get(3) == null ? "code projet inconnu" : null);
            break;
        case "PA_APIREFSMIS.F_APISMIS_LISTEPCSMIS":
            list(false, 6, 7, ";", projects(text(2), text(3), text(4)).rows(" ORDER BY P.CODPRJ"));
            break;
        case "PA_APIREFSMIS.F_APISMIS_ISPCREFCOEXISTE":
            boolean exists = !projects(text(2), text(4), text(3)).rows("").isEmpty();
            out.put(1, 0);
            out.put(5, exists ? 1 : 0);
            break;
        default:
            throw new SQLException("PLS-00302: component must be declared: " + function);
        }
        return out;
    }

    /** The project codes of an account, a contract and a code, each left out when empty. */
    private Filter projects(String accountNumber, String contractReference, String projectCode) {
        Filter projects = new Filter("SELECT P.CODPRJ, P.REFCO, P.NOM, P.DESCRIPTION, P.STATUT"
                + " FROM T_STANDIN_PROJET P JOIN T_STANDIN_CONTRAT C ON C.REFCO = P.REFCO WHERE 1 = 1");
        projects.and(String.format(NUMBER_ACCOUNT, "C.NUMCPT"), accountNumber);
        projects.and("P.REFCO = ?", contractReference);
        projects.and("P.CODPRJ = ?", projectCode);
        return projects;
    }

    /** The commercial contact of the account: OUT 3 to 15, of which 5, 7 and 14 stay empty. */
    private void contact(String accountCondition) throws SQLException {
        List<Object[]> rows = rows("SELECT NOM, TEL, TELFAC, NOMCPL, ADR, ADRCPL1, ADRCPL2, CODPTL, VILLE, EMAIL"
                + " FROM T_STANDIN_CONTACT WHERE " + accountCondition, text(2));
        out.put(1, rows.isEmpty() ? "15" : "0");
        if (!rows.isEmpty()) {
            int[] positions = { 3, 4, 6, 8, 9, 10, 11, 12, 13, 15 };
            for (int i = 0; i < positions.length; i++) {
                out.put(positions[i], rows.get(0)[i]);
            }
        }
    }

    /** One row's columns into consecutive OUT parameters from the given position, or 15. */
    private void single(boolean varcharCode, int first, List<Object[]> rows) {
        out.put(1, code(varcharCode, rows.isEmpty() ? 15 : 0));
        if (!rows.isEmpty()) {
            Object[] row = rows.get(0);
            for (int i = 0; i < row.length; i++) {
                out.put(first + i, row[i]);
            }
        }
    }

    /** The count and the list of the rows, or 4 past the maximum, or 15 when there are none. */
    private void list(boolean varcharCode, int countPosition, int listPosition, String recordEnd, List<Object[]> rows) {
        int max = Integer.getInteger("standin.maxRows", 100);
        out.put(1, code(varcharCode, rows.size() > max ? 4 : rows.isEmpty() ? 15 : 0));
        out.put(countPosition, rows.size() > max ? 0 : rows.size());
        if (!rows.isEmpty() && rows.size() <= max) {
            StringBuilder list = new StringBuilder();
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    list.append(i > 0 ? "#" : "").append(row[i]);
                }
                list.append(recordEnd);
            }
            out.put(listPosition, list.toString());
        }
    }

    private static Object code(boolean varchar, int code) {
        return varchar ? (Object) String.valueOf(code) : (Object) code;
    }

    private String text(int position) {
        Object value = in.get(position);
        return value == null || value.toString().trim().isEmpty() ? null : value.toString();
    }

    private String pattern(int position) {
        return text(position) + "%";
    }

    private List<Object[]> rows(String sql, Object... parameters) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        PreparedStatement statement = h2.prepareStatement(sql);
        try {
            for (int i = 0; i < parameters.length; i++) {
                statement.setObject(i + 1, parameters[i]);
            }
            ResultSet resultSet = statement.executeQuery();
            int columns = resultSet.getMetaData().getColumnCount();
            while (resultSet.next()) {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = resultSet.getObject(i + 1);
                }
                rows.add(row);
            }
        } finally {
            statement.close();
        }
        return rows;
    }

    /** A SELECT whose optional conditions are added only for the parameters that are given. */
    private final class Filter {
        private final StringBuilder sql;
        private final List<Object> parameters = new ArrayList<Object>();

        Filter(String select) {
            sql = new StringBuilder(select);
        }

        void and(String condition, String parameter) {
            if (parameter != null) {
                sql.append(" AND ").append(condition);
                parameters.add(parameter);
            }
        }

        List<Object[]> rows(String orderBy) throws SQLException {
            return StoredFunctions.this.rows(sql + orderBy, parameters.toArray());
        }
    }
}
