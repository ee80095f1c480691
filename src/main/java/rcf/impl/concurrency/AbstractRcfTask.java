/*
 * Base for tasks that each run one repository query as a Callable, holding the repository the
 * subclass queries in call().
 */
package rcf.impl.concurrency;

import java.util.concurrent.Callable;

import rcf.api.CommercialRepository;

public abstract class AbstractRcfTask<T> implements Callable<T> {

	protected CommercialRepository commercialRepository;
	
	public AbstractRcfTask(CommercialRepository commercialRepository) {
		super();
		this.commercialRepository = commercialRepository;
	}

}
