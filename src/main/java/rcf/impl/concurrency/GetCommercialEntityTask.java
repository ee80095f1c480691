/*
 * Looks up one commercial entity by level, reference and effect date on the thread that invokes
 * call(), and returns the repository's result context.
 */
package rcf.impl.concurrency;

import java.util.Date;

import rcf.api.CommercialAPIResultContext;
import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;

public class GetCommercialEntityTask extends AbstractRcfTask<CommercialAPIResultContext>{

	private final String entityLevel;
	private final String entityReference;
	private final Date effectDate;
	
	/**
	 * Arguments are stored as given and the task adds no validation. Any check on the level,
	 * reference or date happens only when call() runs, inside the repository.
	 */
	public GetCommercialEntityTask(CommercialRepository commercialRepository, String entityLevel, String entityReference, Date effectDate) {
		super(commercialRepository);
		this.entityLevel = entityLevel;
		this.entityReference = entityReference;
		this.effectDate = effectDate;
	}


	@Override
	public CommercialAPIResultContext call() throws InvalidEntityIDException,
			RepositoryDataSourceException {
		// The result is whatever getCommercialEntity returns, null included.
		return commercialRepository.getCommercialEntity(entityLevel, entityReference, effectDate);
	}


}
