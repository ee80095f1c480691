/*
 * Defers a company-code pattern search to whichever thread invokes call(). That method passes the
 * stored pattern straight to the repository and returns its account list as is.
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.account.AccountInformation;

/**
 * Define the {@link Callable} class
 * for {@link CommercialRepository}.getAccountListFromCompanyCodePattern()
 */
public class GetAccountListFromCompanyCodePatternTask extends AbstractRcfTask<List<AccountInformation>>{

	/**
	 * Stored without checks, so a null or empty pattern reaches the repository unchanged and the
	 * repository decides the outcome.
	 */
	private final String companyCodePattern;
	
	public GetAccountListFromCompanyCodePatternTask(
			CommercialRepository commercialRepository, String companyCodePattern) {
		super(commercialRepository);
		this.companyCodePattern = companyCodePattern;
	}

	@Override
	public List<AccountInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository
				.getAccountListFromCompanyCodePattern(companyCodePattern);
	}

}
