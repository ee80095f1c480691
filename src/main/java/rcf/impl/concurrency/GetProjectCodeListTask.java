/*
 * Runs the project-code list query for an account, contract reference and project code. All three
 * are captured at construction and forwarded in that order by call().
 */
package rcf.impl.concurrency;

import java.util.List;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.model.product.ProjectCodeInformation;

public class GetProjectCodeListTask extends AbstractRcfTask<List<ProjectCodeInformation>>{

	/**
	 * All three inputs are Strings, so swapped arguments compile without error. Keep the
	 * constructor and the call() argument order in step.
	 */
	private final String accountNumber;
	private final String contractReference;
	private final String projectCode;
	
	public GetProjectCodeListTask(
			CommercialRepository commercialRepository, String accountNumber,
			String contractReference, String projectCode) {
		super(commercialRepository);
		this.accountNumber = accountNumber;
		this.contractReference = contractReference;
		this.projectCode = projectCode;
	}

	@Override
	public List<ProjectCodeInformation> call()
			throws InvalidEntityIDException, RepositoryDataSourceException {
		return commercialRepository.getProjectCodeList(accountNumber, contractReference, projectCode);
	}

}
