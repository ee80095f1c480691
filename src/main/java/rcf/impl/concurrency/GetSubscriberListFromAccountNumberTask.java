/*
 * Lists the subscribers of one account within a Range. Both are captured at construction and
 * passed to the repository in call().
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.Range;
import rcf.api.model.subscriber.SubscriberInformation;

public class GetSubscriberListFromAccountNumberTask extends AbstractRcfTask<List<SubscriberInformation>>{

	private final String accountNumber;
	
	/**
	 * Handed to the repository untouched. How its bounds limit the returned list is decided there,
	 * not in this task.
	 */
	private final Range range;
	
	public GetSubscriberListFromAccountNumberTask(
			CommercialRepository commercialRepository, String accountNumber, Range range) {
		super(commercialRepository);
		this.accountNumber = accountNumber;
		this.range = range;
	}

	/**
	 * Repository exceptions pass straight through, so a failed lookup surfaces to whoever runs or
	 * waits on the task.
	 */
	@Override
	public List<SubscriberInformation> call() throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		return commercialRepository.getSubscriberListFromAccountNumber(accountNumber,range);
	}

}
