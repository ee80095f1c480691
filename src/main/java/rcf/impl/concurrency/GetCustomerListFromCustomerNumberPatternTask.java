/*
 * Mirrors the customer-name search, but keyed on a customer-number pattern. call() forwards the
 * stored pattern and search mode and returns the repository's customer list unchanged.
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.util.CommercialRepositorySearchMode;

public class GetCustomerListFromCustomerNumberPatternTask extends AbstractRcfTask<List<CustomerInformation>>{

	private final String customerNumberPattern;
	private final CommercialRepositorySearchMode searchMode;
	
	public GetCustomerListFromCustomerNumberPatternTask(
			CommercialRepository commercialRepository,
			String customerNumberPattern,
			CommercialRepositorySearchMode searchMode) {
		super(commercialRepository);
		this.customerNumberPattern = customerNumberPattern;
		this.searchMode = searchMode;
	}

	/**
	 * TooManyResultsException is declared here. Code waiting on this task must handle it alongside
	 * the data-source and entity-ID exceptions.
	 */
	@Override
	public List<CustomerInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository.getCustomerListFromCustomerNumberPattern(customerNumberPattern, searchMode);
	}

}
