/*
 * Resolves one project code to its information object through the repository when call() is
 * invoked.
 */
package rcf.impl.concurrency;

import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.model.product.ProjectCodeInformation;

public class GetProjectCodeTask extends AbstractRcfTask<ProjectCodeInformation>{

	private final String projectCode;
	
	public GetProjectCodeTask(
			CommercialRepository commercialRepository, String projectCode) {
		super(commercialRepository);
		this.projectCode = projectCode;
	}

	/**
	 * call() changes no state, so the same task can be run again and simply queries again.
	 */
	@Override
	public ProjectCodeInformation call()
			throws InvalidEntityIDException, RepositoryDataSourceException {
		return commercialRepository.getProjectCode(projectCode);
	}

}
