/*
 * Asks the repository whether an account exists at a given effective date, and returns its Boolean
 * answer from call().
 */
package rcf.impl.concurrency;

import java.util.Date;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;

public class IsAccountExistTask extends AbstractRcfTask<Boolean> {

	private final String accountNumber;
	private final Date effectiveDate;
	
	public IsAccountExistTask(CommercialRepository commercialRepository,
			String accountNumber, Date effectiveDate) {
		super(commercialRepository);
		this.accountNumber = accountNumber;
		this.effectiveDate = effectiveDate;
	}

	/**
	 * The return type is Boolean because Callable needs an object type. A primitive result from
	 * the repository would be boxed here.
	 */
	@Override
	public Boolean call() throws InvalidEntityIDException,
			RepositoryDataSourceException {
		return commercialRepository.isAccountExist(accountNumber, effectiveDate);
	}

	
	
}
