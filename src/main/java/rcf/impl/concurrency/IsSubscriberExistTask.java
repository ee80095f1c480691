/*
 * Asks the repository whether a subscriber number exists within a Range, returning its Boolean
 * answer when call() runs.
 */
package rcf.impl.concurrency;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.model.Range;

public class IsSubscriberExistTask extends AbstractRcfTask<Boolean>{

	private final Range range;
	
	private final String subscriberNumber;
		
	/**
	 * The constructor takes the subscriber number before the range, although the fields are
	 * declared the other way round. call() follows the constructor's order.
	 */
	public IsSubscriberExistTask(CommercialRepository commercialRepository, String subscriberNumber, Range range) {
		super(commercialRepository);
		this.subscriberNumber = subscriberNumber;
		this.range = range;
	}

	@Override
	public Boolean call() throws InvalidEntityIDException,
			RepositoryDataSourceException {
		return commercialRepository.isSubscriberExist(subscriberNumber,range);
	}
}
