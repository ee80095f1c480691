/*
 * Integration test of CommercialRepositoryInternational against the database named by DB. A
 * once-only setup inserts two accounts, their DMI addresses, a customer, a contact and a billing
 * period for each account. The tests cover entity status, reference and account searches, customer
 * searches, extended information and existence. They also check that the calls this repository
 * does not serve answer empty, null or false. One test drives DatabaseQueries directly through a
 * proxied Connection to confirm that every statement it opens is closed.
 */
package rcf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rcf.impl.StandinRows.address;
import static rcf.impl.StandinRows.billingEntity;
import static rcf.impl.StandinRows.day;
import static rcf.impl.StandinRows.insert;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Persistence;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import rcf.api.CommercialRepository;
import rcf.api.InvoicingStatus;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.Range;
import rcf.api.model.account.AccountInformation;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.util.CommercialRepositoryAddressQualifier;
import rcf.api.util.CommercialRepositorySearchMode;
import rcf.configuration.RCFConfiguration;
import rcf.impl.databasequery.DatabaseQueries;
import rcf.impl.util.ApiRcfUtils;
import rcf.impl.util.DatabaseUtils;

/**
 * Every job of CommercialRepositoryInternational, on rows that this test puts in the International database.
 */
public class CommercialRepositoryInternationalTest {

    /**
     * Package-private so the wrappers' test can reach the same database.
     */
    static final String DB = "rcf_international";
    private static final Date DATE = day("2024-06-15");
    private final CommercialRepository repository = new CommercialRepositoryInternational();

    /**
     * Checked and set only in the synchronized rows(), because the wrappers' test calls it too and
     * the rows must go in once.
     */
    private static boolean inserted;

    /** Also called by the wrappers' test, so it puts its rows in once. */
    @BeforeClass
    public static synchronized void rows() throws Exception {
        if (inserted) {
            return;
        }
        inserted = true;
        // ITST001 has FACNTIRTN B and ITST002 has N; the searches expect the second to be billing
        // exempted. EXETAX 1 is expected to make taxation exempt.
        insert(DB, "INSERT INTO T_RCF_CPTTPC (REFCOCPT, APLEMI, REFCOCLI, IDTETAACF, SVCGES, FACNTIRTN, ACTBILMTH, CODDEVFAC,"
                + " NATRGT, BILLPAGES, IDTTVACEE, CODREMIT, PAYSPETAX, EXETAX, ACCMES1) VALUES ('ITST001', 'APP', 'ICL7001',"
                + " 'ITSTETA', 'SG9', 'B', 'MMT', 'GBP', 'DD', '0000001', 'GB7', 'R1', 'TX', '1', 'Merci')");
        insert(DB, "INSERT INTO T_RCF_CPTTPC (REFCOCPT, APLEMI, REFCOCLI, FACNTIRTN) VALUES ('ITST002', 'APP', 'ICL7001', 'N')");
        address(DB, "DMI", "ITST001", "Itest Trading", "Dock 7", "LONDON");
        address(DB, "DMI", "ITST002", "Itest Old", null, "LEEDS");
        insert(DB, "INSERT INTO T_RCF_CLI (APLEMI, REFCOCLI, RAISCL) VALUES ('APP', 'ICL7001', 'Itest Customers')");
        insert(DB, "INSERT INTO T_STANDIN_CONTACT (REFCOCPT, NOM, TEL, EMAIL) VALUES ('ITST001', 'Ian Test', '+4420700701', 'ian@itest.example')");
        billingEntity(DB, "CPT", "ITST001", day("2020-01-01"), null, null, "ITST001", null, null, null, true);
        // A period closed before the test date, so ITST002 is DISCONNECTED_ENTITY and drops out of
        // reference searches.
        billingEntity(DB, "CPT", "ITST002", day("2010-01-01"), day("2015-12-31"), null, "ITST002", null, null, null, true);
    }

    @Test
    public void commercialEntityAndReferencesOfTheDate() throws Exception {
        assertEquals(InvoicingStatus.BILLABLE_ENTITY, repository.getCommercialEntity("CPT", "ITST001", DATE).getInvoicingStatus());
        assertEquals(InvoicingStatus.DISCONNECTED_ENTITY, repository.getCommercialEntity("CPT", "ITST002", DATE).getInvoicingStatus());
        assertEquals(Arrays.asList("ITST001"), repository.getCommercialEntityReferenceListFromReferencePattern("CPT", "ITST",
                DATE, CommercialRepositorySearchMode.STARTS_WITH));
    }

    @Test
    public void accountsByCompanyCodeAndCompanyNameOfAnAccount() throws Exception {
        AccountInformation byCode = repository.getAccountListFromCompanyCodePattern("ITSTE").get(0);
        assertEquals("ITST001", byCode.getAccountNumber());
        assertEquals("ITSTETA", byCode.getCompanyCode());
        assertEquals("Itest Trading", byCode.getCompanyName());
        AccountInformation name = repository.getCompanyNameFromAccount("ITST001", CommercialRepositoryAddressQualifier.DMI);
        assertEquals("Itest Trading", name.getCompanyName());
        assertEquals("Dock 7", name.getAdditionalCompanyName());
    }

    @Test
    public void accountAndCustomerSearches() throws Exception {
        List<AccountInformation> byNumber = repository.getAccountListFromAccountNumberPattern("itst00",
                CommercialRepositorySearchMode.STARTS_WITH);
        assertEquals(2, byNumber.size());
        // The pattern lies inside the company name and differs in case, so this overload without a
        // mode matches a fragment anywhere, ignoring case.
        AccountInformation byName = repository.getAccountListFromCompanyNamePattern("test trad").get(0);
        assertEquals("ITST001", byName.getAccountNumber());
        assertEquals("SG9", byName.getRscCode());
        assertEquals("ICL7001", byName.getCustomerInformation().getCustomerNumber());
        assertFalse(byName.isBillingExempted());
        assertTrue(repository.getAccountListFromCompanyNamePattern("Itest Old", CommercialRepositorySearchMode.EQUALS).get(0)
                .isBillingExempted());

        CustomerInformation byCustomerNumber = repository.getCustomerListFromCustomerNumberPattern("ICL7001",
                CommercialRepositorySearchMode.EQUALS).get(0);
        assertEquals("Itest Customers", byCustomerNumber.getCustomerName());
        assertEquals("ICL7001", repository.getCustomerListFromCustomerNamePattern("itest cus", CommercialRepositorySearchMode.STARTS_WITH)
                .get(0).getCustomerNumber());
    }

    /** With a caller's own session and connection, which stay open, each query closes the statements it opened. */
    @Test
    public void queriesOnACallersSessionCloseTheirStatements() throws Exception {
        // The session comes from a fresh factory for the rcf.international.api unit, and its JDBC
        // connection is then wrapped in a dynamic proxy.
        Session session = ApiRcfUtils.getSession(Persistence.createEntityManagerFactory("rcf.international.api"));
        final Connection connection = DatabaseUtils.getConnection(session);
        final Set<Object> open = new HashSet<Object>();
        // The outer handler forwards every Connection call. When the return type is a Statement
        // subtype, it records the statement and returns a second proxy of that same interface.
        Connection callers = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        final Object made = method.invoke(connection, args);
                        if (!Statement.class.isAssignableFrom(method.getReturnType())) {
                            return made;
                        }
                        open.add(made);
                        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { method.getReturnType() },
                                new InvocationHandler() {
                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                        // A close call removes the statement from the set before
                                        // being forwarded; all other calls pass through unchanged.
                                        if (method.getName().equals("close")) {
                                            open.remove(made);
                                        }
                                        return method.invoke(made, args);
                                    }
                                });
                    }
                });
        // Passed to every DatabaseQueries call below together with the caller's session and the
        // proxied connection.
        RCFConfiguration configuration = RCFConfiguration.getInstance(true);
        try {
            assertEquals(2, DatabaseQueries.getAccountListFromAccountNumberPattern(configuration, null, session, callers, "ITST00",
                    CommercialRepositorySearchMode.STARTS_WITH).size());
            assertEquals(2, DatabaseQueries.getAccountListFromCompanyNamePattern(configuration, null, session, callers, "Itest",
                    CommercialRepositorySearchMode.STARTS_WITH).size());
            assertEquals(1, DatabaseQueries.getCustomerListFromCustomerNamePattern(configuration, null, session, callers, "Itest cus",
                    CommercialRepositorySearchMode.STARTS_WITH).size());
            assertEquals(1, DatabaseQueries.getCustomerListFromCustomerNumberPattern(configuration, null, session, callers, "ICL7001",
                    CommercialRepositorySearchMode.EQUALS).size());
            assertEquals("Itest Trading", DatabaseQueries.getCompanyNameFromAccount(configuration, null, session, callers, "ITST001",
                    CommercialRepositoryAddressQualifier.DMI).getCompanyName());
            // An empty set prints as [], so any statement left open appears in the failure
            // message.
            assertEquals("[]", open.toString());
        } finally {
            // Only the session is closed here; the underlying connection is obtained from it.
            session.close();
        }
    }

    @Test(expected = TooManyResultsException.class)
    public void customersPastTheListMaximum() throws Exception {
        // 51 customers (LOT0 to LOT50) share one name, so the STARTS_WITH search matches them all
        // and exceeds the list maximum.
        for (int i = 0; i <= 50; i++) {
            insert(DB, "INSERT INTO T_RCF_CLI (APLEMI, REFCOCLI, RAISCL) VALUES ('APP', ?, 'Lot customer')", "LOT" + i);
        }
        repository.getCustomerListFromCustomerNamePattern("Lot cust", CommercialRepositorySearchMode.STARTS_WITH);
    }

    @Test
    public void extendedAccountInformation() throws Exception {
        AccountInformation account = repository.getExtendedAccountInformation("ITST001");
        assertEquals("ITST001", account.getAccountNumber());
        assertEquals("Itest Trading", account.getCompanyName());
        assertEquals("LONDON", account.getRecipientCity());
        assertEquals("T", account.getBillMonthPeriodicity());
        assertFalse(account.isBillingExempted());
        assertEquals("DD", account.getInvoiceDisplayInformation().getPaymentMethod());
        // Five message slots; only the first column was filled, so the other four are null.
        assertEquals(Arrays.asList("Merci", null, null, null, null), account.getInvoiceDisplayInformation().getAccountMessages());
        assertEquals("R1", account.getTaxationInformation().getRemittanceCode());
        assertTrue(account.getTaxationInformation().isTaxExempted());
        assertEquals("Itest Customers", account.getCustomerInformation().getCustomerName());
        assertEquals("Ian Test", account.getCommercialContactInformation().getCommercialContactAddress().getName());
        assertEquals("+4420700701", account.getCommercialContactInformation().getPhoneNumber());
        assertNull(repository.getExtendedAccountInformation("ITST999"));
    }

    @Test
    public void existence() throws Exception {
        assertTrue(repository.isAccountExist("ITST001", DATE));
        assertFalse(repository.isAccountExist("ITST002", DATE));
        assertTrue(repository.isAccountPatternExist("TST00"));
        assertFalse(repository.isAccountPatternExist("TST99"));
    }

    @Test
    public void callsNotServedAnswerEmpty() throws Exception {
        assertTrue(repository.getAccountListFromSiretNumberPattern("1234567").isEmpty());
        assertNull(repository.getContractReference("70000001"));
        assertTrue(repository.getContractReferenceList("ITST001", null, null).isEmpty());
        assertNull(repository.getProjectCode("TST7001"));
        assertTrue(repository.getProjectCodeList("ITST001", null, null).isEmpty());
        assertTrue(repository.getSubAccountListFromAccount("ITST001").isEmpty());
        assertTrue(repository.getSubscriberListFromAccountNumber("ITST001", Range.IPDIAL).isEmpty());
        assertTrue(repository.getSubscriberListFromSubAccountNumber("ITST00101", Range.IPDIAL).isEmpty());
        assertTrue(repository.getSubscriberListFromProductNumberPattern("P70", Range.IPDIAL).isEmpty());
        assertFalse(repository.isSubscriberExist("0470007001", Range.IPDIAL));
        assertFalse(repository.isProjectCodeAndContractReferenceExist("ITST001", "70000001", "TST7001"));
    }
}
