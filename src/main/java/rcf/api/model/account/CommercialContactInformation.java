/*
 * Contact phone, email and invoice contact number, plus the contact's postal Address.
 */
package rcf.api.model.account;

public interface CommercialContactInformation 
{
	String getPhoneNumber();
	String getEmail();
	String getInvoiceContactNumber();
	Address getCommercialContactAddress();
}
