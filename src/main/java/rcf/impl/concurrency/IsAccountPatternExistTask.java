/*
 * Asks the repository whether an account exists for a number pattern, as a Callable that returns
 * the repository's Boolean answer.
 */
package rcf.impl.concurrency;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;

public class IsAccountPatternExistTask extends AbstractRcfTask<Boolean> {

	/**
	 * This is the only input; unlike the account-exists check, the task holds no date.
	 */
	private final String accountNumberPattern;
	
	public IsAccountPatternExistTask(CommercialRepository commercialRepository,
			String accountNumberPattern) {
		super(commercialRepository);
		this.accountNumberPattern = accountNumberPattern;
	}

	@Override
	public Boolean call() throws InvalidEntityIDException,
			RepositoryDataSourceException {
		return commercialRepository.isAccountPatternExist(accountNumberPattern);
	}

	
}
