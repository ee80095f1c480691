/*
 * Integration test of CommercialRepositoryFrance against the database named by DB. A class-level
 * setup inserts two accounts, addresses under three qualifiers, a customer and a contact. It also
 * inserts billing-entity periods at account, sub-account and subscriber level, plus one contract
 * and one project. Each test exercises one group of repository calls and compares results at one
 * fixed date, so the billing periods decide every invoicing status. Some tests also add rows or
 * set a system property, and the rows they add stay in the database afterwards.
 */
package rcf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static rcf.impl.StandinRows.address;
import static rcf.impl.StandinRows.billingEntity;
import static rcf.impl.StandinRows.day;
import static rcf.impl.StandinRows.insert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import rcf.api.CommercialAPIResultContext;
import rcf.api.CommercialRepository;
import rcf.api.InvoicingStatus;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.Range;
import rcf.api.model.account.AccountInformation;
import rcf.api.model.account.InvoiceDocument;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.model.product.ContractReferenceInformation;
import rcf.api.model.product.ProjectCodeInformation;
import rcf.api.model.subaccount.SubAccountInformation;
import rcf.api.model.subscriber.SubscriberInformation;
import rcf.api.util.CommercialRepositoryAddressQualifier;
import rcf.api.util.CommercialRepositorySearchMode;

/**
 * Every job of CommercialRepositoryFrance, on rows that this test puts in the France database.
 */
public class CommercialRepositoryFranceTest {

    private static final String DB = "rcf_france";
    /**
     * Lies inside the open-ended period of 0007001 and after both closed periods, but before
     * 0007003's period begins. This is what yields the four different invoicing statuses asserted
     * below.
     */
    private static final Date DATE = day("2024-06-15");
    /**
     * JUnit 4 makes a new test-class instance per test method, so each test gets its own
     * repository.
     */
    private final CommercialRepository repository = new CommercialRepositoryFrance();

    @BeforeClass
    public static void rows() throws Exception {
        // Fills the columns that the extended-information and stored-function tests read back for
        // 0007001.
        insert(DB, "INSERT INTO T_RCF_CPTTPC (REFCOCPT, APLEMI, REFCOCLI, IDTRCO, IDTETAACF, NUMSIRET, SVCGES, DATCRE,"
                + " ACTBILMTH, CODDEVFAC, NATRGT, BILLPAGES, RAISCLTITENT, IDTTVACEE) VALUES ('0007001', 'APP', 'CLI7001',"
                + " 'C7001_01', 'TSTETA1', '70070070000011', 'SG7', DATE '2020-01-01', 'MMQ', 'EUR', 'PRLV', '1010000',"
                + " 'Testa Holding', 'FR7007')");
        // Only the number, application and IDTRCO are set, and there is no TJC address. The
        // extended test therefore expects a legal holder object whose address is null.
        insert(DB, "INSERT INTO T_RCF_CPTTPC (REFCOCPT, APLEMI, IDTRCO) VALUES ('0007002', 'APP', 'C7002_01')");
        // 0007001 gets DMI, ETS and TJC addresses; getCompanyNameFromAccount picks one by
        // qualifier, and the extended lookup also reads the other two.
        address(DB, "DMI", "0007001", "Testa Industrie", "Atelier", "LYON");
        address(DB, "ETS", "0007001", "Testa Etablissement", null, "VIENNE");
        address(DB, "TJC", "0007001", "Testa Titulaire", null, "PARIS");
        address(DB, "DMI", "0007002", "Testb Services", null, "NANTES");
        insert(DB, "INSERT INTO T_RCF_CLI (APLEMI, REFCOCLI, RAISCL) VALUES ('APP', 'CLI7001', 'Testa Clients')");
        insert(DB, "INSERT INTO T_STANDIN_CONTACT (REFCOCPT, NOM, TEL, TELFAC, VILLE, EMAIL)"
                + " VALUES ('0007001', 'Anne Testa', '0400700101', '0400700102', 'LYON', 'anne@testa.example')");

        // Two periods for 0007001, one closed and one open-ended; the test expects the open one,
        // whose start is returned as the creation date.
        billingEntity(DB, "CPT", "0007001", day("2010-01-01"), day("2019-12-31"), null, "0007001", null, null, null, true);
        billingEntity(DB, "CPT", "0007001", day("2020-01-01"), null, null, "0007001", null, null, null, true);
        // Only a closed period, so the status at the test date is DISCONNECTED_ENTITY.
        billingEntity(DB, "CPT", "0007002", day("2010-01-01"), day("2015-12-31"), null, "0007002", null, null, null, true);
        // Starts after the test date, giving BILLABLE_AFTER_BILLING_DATE_ENTITY.
        billingEntity(DB, "CPT", "0007003", day("2090-01-01"), null, null, "0007003", null, null, null, true);
        // Open but with false as the last argument, giving NOT_BILLABLE_ENTITY; reference searches
        // still list it.
        billingEntity(DB, "CPT", "0007004", day("2020-01-01"), null, null, "0007004", null, null, null, false);
        // An SSC-level row; the test asks for level CTR with this number and expects an entity of
        // level SSC back.
        billingEntity(DB, "SSC", "000700101", day("2020-01-01"), null, null, "0007001", "000700101", null, null, true);
        // Subscriber rows with ranges IPD, IPV and NXT. Range.IPDIAL is expected to cover the
        // first two and Range.NEXT_ENABLER the third.
        billingEntity(DB, "ABN", "S7001A", day("2020-01-01"), null, "IPD", "0007001", "000700101", "P7001A", "0470007001", true);
        billingEntity(DB, "ABN", "S7001B", day("2020-01-01"), null, "IPV", "0007001", "000700102", "P7001B", "0470007002", true);
        billingEntity(DB, "ABN", "S7001C", day("2020-01-01"), null, "NXT", "0007001", "000700102", "P7001C", "0470007003", true);

        // Contract 70000001 on account 0007001, with project TST7001 under it, read by the
        // contract and project tests.
        insert(DB, "INSERT INTO T_STANDIN_CONTRAT (REFCO, NUMCPT, LIBELLE, DATSIG, DOMAINE, STATUT)"
                + " VALUES ('70000001', '0007001', 'Contrat Testa', DATE '2021-03-05', 'VOIX', 'ACTIF')");
        insert(DB, "INSERT INTO T_STANDIN_PROJET (CODPRJ, REFCO, NOM, DESCRIPTION, STATUT)"
                + " VALUES ('TST7001', '70000001', 'Projet Testa', 'Sites Testa', 'OUVERT')");
    }

    /**
     * Throws NullPointerException when no entity is found, because getInvoicingStatus is then
     * called on null, so it is used only for references that have billing rows.
     */
    private InvoicingStatus status(String level, String reference) throws Exception {
        return repository.getCommercialEntity(level, reference, DATE).getInvoicingStatus();
    }

    @Test
    public void commercialEntityIsTheOneOfTheDate() throws Exception {
        CommercialAPIResultContext open = repository.getCommercialEntity("CPT", "0007001", DATE);
        assertEquals(InvoicingStatus.BILLABLE_ENTITY, open.getInvoicingStatus());
        assertEquals(day("2020-01-01"), open.getCommercialEntity().getCreationDate());
        // The expected name differs from the DMI address name of the same account.
        assertEquals("Company of 0007001", open.getCommercialEntity().getAccountInformation().getCompanyName());
        // An account-level entity carries no sub-account part.
        assertNull(open.getCommercialEntity().getSubAccountInformation());
        assertEquals(InvoicingStatus.DISCONNECTED_ENTITY, status("CPT", "0007002"));
        assertEquals(InvoicingStatus.BILLABLE_AFTER_BILLING_DATE_ENTITY, status("CPT", "0007003"));
        assertEquals(InvoicingStatus.NOT_BILLABLE_ENTITY, status("CPT", "0007004"));
        assertNull(repository.getCommercialEntity("CPT", "0007999", DATE));
    }

    @Test
    public void commercialEntityOfASubAccountOrASubscriber() throws Exception {
        CommercialAPIResultContext subAccount = repository.getCommercialEntity("CTR", "000700101", DATE);
        assertEquals("SSC", subAccount.getCommercialEntity().getLevel());
        assertEquals("000700101", subAccount.getCommercialEntity().getSubAccountInformation().getSubAccountNumber());
        assertNull(subAccount.getCommercialEntity().getSubscriberInformation());

        // Looked up by subscriber number; the entity's reference is that number, not the S7001A
        // passed to billingEntity.
        CommercialAPIResultContext subscriber = repository.getCommercialEntity("ABN", "0470007001", DATE);
        assertEquals("ABN", subscriber.getCommercialEntity().getLevel());
        assertEquals("0470007001", subscriber.getCommercialEntity().getReference());
        assertEquals("P7001A", subscriber.getCommercialEntity().getSubscriberInformation().getProductNumber());
        assertEquals("0470007001", subscriber.getCommercialEntity().getSubscriberInformation().getSubscriberNumber());
    }

    @Test
    public void commercialEntityRejectsAnEmptyLevelAndANullDate() throws Exception {
        // A single space is rejected as empty, so a blank level counts the same as an empty one.
        try {
            repository.getCommercialEntity(" ", "0007001", DATE);
            fail();
        } catch (InvalidEntityIDException e) {
            assertEquals("the parameter 1 can not be null or empty", e.getMessage());
        }
        try {
            // For the date, only null is checked, hence a message without "or empty".
            repository.getCommercialEntity("CPT", "0007001", null);
            fail();
        } catch (InvalidEntityIDException e) {
            assertEquals("the parameter 3 can not be null", e.getMessage());
        }
    }

    @Test
    public void referencesOpenAtTheDateBySearchMode() throws Exception {
        assertEquals(Arrays.asList("0007001"), repository.getCommercialEntityReferenceListFromReferencePattern("CPT", "0007001",
                DATE, CommercialRepositorySearchMode.EQUALS));
        // Of 0007001 to 0007004, which all start with 00070, only 0007001 and 0007004 are open at
        // the test date. The lists are compared as sets because their order is not asserted.
        assertEquals(new HashSet<String>(Arrays.asList("0007001", "0007004")), new HashSet<String>(repository
                .getCommercialEntityReferenceListFromReferencePattern("CPT", "00070", DATE, CommercialRepositorySearchMode.STARTS_WITH)));
        assertEquals(new HashSet<String>(Arrays.asList("0007001", "0007004")), new HashSet<String>(repository
                .getCommercialEntityReferenceListFromReferencePattern("CPT", "0700", DATE, CommercialRepositorySearchMode.CONTAINS)));
        // All three subscriber rows are open at the test date and share the prefix, whatever their
        // range.
        assertEquals(new HashSet<String>(Arrays.asList("0470007001", "0470007002", "0470007003")), new HashSet<String>(repository
                .getCommercialEntityReferenceListFromReferencePattern("ABN", "047000700", DATE, CommercialRepositorySearchMode.STARTS_WITH)));
    }

    @Test
    public void accountsByStoredFunctionCarryTheirCompanyName() throws Exception {
        // The prefix TSTETA finds company code TSTETA1, and the name and additional name come from
        // the DMI address.
        AccountInformation byCode = repository.getAccountListFromCompanyCodePattern("TSTETA").get(0);
        assertEquals("0007001", byCode.getAccountNumber());
        assertEquals("TSTETA1", byCode.getCompanyCode());
        assertEquals("Testa Industrie", byCode.getCompanyName());
        assertEquals("Atelier", byCode.getAdditionalCompanyName());

        List<AccountInformation> byName = repository.getAccountListFromCompanyNamePattern("Testa Ind");
        assertEquals(1, byName.size());
        assertEquals("0007001", byName.get(0).getAccountNumber());
        assertEquals("Testa Industrie", byName.get(0).getCompanyName());

        AccountInformation bySiret = repository.getAccountListFromSiretNumberPattern("7007007").get(0);
        assertEquals("70070070000011", bySiret.getSiretNumber());
        assertEquals("Testa Industrie", bySiret.getCompanyName());
    }

    @Test
    public void accountSearchesByStoredFunctionRejectTooManyAndTooShort() throws Exception {
        // Setting this property to 0 makes even one match too many; the finally block clears it so
        // later tests see the usual limit.
        System.setProperty("standin.maxRows", "0");
        try {
            repository.getAccountListFromCompanyCodePattern("TSTETA");
            fail();
        } catch (TooManyResultsException e) {
            // code 4
        } finally {
            System.clearProperty("standin.maxRows");
        }
        try {
            // A two-character SIRET fragment is rejected as too short, and the message includes
            // the pattern.
            repository.getAccountListFromSiretNumberPattern("70");
            fail();
        } catch (InvalidEntityIDException e) {
            assertEquals("the length of 70 is too short", e.getMessage());
        }
    }

    @Test
    public void accountsBySqlSearchIgnoreCase() throws Exception {
        // Only 0007001 and 0007002 have account rows, so 0007003 and 0007004, which exist only as
        // billing periods, are not found here.
        List<AccountInformation> byNumber = repository.getAccountListFromAccountNumberPattern("000700",
                CommercialRepositorySearchMode.STARTS_WITH);
        assertEquals(2, byNumber.size());
        // EQUALS matches despite different letter case. The expected customer number is C7001, not
        // the REFCOCLI value stored in the row.
        AccountInformation byName = repository.getAccountListFromCompanyNamePattern("TESTA industrie",
                CommercialRepositorySearchMode.EQUALS).get(0);
        assertEquals("0007001", byName.getAccountNumber());
        assertEquals("Testa Industrie", byName.getCompanyName());
        assertEquals("C7001", byName.getCustomerInformation().getCustomerNumber());
        assertEquals("EUR", byName.getCurrencyCode());
        assertFalse(byName.isBillingExempted());
    }

    @Test(expected = TooManyResultsException.class)
    public void accountsBySqlSearchPastTheListMaximum() throws Exception {
        // i runs from 0 to 50, so 51 accounts numbered 0008000 to 0008050 get DMI names starting
        // with Masse, enough to exceed the list maximum; these rows remain for later tests.
        for (int i = 0; i <= 50; i++) {
            String account = String.format("0008%03d", i);
            insert(DB, "INSERT INTO T_RCF_CPTTPC (REFCOCPT, APLEMI) VALUES (?, 'APP')", account);
            address(DB, "DMI", account, "Masse " + i, null, "LILLE");
        }
        repository.getAccountListFromCompanyNamePattern("masse", CommercialRepositorySearchMode.STARTS_WITH);
    }

    @Test
    public void companyNameOfAnAccountByAddress() throws Exception {
        AccountInformation main = repository.getCompanyNameFromAccount("0007001", CommercialRepositoryAddressQualifier.DMI);
        assertEquals("Testa Industrie", main.getCompanyName());
        assertEquals("Atelier", main.getAdditionalCompanyName());
        assertEquals("Testa Etablissement",
                repository.getCompanyNameFromAccount("0007001", CommercialRepositoryAddressQualifier.ETS).getCompanyName());
        // An unknown but well-formed account gives null rather than an exception.
        assertNull(repository.getCompanyNameFromAccount("0007999", CommercialRepositoryAddressQualifier.DMI));
        try {
            // An account number containing letters is rejected as invalid parameter 1 instead of
            // returning null.
            repository.getCompanyNameFromAccount("70012AB", CommercialRepositoryAddressQualifier.DMI);
            fail();
        } catch (InvalidEntityIDException e) {
            assertEquals("the parameter 1 is not valid", e.getMessage());
        }
    }

    @Test
    public void extendedAccountInformation() throws Exception {
        AccountInformation account = repository.getExtendedAccountInformation("0007001");
        assertEquals("0007001", account.getAccountNumber());
        assertEquals("Testa Industrie", account.getCompanyName());
        assertEquals("LYON", account.getRecipientCity());
        assertEquals("TSTETA1", account.getCompanyCode());
        assertEquals("Q", account.getBillMonthPeriodicity());
        assertEquals("ETS0007001_1", account.getFixedEstablishmentCustomerID());
        assertEquals("TJC0007001_1", account.getCustomerIdentifierOfLegalHolder());
        assertEquals("Testa Holding", account.getLegalHolderInformation().getName());
        assertEquals("Testa Titulaire", account.getLegalHolderInformation().getAdditionalName());
        assertEquals("PARIS", account.getLegalHolderInformation().getCityCode());
        assertEquals("PRLV", account.getInvoiceDisplayInformation().getPaymentMethod());
        assertEquals(Arrays.asList(InvoiceDocument.INVOICE, InvoiceDocument.SUMMARY_OF_CHARGES),
                account.getInvoiceDisplayInformation().getPrintedDocuments());
        assertEquals("FR7007", account.getTaxationInformation().getVATCEECode());
        assertEquals("C7001", account.getCustomerInformation().getCustomerNumber());
        assertEquals("Testa Clients", account.getCustomerInformation().getCustomerName());
        assertEquals("Anne Testa", account.getCommercialContactInformation().getCommercialContactAddress().getName());
        assertEquals("0400700101", account.getCommercialContactInformation().getPhoneNumber());
        assertEquals("0400700102", account.getCommercialContactInformation().getInvoiceContactNumber());
        assertEquals("anne@testa.example", account.getCommercialContactInformation().getEmail());
        // 0007002 has no TJC address, so the legal holder object exists but its address is null.
        AccountInformation withoutLegalHolder = repository.getExtendedAccountInformation("0007002");
        assertEquals("Testb Services", withoutLegalHolder.getCompanyName());
        assertNull(withoutLegalHolder.getLegalHolderInformation().getAddress());
        assertNull(repository.getExtendedAccountInformation("0007999"));
    }

    /**
     * Flattens each subscriber to product/subscriber, so lists compare with equals, order
     * included.
     */
    private static List<String> subscribers(List<SubscriberInformation> list) {
        List<String> numbers = new ArrayList<String>();
        for (SubscriberInformation subscriber : list) {
            numbers.add(subscriber.getProductNumber() + "/" + subscriber.getSubscriberNumber());
        }
        return numbers;
    }

    @Test
    public void subAccountsAndSubscribersOfARange() throws Exception {
        // The sub-accounts are expected in number order.
        List<SubAccountInformation> subAccounts = repository.getSubAccountListFromAccount("0007001");
        assertEquals(2, subAccounts.size());
        assertEquals("0007001", subAccounts.get(0).getAccountNumber());
        assertEquals("000700101", subAccounts.get(0).getSubAccountNumber());
        assertEquals("000700102", subAccounts.get(1).getSubAccountNumber());
        // IPDIAL is IPD then IPV: one stored function call each, their lists joined
        assertEquals(Arrays.asList("P7001A/0470007001", "P7001B/0470007002"),
                subscribers(repository.getSubscriberListFromAccountNumber("0007001", Range.IPDIAL)));
        // Only the IPV row of 000700102 matches; the NXT row on the same sub-account falls outside
        // IPDIAL.
        assertEquals(Arrays.asList("P7001B/0470007002"),
                subscribers(repository.getSubscriberListFromSubAccountNumber("000700102", Range.IPDIAL)));
        // The product prefix P7001 matches all three rows, and the range leaves only the NXT one.
        assertEquals(Arrays.asList("P7001C/0470007003"),
                subscribers(repository.getSubscriberListFromProductNumberPattern("P7001", Range.NEXT_ENABLER)));
    }

    @Test
    public void customersByNumberAndName() throws Exception {
        List<CustomerInformation> byNumber = repository.getCustomerListFromCustomerNumberPattern("C7001",
                CommercialRepositorySearchMode.EQUALS);
        assertEquals(1, byNumber.size());
        assertEquals("C7001", byNumber.get(0).getCustomerNumber());
        assertEquals("Testa Clients", byNumber.get(0).getCustomerName());
        CustomerInformation byName = repository.getCustomerListFromCustomerNamePattern("testa cli",
                CommercialRepositorySearchMode.STARTS_WITH).get(0);
        assertEquals("C7001", byName.getCustomerNumber());
    }

    @Test
    public void contractReferencesAndProjectCodes() throws Exception {
        ContractReferenceInformation contract = repository.getContractReference("70000001");
        assertEquals("Contrat Testa", contract.getContractLabel());
        assertEquals(day("2021-03-05"), contract.getSigningDate());
        // An unknown contract number gives null.
        assertNull(repository.getContractReference("79999999"));
        // An empty string is accepted as the contract argument when the account and project code
        // are given.
        List<ContractReferenceInformation> contracts = repository.getContractReferenceList("0007001", "", "TST7001");
        assertEquals(1, contracts.size());
        assertEquals("70000001", contracts.get(0).getContractNumber());
        assertEquals(day("2021-03-05"), contracts.get(0).getSigningDate());
        assertEquals("ACTIF", contracts.get(0).getContractStatus());

        ProjectCodeInformation project = repository.getProjectCode("TST7001");
        assertEquals("70000001", project.getContractNumber());
        assertEquals("OUVERT", project.getProjectCodeStatus());
        assertNull(repository.getProjectCode("TST7999"));
        List<ProjectCodeInformation> projects = repository.getProjectCodeList("0007001", "70000001", null);
        assertEquals(1, projects.size());
        assertEquals("Projet Testa", projects.get(0).getProjectName());
        assertEquals("Sites Testa", projects.get(0).getProjectDescription());
        try {
            // Empty strings are treated like null here: an empty account and project with a
            // contract number trigger the message constant for that exact combination.
            repository.getProjectCodeList("", "70000001", "");
            fail();
        } catch (InvalidEntityIDException e) {
            assertEquals(InvalidEntityIDException.PARAMETER_1_NULL_2_NOT_NULL_3_NULL_MESSAGE, e.getMessage());
        }
    }

    @Test
    public void existence() throws Exception {
        assertTrue(repository.isAccountExist("0007001", DATE));
        // 0007002 exists but its only period is closed at the test date.
        assertFalse(repository.isAccountExist("0007002", DATE));
        assertTrue(repository.isAccountPatternExist("000700"));
        assertFalse(repository.isAccountPatternExist("0009876"));
        assertTrue(repository.isSubscriberExist("0470007002", Range.IPDIAL));
        // 0470007002 is an IPV row, inside IPDIAL but not NEXT_ENABLER.
        assertFalse(repository.isSubscriberExist("0470007002", Range.NEXT_ENABLER));
        assertTrue(repository.isProjectCodeAndContractReferenceExist("0007001", "70000001", "TST7001"));
        // The contract and project belong to 0007001, so pairing them with 0007002 fails.
        assertFalse(repository.isProjectCodeAndContractReferenceExist("0007002", "70000001", "TST7001"));
    }
}
