/*
 * Checks two CommercialRepository wrappers against rows that the International and Aravis test
 * classes load once, before any test runs. The International wrapper is expected to answer from
 * the International repository first and fall back to Aravis for other accounts. In list searches
 * it should put the International matches ahead of the Aravis ones. The timeout wrapper should
 * pass through a real Aravis repository's answers and errors, and around a dynamic proxy that
 * sleeps on every call it should throw RepositoryTimeoutException and interrupt the pending call.
 */
package rcf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static rcf.impl.StandinRows.day;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import rcf.api.CommercialRepository;
import rcf.api.InvoicingStatus;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryTimeoutException;
import rcf.api.model.account.AccountInformation;
import rcf.api.util.CommercialRepositorySearchMode;

/**
 * The International wrapper, as configured (Aravis used, in parallel), on the rows of the International and
 * Aravis tests; the timeout wrapper around a real repository and around a slow one.
 */
public class CommercialRepositoryWrappersTest {

    private static final Date DATE = day("2024-06-15");

    @BeforeClass
    public static void rows() throws Exception {
        // Rows of both test classes are loaded because the International wrapper test reads
        // accounts of each kind, ITST… and ATST….
        CommercialRepositoryInternationalTest.rows();
        CommercialRepositoryAravisTest.rows();
    }

    @Test
    public void internationalWrapperFallsBackToAravisAndAppendsItsLists() throws Exception {
        CommercialRepository wrapper = new CommercialRepositoryInternationalWrapper();
        assertEquals("Company of ITST001", wrapper.getCommercialEntity("CPT", "ITST001", DATE).getCommercialEntity()
                .getAccountInformation().getCompanyName());
        assertEquals("Atest Freight", wrapper.getCommercialEntity("CPT", "ATST001", DATE).getCommercialEntity()
                .getAccountInformation().getCompanyName());

        List<String> accounts = new ArrayList<String>();
        for (AccountInformation account : wrapper.getAccountListFromAccountNumberPattern("TST00", CommercialRepositorySearchMode.CONTAINS)) {
            accounts.add(account.getAccountNumber());
        }
        // ITST001 then ITST002 must come first, in that order. The next two, the Aravis accounts,
        // are compared as a set because this test does not fix their order. subList(2, 4) also
        // needs at least four entries, and any entries after the fourth go unchecked.
        assertEquals(Arrays.asList("ITST001", "ITST002"), accounts.subList(0, 2));
        assertEquals(new java.util.HashSet<String>(Arrays.asList("ATST001", "ATST002")), new java.util.HashSet<String>(accounts.subList(2, 4)));

        assertTrue(wrapper.isAccountExist("ATST001", DATE));
        assertFalse(wrapper.isAccountExist("ITST002", DATE));
    }

    @Test
    public void timeoutWrapperAnswersAsTheRepository() throws Exception {
        // The limit of 30 is meant to leave the real repository time to answer, so this test sees
        // its results rather than a timeout.
        CommercialRepository wrapper = new CommercialRepositoryTimeoutWrapper(new CommercialRepositoryAravis(), 30);
        assertEquals(InvoicingStatus.BILLABLE_ENTITY, wrapper.getCommercialEntity("CPT", "ATST001", DATE).getInvoicingStatus());
        try {
            // An empty first argument makes the repository reject the call; the wrapper must
            // surface InvalidEntityIDException whose cause carries the repository's own message.
            wrapper.getCommercialEntity("", "ATST001", DATE);
            fail();
        } catch (InvalidEntityIDException e) {
            assertEquals("the parameter 1 can not be null or empty", e.getCause().getMessage());
        }
    }

    @Test
    public void timeoutWrapperStopsWaitingForASlowRepositoryAndCancelsItsCall() throws Exception {
        // This is counted down only when the sleeping call is interrupted, which shows the wrapper
        // cancelled the call rather than merely giving up waiting.
        final CountDownLatch interrupted = new CountDownLatch(1);
        CommercialRepository slow = (CommercialRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { CommercialRepository.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Every method of the proxy sleeps 3000 ms, far past the wrapper's
                            // limit of 1, unless it is interrupted; either way the method returns
                            // null.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            interrupted.countDown();
                        }
                        return null;
                    }
                });
        // If the wrapper only abandoned the call, the sleep would run its full 3 s and await(1,
        // SECONDS) would return false. The assertion passes only when the interrupt arrives within
        // a second of the timeout.
        try {
            new CommercialRepositoryTimeoutWrapper(slow, 1).getExtendedAccountInformation("ATST001");
            fail();
        } catch (RepositoryTimeoutException e) {
            // the pool's thread is handed back at once, not when the slow call ends
            assertTrue(interrupted.await(1, TimeUnit.SECONDS));
        }
    }
}
