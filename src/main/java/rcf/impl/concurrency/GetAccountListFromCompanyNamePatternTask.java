/*
 * Runs a company-name pattern search through one of two repository methods, chosen by which
 * constructor built the task. The two-argument constructor records that no search mode was given,
 * and call() then uses the repository's one-argument method. The three-argument constructor
 * records the mode, and call() passes it along.
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.account.AccountInformation;
import rcf.api.util.CommercialRepositorySearchMode;

/**
 * Define the {@link Callable} class
 * for {@link CommercialRepository}.getAccountListFromCompanyNamePattern()
 */
public class GetAccountListFromCompanyNamePatternTask extends AbstractRcfTask<List<AccountInformation>>{

	private final String companyNamePattern;
	private final CommercialRepositorySearchMode searchMode;
	/**
	 * Set by the constructor rather than derived from searchMode. A task built with the
	 * three-argument constructor and a null mode therefore still calls the two-argument repository
	 * method, passing null.
	 */
	private final boolean withSearchMode;
	
	public GetAccountListFromCompanyNamePatternTask(
			CommercialRepository commercialRepository, String companyNamePattern) {
		super(commercialRepository);
		this.companyNamePattern = companyNamePattern;
		this.searchMode = null;
		this.withSearchMode = false;
	}
	
	public GetAccountListFromCompanyNamePatternTask(
			CommercialRepository commercialRepository, String companyNamePattern,
			CommercialRepositorySearchMode searchMode) {
		super(commercialRepository);
		this.companyNamePattern = companyNamePattern;
		this.searchMode = searchMode;
		this.withSearchMode = true;
	}

	@Override
	public List<AccountInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		List<AccountInformation> accountInformations;
		// Example: a task built from (repository, pattern) has the flag false and takes the else
		// branch. A task built from (repository, pattern, mode) takes this branch.
		if (withSearchMode) {
			accountInformations = commercialRepository
					.getAccountListFromCompanyNamePattern(companyNamePattern,searchMode);
		}
		else {
			accountInformations = commercialRepository
					.getAccountListFromCompanyNamePattern(companyNamePattern);			
		}
		return accountInformations;
	}

}
