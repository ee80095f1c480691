/*
 * Checks through the repository whether a project code and contract reference exist for an
 * account, and returns the repository's Boolean from call().
 */
package rcf.impl.concurrency;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;

public class IsProjectCodeAndContractReferenceExistTask extends AbstractRcfTask<Boolean>{

	private final String accountNumber;
	private final String contractReference;
	private final String projectCode;
	
	public IsProjectCodeAndContractReferenceExistTask(
			CommercialRepository commercialRepository, String accountNumber,
			String contractReference, String projectCode) {
		super(commercialRepository);
		this.accountNumber = accountNumber;
		this.contractReference = contractReference;
		this.projectCode = projectCode;
	}

	/**
	 * Arguments go out as account number, contract reference, project code. Because all are
	 * Strings, a mismatch with the constructor order would compile silently.
	 */
	@Override
	public Boolean call() throws InvalidEntityIDException,
			RepositoryDataSourceException {
		return commercialRepository.isProjectCodeAndContractReferenceExist(accountNumber, contractReference, projectCode);
	}

}
