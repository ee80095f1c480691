/*
 * Integration test of CommercialRepositoryAravis against the database named by DB. A class-level
 * setup inserts four accounts, their DMI addresses, one customer and one contact. Each test then
 * calls one group of repository methods and asserts on the rows, mostly at the fixed date. Setup
 * is guarded by a static flag because the wrappers' test also calls it, so the rows go in only
 * once per JVM. Several searches pass lower-case patterns and still expect the upper-case rows, so
 * the tests rely on matching that ignores case.
 */
package rcf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rcf.impl.StandinRows.address;
import static rcf.impl.StandinRows.day;
import static rcf.impl.StandinRows.insert;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import rcf.api.CommercialAPIResultContext;
import rcf.api.CommercialRepository;
import rcf.api.InvoicingStatus;
import rcf.api.model.account.AccountInformation;
import rcf.api.util.CommercialRepositoryAddressQualifier;
import rcf.api.util.CommercialRepositorySearchMode;

/**
 * Every job of CommercialRepositoryAravis, on rows that this test puts in the Aravis database.
 */
public class CommercialRepositoryAravisTest {

    /**
     * Package-private so other tests in the package can insert into and query the same database.
     */
    static final String DB = "bcd_aravis";
    /**
     * A fixed date keeps results independent of when the test runs: an account whose closing date
     * lies before it counts as disconnected.
     */
    private static final Date DATE = day("2024-06-15");
    private final CommercialRepository repository = new CommercialRepositoryAravis();

    /**
     * Only the account number, closing date, category and invoicing code vary; every other column
     * is a constant, including the customer ACL7001. The account number is also written as the
     * address reference, the same value later passed to address().
     */
    static void account(String account, String category, Date closed, String invoicing) throws Exception {
        insert(DB, "INSERT INTO T_RCF_CPTGO (REFCOCPT, APLEMI, REFCOCLI, CODMEMADR, REFADR, DATCRE, DATFER, IDTENTGEST, IDTCAT,"
                + " CODDEVFAC, INVLANCOD, PERACT, INVGENCOD, NATRGT, INDDOCDMD, EXETAX) VALUES (?, 'APP', 'ACL7001', 'DMI', ?,"
                + " DATE '2010-01-01', ?, 'OP7', ?, 'USD', 'ENG', 'M', ?, 'WIRE', '0100000', '0')",
                account, account, closed, category, invoicing);
    }

    /**
     * Read and set only inside the synchronized rows(), so concurrent callers cannot both insert.
     */
    private static boolean inserted;

    /** Also called by the wrappers' test, so it puts its rows in once. */
    @BeforeClass
    public static synchronized void rows() throws Exception {
        if (inserted) {
            return;
        }
        // Set before the inserts, so a failing insert is not retried by a later call.
        inserted = true;
        // Four cases: open and invoiced; closed before the test date; category CUB with invoicing
        // code N, for which getCommercialEntity is expected to return null; and a null invoicing
        // code, which searches report as billing exempted.
        account("ATST001", "STD", null, "B");
        account("ATST002", "STD", day("2015-12-31"), "B");
        account("ATST003", "CUB", null, "N");
        account("ANUL001", "STD", null, null);
        address(DB, "DMI", "ATST001", "Atest Freight", "Pier 7", "NEW YORK");
        address(DB, "DMI", "ATST002", "Atest Old", null, "BOSTON");
        address(DB, "DMI", "ATST003", "Atest Cub", null, "MIAMI");
        address(DB, "DMI", "ANUL001", "Anul Shipping", null, "BOSTON");
        insert(DB, "INSERT INTO T_RCF_CLI (APLEMI, REFCOCLI, RAISCL) VALUES ('APP', 'ACL7001', 'Atest Customers')");
        insert(DB, "INSERT INTO T_STANDIN_CONTACT (REFCOCPT, NOM, TEL, EMAIL) VALUES ('ATST001', 'Ada Test', '+1212007001', 'ada@atest.example')");
    }

    @Test
    public void commercialEntityOfTheDate() throws Exception {
        CommercialAPIResultContext open = repository.getCommercialEntity("CPT", "ATST001", DATE);
        assertEquals(InvoicingStatus.BILLABLE_ENTITY, open.getInvoicingStatus());
        assertEquals("Atest Freight", open.getCommercialEntity().getAccountInformation().getCompanyName());
        assertEquals("ATST001", open.getCommercialEntity().getAccountInformation().getAccountNumber());
        assertEquals(InvoicingStatus.DISCONNECTED_ENTITY, repository.getCommercialEntity("CPT", "ATST002", DATE).getInvoicingStatus());
        assertNull(repository.getCommercialEntity("CPT", "ATST003", DATE));
    }

    @Test
    public void referencesOpenAtTheDateAndInvoiced() throws Exception {
        assertEquals(Arrays.asList("ATST001"), repository.getCommercialEntityReferenceListFromReferencePattern("CPT", "ATST",
                DATE, CommercialRepositorySearchMode.STARTS_WITH));
        // At the earlier date ATST002 is still open, so two references match: ATST001 and ATST002.
        // ATST003 stays out, as it does at the test date.
        assertEquals(2, repository.getCommercialEntityReferenceListFromReferencePattern("CPT", "TST00", day("2014-01-01"),
                CommercialRepositorySearchMode.CONTAINS).size());
    }

    @Test
    public void companyNameAndExtendedAccountInformation() throws Exception {
        assertEquals("Atest Freight", repository.getCompanyNameFromAccount("ATST001", CommercialRepositoryAddressQualifier.DMI)
                .getCompanyName());
        AccountInformation account = repository.getExtendedAccountInformation("ATST001");
        assertEquals("Atest Freight", account.getCompanyName());
        assertEquals("Pier 7", account.getAdditionalCompanyName());
        assertEquals("NEW YORK", account.getRecipientCity());
        assertEquals("OP7", account.getRscCode());
        assertFalse(account.isBillingExempted());
        assertEquals("WIRE", account.getInvoiceDisplayInformation().getPaymentMethod());
        assertEquals(1, account.getInvoiceDisplayInformation().getPrintedDocuments().size());
        assertEquals("Atest Customers", account.getCustomerInformation().getCustomerName());
        assertEquals("Ada Test", account.getCommercialContactInformation().getCommercialContactAddress().getName());
        assertNull(repository.getExtendedAccountInformation("ATST999"));
    }

    @Test
    public void accountAndCustomerSearches() throws Exception {
        // The lower-case pattern still matches upper-case numbers; of the three accounts starting
        // with ATST00, two are expected.
        List<AccountInformation> byNumber = repository.getAccountListFromAccountNumberPattern("atst00",
                CommercialRepositorySearchMode.STARTS_WITH);
        assertEquals(2, byNumber.size());
        AccountInformation byName = repository.getAccountListFromCompanyNamePattern("atest f", CommercialRepositorySearchMode.STARTS_WITH)
                .get(0);
        assertEquals("ATST001", byName.getAccountNumber());
        assertEquals("ACL7001", byName.getCustomerInformation().getCustomerNumber());
        // no INVGENCOD: exempted, as any value but "B"
        assertTrue(repository.getAccountListFromAccountNumberPattern("ANUL001", CommercialRepositorySearchMode.EQUALS).get(0)
                .isBillingExempted());
        assertEquals("Atest Customers", repository.getCustomerListFromCustomerNumberPattern("ACL7001",
                CommercialRepositorySearchMode.EQUALS).get(0).getCustomerName());
        assertEquals("ACL7001", repository.getCustomerListFromCustomerNamePattern("test cust", CommercialRepositorySearchMode.CONTAINS)
                .get(0).getCustomerNumber());
    }

    @Test
    public void existence() throws Exception {
        assertTrue(repository.isAccountExist("ATST001", DATE));
        assertFalse(repository.isAccountExist("ATST002", DATE));
        // True even though no number starts with TST00, so this check looks for the fragment
        // anywhere in the account number.
        assertTrue(repository.isAccountPatternExist("TST00"));
        assertFalse(repository.isAccountPatternExist("TST99"));
    }
}
