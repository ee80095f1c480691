/*
 * Postal address fields shared by the account's legal holder and its commercial contact.
 */
package rcf.api.model.account;

public interface Address 
{
	String getName();
	String getAdditionalName();
	String getAddress();
	String getAdditionalAddress1();
	String getAdditionalAddress2();
	String getZipCode();
	String getCityCode();
	String getCountryCode();
}
