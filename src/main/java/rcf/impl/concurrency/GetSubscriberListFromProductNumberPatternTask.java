/*
 * Searches subscribers by product-number pattern, limited by a Range. The pattern and range are
 * fixed when the task is built and forwarded by call().
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.Range;
import rcf.api.model.subscriber.SubscriberInformation;

public class GetSubscriberListFromProductNumberPatternTask extends AbstractRcfTask<List<SubscriberInformation>>{

	private final String productNumberPattern;
	
	private final Range range;
	
	public GetSubscriberListFromProductNumberPatternTask(
			CommercialRepository commercialRepository, String productNumberPattern, Range range) {
		super(commercialRepository);
		this.productNumberPattern = productNumberPattern;
		this.range = range;
	}

	/**
	 * Checked exceptions from the repository, including TooManyResultsException, leave call() with
	 * no handling or translation here.
	 */
	@Override
	public List<SubscriberInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository.getSubscriberListFromProductNumberPattern(productNumberPattern,range);
	}

}
