/*
 * Resolves a single contract reference to its information object when call() runs, returning
 * whatever the repository gives.
 */
package rcf.impl.concurrency;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.model.product.ContractReferenceInformation;

public class GetContractReferenceTask extends AbstractRcfTask<ContractReferenceInformation>{

	/**
	 * This is the only query input, and call() hands it to the repository unchanged.
	 */
	private final String contractReference;
	
	public GetContractReferenceTask(
			CommercialRepository commercialRepository, String contractReference) {
		super(commercialRepository);
		this.contractReference = contractReference;
	}

	/**
	 * The task keeps no state between runs, so each call() queries the repository again.
	 */
	@Override
	public ContractReferenceInformation call()
			throws InvalidEntityIDException, RepositoryDataSourceException {
		return commercialRepository.getContractReference(contractReference);
	}

	
	
}
