/*
 * Builds two repositories and queries each in turn, printing what comes back. The first puts a
 * per-call limit of 30 around the France repository; the second is the International wrapper. For
 * one account the program prints its invoicing status and company name at the current date, then
 * its extended customer and contact details. It then lists the accounts whose number contains a
 * fragment and checks whether one account exists today. Getters are chained without null checks,
 * so any missing account stops it with a NullPointerException.
 */
package rcf.example;

import java.util.Date;

import rcf.api.CommercialAPIResultContext;
import rcf.api.CommercialRepository;
import rcf.api.model.account.AccountInformation;
import rcf.api.util.CommercialRepositorySearchMode;
import rcf.impl.CommercialRepositoryFrance;
import rcf.impl.CommercialRepositoryInternationalWrapper;
import rcf.impl.CommercialRepositoryTimeoutWrapper;

/**
 * What a caller of the library writes: a France repository bounded to 30 seconds a call, and the
 * International wrapper, asked about the accounts of the stand-in's sample data.
 */
public class RepositoryExample {

    public static void main(String[] args) throws Exception {
        CommercialRepository france = new CommercialRepositoryTimeoutWrapper(new CommercialRepositoryFrance(), 30);
        CommercialRepository international = new CommercialRepositoryInternationalWrapper();
        // Taken once, so the entity lookup and the existence check below use the same instant.
        Date today = new Date();

        CommercialAPIResultContext account = france.getCommercialEntity("CPT", "0001234", today);
        System.out.println("France account 0001234: " + account.getInvoicingStatus() + ", "
                + account.getCommercialEntity().getAccountInformation().getCompanyName());

        AccountInformation extended = france.getExtendedAccountInformation("0001234");
        System.out.println("Customer: " + extended.getCustomerInformation().getCustomerName() + ", contact: "
                + extended.getCommercialContactInformation().getCommercialContactAddress().getName());

        for (AccountInformation found : international.getAccountListFromAccountNumberPattern("0001",
                CommercialRepositorySearchMode.CONTAINS)) {
            System.out.println("International or Aravis account " + found.getAccountNumber() + ": " + found.getCompanyName());
        }
        System.out.println("ARV0001 billable today: " + international.isAccountExist("ARV0001", today));

        // the library's thread pools are not daemons
        System.exit(0);
    }
}
