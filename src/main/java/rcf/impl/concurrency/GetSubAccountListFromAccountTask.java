/*
 * Lists the sub-accounts of one account number as a Callable. call() forwards the number and
 * returns the repository's list as is.
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.subaccount.SubAccountInformation;

public class GetSubAccountListFromAccountTask extends AbstractRcfTask<List<SubAccountInformation>>{

	private final String accountNumber;
	
	public GetSubAccountListFromAccountTask(
			CommercialRepository commercialRepository, String accountNumber) {
		super(commercialRepository);
		this.accountNumber = accountNumber;
	}

	/**
	 * TooManyResultsException is declared as well, so a caller's handler must cover it along with
	 * the other two exceptions.
	 */
	@Override
	public List<SubAccountInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository.getSubAccountListFromAccount(accountNumber);
	}

}
