/*
 * Captures an account number, contract reference and project code. call() passes them in that
 * order to the repository's contract-reference list query.
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.model.product.ContractReferenceInformation;

public class GetContractReferenceListTask extends AbstractRcfTask<List<ContractReferenceInformation>>{

	private final String accountNumber;
	private final String contractReference;
	private final String projectCode;
	
	public GetContractReferenceListTask(
			CommercialRepository commercialRepository, String accountNumber,
			String contractReference, String projectCode) {
		super(commercialRepository);
		this.accountNumber = accountNumber;
		this.contractReference = contractReference;
		this.projectCode = projectCode;
	}

	/**
	 * No TooManyResultsException is declared, so only the two listed checked exceptions can leave
	 * call(). Under an executor they arrive wrapped in an ExecutionException.
	 */
	@Override
	public List<ContractReferenceInformation> call()
			throws InvalidEntityIDException, RepositoryDataSourceException {
		return commercialRepository.getContractReferenceList(accountNumber, contractReference, projectCode);
	}

	
	
}
