/*
 * Fetches account information for one account number under a given address qualifier, as a
 * Callable that forwards both values to the repository.
 */
package rcf.impl.concurrency;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.model.account.AccountInformation;
import rcf.api.util.CommercialRepositoryAddressQualifier;

public class GetCompanyNameFromAccountTask extends AbstractRcfTask<AccountInformation>{

	private final String accountNumber;
	private final CommercialRepositoryAddressQualifier addressQualifier;
	
	public GetCompanyNameFromAccountTask(
			CommercialRepository commercialRepository, String accountNumber,
			CommercialRepositoryAddressQualifier addressQualifier) {
		super(commercialRepository);
		this.accountNumber = accountNumber;
		this.addressQualifier = addressQualifier;
	}

	/**
	 * The result is the full AccountInformation object the repository returns, not a bare name
	 * string.
	 */
	@Override
	public AccountInformation call() throws InvalidEntityIDException,
			RepositoryDataSourceException {
		return commercialRepository.getCompanyNameFromAccount(accountNumber, addressQualifier);
	}

}
