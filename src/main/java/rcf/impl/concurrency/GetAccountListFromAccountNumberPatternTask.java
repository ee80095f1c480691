/*
 * Wraps one account-number pattern search as a Callable so it can be handed to an executor. The
 * constructor captures the pattern and search mode, and call() passes both unchanged to the
 * repository and returns its account list.
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.account.AccountInformation;
import rcf.api.util.CommercialRepositorySearchMode;

public class GetAccountListFromAccountNumberPatternTask extends AbstractRcfTask<List<AccountInformation>>{

	private final String accountNumberPattern;
	private final CommercialRepositorySearchMode searchMode;
	
	public GetAccountListFromAccountNumberPatternTask(
			CommercialRepository commercialRepository,
			String accountNumberPattern, CommercialRepositorySearchMode searchMode) {
		super(commercialRepository);
		this.accountNumberPattern = accountNumberPattern;
		this.searchMode = searchMode;
	}

	/**
	 * Checked exceptions from the repository propagate out of call() with no handling here. Under
	 * an executor they reach the caller from Future.get, wrapped in an ExecutionException.
	 */
	@Override
	public List<AccountInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository.getAccountListFromAccountNumberPattern(
				accountNumberPattern, searchMode);
	}

}
