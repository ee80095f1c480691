/*
 * Read-only pair of an account number and its sub-account number.
 */
package rcf.api.model.subaccount;

public interface SubAccountInformation {

    String getAccountNumber();

    String getSubAccountNumber();
}
