/*
 * Fetches the extended information of one account when call() runs. The account number is the only
 * input and is forwarded unchanged.
 */
package rcf.impl.concurrency;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.model.account.AccountInformation;

public class GetExtendedAccountInformationTask extends AbstractRcfTask<AccountInformation>{

	private final String accountNumber;
	
	public GetExtendedAccountInformationTask(
			CommercialRepository commercialRepository, String accountNumber) {
		super(commercialRepository);
		this.accountNumber = accountNumber;
	}

	/**
	 * Returns the repository's object directly; the task keeps no copy or cache of it.
	 */
	@Override
	public AccountInformation call() throws InvalidEntityIDException,
			RepositoryDataSourceException {
		return commercialRepository.getExtendedAccountInformation(accountNumber);
	}

}
