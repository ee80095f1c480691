/*
 * Read-only contract reference; every attribute is a string except the signing date.
 */
package rcf.api.model.product;

import java.util.Date;

public interface ContractReferenceInformation {
    String getContractNumber();

    String getContractLabel();

    Date getSigningDate();

    String getContractDomain();

    String getContractStatus();
}
