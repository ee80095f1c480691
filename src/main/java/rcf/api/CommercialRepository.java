/*
 * Declares the lookup contract for commercial data: resolving one entity at a level and date,
 * searching accounts, sub-accounts, subscribers and customers by pattern, fetching project codes
 * and contract references, and checking existence. Every method declares InvalidEntityIDException
 * for rejected arguments and RepositoryDataSourceException for data-source failures. Most list
 * searches also declare TooManyResultsException.
 * getCommercialEntityReferenceListFromReferencePattern, getProjectCodeList,
 * getContractReferenceList, the single-item lookups and the existence checks do not.
 */
package rcf.api;

import java.util.Date;
import java.util.List;

import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.Range;
import rcf.api.model.account.AccountInformation;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.model.product.ContractReferenceInformation;
import rcf.api.model.product.ProjectCodeInformation;
import rcf.api.model.subaccount.SubAccountInformation;
import rcf.api.model.subscriber.SubscriberInformation;
import rcf.api.util.CommercialRepositoryAddressQualifier;
import rcf.api.util.CommercialRepositorySearchMode;

public interface CommercialRepository 
{
	/**
	 * Puts the result into a CommercialAPIResultContext, so the caller receives the entity, an
	 * InvoicingStatus and a Date in one object. The accepted level strings are not fixed by this
	 * signature.
	 */
	CommercialAPIResultContext getCommercialEntity(final String level, 
			final String entityID, final Date effectDate) throws InvalidEntityIDException, RepositoryDataSourceException;
	List<AccountInformation> getAccountListFromCompanyNamePattern(final String companyNamePattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	List<AccountInformation> getAccountListFromSiretNumberPattern(final String siretNumberPattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	List<AccountInformation> getAccountListFromCompanyCodePattern(final String companyCodePattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	/**
	 * Returns one AccountInformation rather than a list, so unlike the pattern searches it
	 * declares no TooManyResultsException. The CommercialRepositoryAddressQualifier is an extra
	 * input to this lookup beside the account number.
	 */
	AccountInformation getCompanyNameFromAccount(final String accountNumber,
			final CommercialRepositoryAddressQualifier addressQualifier)
			throws InvalidEntityIDException, RepositoryDataSourceException;
	AccountInformation getExtendedAccountInformation(final String accountNumber)
			throws InvalidEntityIDException, RepositoryDataSourceException;
	List<AccountInformation> getAccountListFromAccountNumberPattern(final String pattern,
			final CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	/**
	 * Overloads the one-argument company-name search declared above, adding an explicit
	 * CommercialRepositorySearchMode. Both forms declare the same three exceptions, so callers
	 * handle them identically.
	 */
	List<AccountInformation> getAccountListFromCompanyNamePattern(final String pattern,
			final CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	List<SubAccountInformation> getSubAccountListFromAccount(final String account) throws InvalidEntityIDException, 
			TooManyResultsException, RepositoryDataSourceException;
	/**
	 * The three subscriber searches each take a Range as their second argument beside the key, so
	 * a caller must always pick one of the four Range constants.
	 */
	List<SubscriberInformation> getSubscriberListFromAccountNumber(final String accountNumber,
			final Range range) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	List<SubscriberInformation> getSubscriberListFromSubAccountNumber(final String subAccountNumber,
			final Range range)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	List<SubscriberInformation> getSubscriberListFromProductNumberPattern(final String productNumberPattern,
			final Range range)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	/**
	 * Returns bare reference strings rather than information objects and declares no
	 * TooManyResultsException. It is the only pattern search that also takes an effect date and a
	 * search mode together.
	 */
	List<String> getCommercialEntityReferenceListFromReferencePattern(final String level, 
			final String reference, final Date effectDate, final CommercialRepositorySearchMode searchMode) 
			throws InvalidEntityIDException, RepositoryDataSourceException;
	List<CustomerInformation> getCustomerListFromCustomerNumberPattern(final String customerNumberPattern,
			final CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	List<CustomerInformation> getCustomerListFromCustomerNamePattern(final String customerNamePattern,
			final CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException;
	ProjectCodeInformation getProjectCode(final String projetCode)
			throws InvalidEntityIDException, RepositoryDataSourceException;
	ContractReferenceInformation getContractReference(String contractReference)
			throws InvalidEntityIDException, RepositoryDataSourceException;
	/**
	 * Takes the same account, contract reference and project code triple as
	 * getContractReferenceList and isProjectCodeAndContractReferenceExist.
	 */
	List<ProjectCodeInformation> getProjectCodeList(final String account,
			final String contractReference, final String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException;
	List<ContractReferenceInformation> getContractReferenceList(String account,
			String contractReference, String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException;
	/**
	 * The existence checks answer as a boolean. Only isAccountExist is evaluated at an effect
	 * date, while isAccountPatternExist takes just the account string.
	 */
	boolean isAccountExist(final String account, final Date effectDate)
			throws InvalidEntityIDException, RepositoryDataSourceException;
	boolean isAccountPatternExist(final String account)
			throws InvalidEntityIDException, RepositoryDataSourceException;
	/**
	 * The Range parameter is named layer here but has the same type as in the subscriber searches.
	 */
	boolean isSubscriberExist(String subscriberID, Range layer) 
			throws InvalidEntityIDException, RepositoryDataSourceException;
	boolean isProjectCodeAndContractReferenceExist(String account, String contractReference, String projectCode) 
			throws InvalidEntityIDException, RepositoryDataSourceException;
}
