/*
 * Turns a customer-name pattern search into a Callable. The pattern and search mode are fixed when
 * the task is built, and call() returns the repository's customer list for them.
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.util.CommercialRepositorySearchMode;

public class GetCustomerListFromCustomerNamePatternTask extends AbstractRcfTask<List<CustomerInformation>>{

	private final String customerNamePattern;
	/**
	 * Passed through as given. Unlike the company-name task there is no flag here, so a null mode
	 * reaches the repository as null.
	 */
	private final CommercialRepositorySearchMode searchMode;
	
	public GetCustomerListFromCustomerNamePatternTask(
			CommercialRepository commercialRepository,
			String customerNamePattern,
			CommercialRepositorySearchMode searchMode) {
		super(commercialRepository);
		this.customerNamePattern = customerNamePattern;
		this.searchMode = searchMode;
	}

	@Override
	public List<CustomerInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository.getCustomerListFromCustomerNamePattern(customerNamePattern, searchMode);
	}

}
