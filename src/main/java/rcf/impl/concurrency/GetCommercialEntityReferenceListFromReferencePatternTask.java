/*
 * Carries the four arguments of a reference-pattern search (level, pattern, effect date and search
 * mode) from the code that builds the task to the thread that runs call(). That method forwards
 * them in the same order and returns the repository's list of reference strings.
 */
package rcf.impl.concurrency;

import java.util.Date;
import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.util.CommercialRepositorySearchMode;

public class GetCommercialEntityReferenceListFromReferencePatternTask extends
		AbstractRcfTask<List<String>> {

	private final String level;
	private final String referencePattern;
	/**
	 * The Date is held by reference. Changing that Date object after construction but before
	 * call() changes the date the repository receives.
	 */
	private final Date effectDate;
	private final CommercialRepositorySearchMode searchMode;
	
	public GetCommercialEntityReferenceListFromReferencePatternTask(
			CommercialRepository commercialRepository, String level,
			String referencePattern, Date effectDate,
			CommercialRepositorySearchMode searchMode) {
		super(commercialRepository);
		this.level = level;
		this.referencePattern = referencePattern;
		this.effectDate = effectDate;
		this.searchMode = searchMode;
	}

	/**
	 * Unlike the account searches, this call() does not declare TooManyResultsException.
	 */
	@Override
	public List<String> call() throws InvalidEntityIDException,
			RepositoryDataSourceException {
		return commercialRepository.getCommercialEntityReferenceListFromReferencePattern(level, referencePattern, effectDate, searchMode);
	}

}
