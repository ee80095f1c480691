/*
 * Lists the subscribers of one sub-account within a Range. call() forwards the stored sub-account
 * number and range and returns the repository's list.
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.Range;
import rcf.api.model.subscriber.SubscriberInformation;

public class GetSubscriberListFromSubAccountNumberTask extends AbstractRcfTask<List<SubscriberInformation>>{

	/**
	 * No format check happens here; the value reaches the repository exactly as given, as the
	 * first argument.
	 */
	private final String subAccountNumber;
	
	private final Range range;
	
	public GetSubscriberListFromSubAccountNumberTask(
			CommercialRepository commercialRepository, String subAccountNumber, Range range) {
		super(commercialRepository);
		this.subAccountNumber = subAccountNumber;
		this.range = range;
	}

	/**
	 * Each run queries the repository again, because the task holds only its two inputs.
	 */
	@Override
	public List<SubscriberInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository.getSubscriberListFromSubAccountNumber(subAccountNumber,range);
	}

}
