/*
 * Packages a siret-number pattern lookup as a Callable. The pattern is fixed at construction, and
 * call() returns the repository's account list for it.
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
 * for {@link CommercialRepository}.getAccountListFromSiretNumberPattern()
 */
public class GetAccountListFromSiretNumberPatternTask extends AbstractRcfTask<List<AccountInformation>>{

	private final String siretNumberPattern;
		
	public GetAccountListFromSiretNumberPatternTask(
			CommercialRepository commercialRepository,
			String siretNumberPattern) {
		super(commercialRepository);
		this.siretNumberPattern = siretNumberPattern;
	}


	/**
	 * Each call() queries the repository again, so running the same task twice makes two lookups
	 * and may return different lists.
	 */
	@Override
	public List<AccountInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository
					.getAccountListFromSiretNumberPattern(siretNumberPattern);
	}

}
