/*
 * Account tax settings: VAT code, exemption flag, jurisdiction and remittance code.
 */
package rcf.api.model.account;

public interface TaxationInformation 
{
	String getVATCEECode();
	boolean isTaxExempted();
	String getTaxJurisdiction();
	String getRemittanceCode();
}
