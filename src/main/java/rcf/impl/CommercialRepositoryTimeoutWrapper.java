package rcf.impl;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import rcf.api.CommercialAPIResultContext;
import rcf.api.CommercialRepository;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.Range;
import rcf.api.model.account.AccountInformation;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.model.product.ContractReferenceInformation;
import rcf.api.model.product.ProjectCodeInformation;
import rcf.api.model.subaccount.SubAccountInformation;
import rcf.api.model.subscriber.SubscriberInformation;
import rcf.api.util.CommercialRepositoryAddressQualifier;
import rcf.api.util.CommercialRepositorySearchMode;
import rcf.configuration.RCFConfiguration;
import rcf.impl.concurrency.GetAccountListFromAccountNumberPatternTask;
import rcf.impl.concurrency.GetAccountListFromCompanyCodePatternTask;
import rcf.impl.concurrency.GetAccountListFromCompanyNamePatternTask;
import rcf.impl.concurrency.GetAccountListFromSiretNumberPatternTask;
import rcf.impl.concurrency.GetCommercialEntityReferenceListFromReferencePatternTask;
import rcf.impl.concurrency.GetCommercialEntityTask;
import rcf.impl.concurrency.GetCompanyNameFromAccountTask;
import rcf.impl.concurrency.GetContractReferenceListTask;
import rcf.impl.concurrency.GetContractReferenceTask;
import rcf.impl.concurrency.GetCustomerListFromCustomerNamePatternTask;
import rcf.impl.concurrency.GetCustomerListFromCustomerNumberPatternTask;
import rcf.impl.concurrency.GetExtendedAccountInformationTask;
import rcf.impl.concurrency.GetProjectCodeListTask;
import rcf.impl.concurrency.GetProjectCodeTask;
import rcf.impl.concurrency.GetSubAccountListFromAccountTask;
import rcf.impl.concurrency.GetSubscriberListFromAccountNumberTask;
import rcf.impl.concurrency.GetSubscriberListFromProductNumberPatternTask;
import rcf.impl.concurrency.GetSubscriberListFromSubAccountNumberTask;
import rcf.impl.concurrency.IsAccountExistTask;
import rcf.impl.concurrency.IsAccountPatternExistTask;
import rcf.impl.concurrency.IsProjectCodeAndContractReferenceExistTask;
import rcf.impl.concurrency.IsSubscriberExistTask;
import rcf.impl.util.ApiRcfUtils;
import rcf.impl.util.HandleErrors;

/**
 * implémentation du wrapper autour d'un repository commercial, permettant de gérer un timeout de requête.
 */
public class CommercialRepositoryTimeoutWrapper implements
		CommercialRepository {

	// le repository commercial. 
	private final CommercialRepository commercialRepository;

	// constante contenant un service d'éxecution pour les requêtes limitées en temps. 
	private final static ExecutorService EXECUTORSERVICE = Executors
			.newFixedThreadPool(RCFConfiguration.getInstance(true)
					.getTimeOutWrapperThreadPoolSize());

	// temps d'attente maximum avant de lancer une TimeoutException (en secondes). 
	private final Integer timeout;

	private final static Logger log = Logger
			.getLogger(CommercialRepositoryTimeoutWrapper.class);

	/**
	 * constructeur prenant un repository et un temps d'attente maximum. 
	 * @param commercialRepository
	 *            repository utilisé par le wrapper
	 * @param timeout
	 *            temps d'attente maximum autorisé
	 */
	public CommercialRepositoryTimeoutWrapper(
			final CommercialRepository commercialRepository,
			final Integer timeout) {
		// The wrapper adds only the time limit; every call is delegated to this repository through
		// a task, so it must not be null.
		this.commercialRepository = commercialRepository;
		// Same value for every call made through this instance, in seconds; for example 30 lets
		// each request wait at most 30 seconds for its result.
		this.timeout = timeout;
	}

	// Service commercial

	/*
	 * implémentation wrappée. 
	 */
	@Override
	public List<AccountInformation> getAccountListFromCompanyCodePattern(
			String companyCodePattern) throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		// Methods that declare TooManyResultsException return submitTask's result directly and let
		// every checked exception pass through.
		GetAccountListFromCompanyCodePatternTask task = new GetAccountListFromCompanyCodePatternTask(
				commercialRepository, companyCodePattern);
		// The caller blocks here for up to timeout seconds while a pool thread runs the query.
		return submitTask(task);
	}

	// Fournir une liste de comptes à partir d'une portion de denomination de la
	// raison sociale :
	@Override
	public List<AccountInformation> getAccountListFromCompanyNamePattern(
			String companyNamePattern) throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		GetAccountListFromCompanyNamePatternTask task = new GetAccountListFromCompanyNamePatternTask(
				commercialRepository, companyNamePattern);
		return submitTask(task);
	}

	// Fournir une liste de comptes à partir d'une portion de SIRET :
	@Override
	public List<AccountInformation> getAccountListFromSiretNumberPattern(
			String siretNumberPattern) throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		GetAccountListFromSiretNumberPatternTask task = new GetAccountListFromSiretNumberPatternTask(
				commercialRepository, siretNumberPattern);
		return submitTask(task);
	}

	// Fournir une entité commerciale d'après un niveau, une référence
	// commerciale et une date d'effet : :
	@Override
	public CommercialAPIResultContext getCommercialEntity(String entityLevel,
			String entityReference, Date effectDate)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		GetCommercialEntityTask task = new GetCommercialEntityTask(
				commercialRepository, entityLevel, entityReference, effectDate);
		// The interface method does not declare TooManyResultsException, so submitTask's checked
		// exception is caught here; if it were caught, ret would stay null.
		CommercialAPIResultContext ret = null;
		try {
			// The result comes back typed through submitTask's generic parameter, so the task must
			// return CommercialAPIResultContext.
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Fournir une liste d'entités commerciales d'après un motif de références
	// commerciales et une date d'effet :
	@Override
	public List<String> getCommercialEntityReferenceListFromReferencePattern(
			String level, String referencePattern, Date effectDate,
			CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		GetCommercialEntityReferenceListFromReferencePatternTask task = new GetCommercialEntityReferenceListFromReferencePatternTask(
				commercialRepository, level, referencePattern, effectDate,
				searchMode);
		// Same pattern as getCommercialEntity: this method does not declare
		// TooManyResultsException, so it is absorbed and a null result is possible.
		List<String> ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Fournir le nom d'entreprise du compte et du SIRET associé :
	@Override
	public AccountInformation getCompanyNameFromAccount(String accountNumber,
			CommercialRepositoryAddressQualifier addressQualifier)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		GetCompanyNameFromAccountTask task = new GetCompanyNameFromAccountTask(
				commercialRepository, accountNumber, addressQualifier);
		// TooManyResultsException is not part of this method's contract; it is caught locally and
		// ret keeps its null start value in that case.
		AccountInformation ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Fournir une référence de contrat à partir d'une portion de référence de
	// contrat
	@Override
	public ContractReferenceInformation getContractReference(
			String contractReference) throws InvalidEntityIDException,
			RepositoryDataSourceException {
		GetContractReferenceTask task = new GetContractReferenceTask(
				commercialRepository, contractReference);
		// TooManyResultsException is absorbed here because the interface method does not declare
		// it.
		ContractReferenceInformation ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Fournir une liste de références de contrats à partir d'une portion de
	// compte et de références de contrats et de code projet
	@Override
	public List<ContractReferenceInformation> getContractReferenceList(
			String accountNumber, String contractReference, String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		GetContractReferenceListTask task = new GetContractReferenceListTask(
				commercialRepository, accountNumber, contractReference,
				projectCode);
		// Same local handling of TooManyResultsException as the other methods that don't declare
		// it.
		List<ContractReferenceInformation> ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Fournir une entité compte console :
	@Override
	public AccountInformation getExtendedAccountInformation(String accountNumber)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		GetExtendedAccountInformationTask task = new GetExtendedAccountInformationTask(
				commercialRepository, accountNumber);
		// TooManyResultsException is caught here since the method signature does not allow it
		// through.
		AccountInformation ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Fournir un code projet à partir d'une portion de code projet
	@Override
	public ProjectCodeInformation getProjectCode(String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		GetProjectCodeTask task = new GetProjectCodeTask(
				commercialRepository, projectCode);
		// TooManyResultsException is absorbed locally; the method does not declare it.
		ProjectCodeInformation ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Fournir une liste de code projet à partir d'une portion de compte et de
	// références de contrats et de code projet
	@Override
	public List<ProjectCodeInformation> getProjectCodeList(String accountNumber,
			String contractReference, String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		GetProjectCodeListTask task = new GetProjectCodeListTask(
				commercialRepository, accountNumber, contractReference,
				projectCode);
		// Same local handling of TooManyResultsException as the single-result lookups.
		List<ProjectCodeInformation> ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Fournir une liste de sous-comptes associés à un compte commercial :
	@Override
	public List<SubAccountInformation> getSubAccountListFromAccount(
			String accountNumber) throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		GetSubAccountListFromAccountTask task = new GetSubAccountListFromAccountTask(
				commercialRepository, accountNumber);
		return submitTask(task);
	}

	// Fournir une liste d'abonnés à partir d'un numéro de compte :
	@Override
	public List<SubscriberInformation> getSubscriberListFromAccountNumber(
			String accountNumber, Range range) throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		// The range is handed to the task unchanged; any bounding of the result happens in the
		// wrapped repository.
		GetSubscriberListFromAccountNumberTask task = new GetSubscriberListFromAccountNumberTask(
				commercialRepository, accountNumber, range);
		return submitTask(task);
	}

	// Fournir une liste d'abonnés à partir d'un motif de numéro de produit :
	@Override
	public List<SubscriberInformation> getSubscriberListFromProductNumberPattern(
			String productNumberPattern, Range range)
			throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		GetSubscriberListFromProductNumberPatternTask task = new GetSubscriberListFromProductNumberPatternTask(
				commercialRepository, productNumberPattern, range);
		return submitTask(task);
	}

	// Fournir une liste d'abonnés à partir d'un sous compte
	@Override
	public List<SubscriberInformation> getSubscriberListFromSubAccountNumber(
			String subAccountNumber, Range range)
			throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		GetSubscriberListFromSubAccountNumberTask task = new GetSubscriberListFromSubAccountNumberTask(
				commercialRepository, subAccountNumber, range);
		return submitTask(task);
	}

	// Vérifier l'existence d'un compte :
	@Override
	public boolean isAccountExist(String accountNumber, Date effectiveDate)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		IsAccountExistTask task = new IsAccountExistTask(commercialRepository,
				accountNumber, effectiveDate);
		// Boxed so it can receive the generic result of submitTask; the return statement unboxes
		// it to a primitive boolean, which requires it to be non-null.
		Boolean ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Vérifier l'existence d'une référence de compte à partir d'un motif de
	// référence de compte
	@Override
	public boolean isAccountPatternExist(String accountNumberPattern)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		IsAccountPatternExistTask task = new IsAccountPatternExistTask(
				commercialRepository, accountNumberPattern);
		// Boxed to receive submitTask's result; it is unboxed on return, so it must be non-null at
		// that point.
		Boolean ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Vérifier l'existence d'un couple code projet/référence de contrat
	@Override
	public boolean isProjectCodeAndContractReferenceExist(String accountNumber,
			String contractReference, String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		IsProjectCodeAndContractReferenceExistTask task = new IsProjectCodeAndContractReferenceExistTask(
				commercialRepository, accountNumber, contractReference,
				projectCode);
		// Boxed for the generic call and unboxed on return, so a null here cannot become a
		// boolean.
		Boolean ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	// Vérifier l'existence d'un abonné :
	@Override
	public boolean isSubscriberExist(String subscriberNumber, Range range)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		IsSubscriberExistTask task = new IsSubscriberExistTask(commercialRepository,
				subscriberNumber, range);
		// Boxed for the generic call and unboxed on return, so a null here cannot become a
		// boolean.
		Boolean ret = null;
		try {
			ret = submitTask(task);
		} catch (TooManyResultsException e) {
      //does not happen
		}
		return ret;
	}

	/**
	 * Fournir une liste de clients à partir d'un motif de numéro de compte
	 * Client.
	 * 
	 * @param customerNumberPattern
	 *            Motif de numéro de compte client
	 * @param searchMode
	 *            Mode de recherche
	 * @return Une instance de List<CustomerInformation>
	 * @throws InvalidEntityIDException
	 * @throws TooManyResultsException
	 * @throws RepositoryDataSourceException
	 */
	@Override
	public List<CustomerInformation> getCustomerListFromCustomerNumberPattern(
			String customerNumberPattern,
			CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		// Overload with a search mode; the mode is only forwarded to the task.
		GetCustomerListFromCustomerNumberPatternTask task = new GetCustomerListFromCustomerNumberPatternTask(
				commercialRepository, customerNumberPattern, searchMode);
		return submitTask(task);
	}

	/**
	 * Fournir une liste de clients à partir d'un motif de nom de compte client.
	 * 
	 * @param customerNamePattern
	 *            Motif de nom du compte client
	 * @param searchMode
	 *            Mode de recherche
	 * @return Une instance de List<CustomerInformation>
	 * @throws InvalidEntityIDException
	 * @throws TooManyResultsException
	 * @throws RepositoryDataSourceException
	 */
	@Override
	public List<CustomerInformation> getCustomerListFromCustomerNamePattern(
			String customerNamePattern,
			CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		GetCustomerListFromCustomerNamePatternTask task = new GetCustomerListFromCustomerNamePatternTask(
				commercialRepository, customerNamePattern, searchMode);
		return submitTask(task);
	}

	/**
	 * Fournir une liste de comptes à partir d'un motif de numéro de compte
	 * commercial.
	 * 
	 * @param accountNumberPattern
	 *            Motif du numéro de compte
	 * @param searchMode
	 *            Mode de recherche
	 * @return Une instance de List<AccountInformation>
	 * @throws InvalidEntityIDException
	 * @throws TooManyResultsException
	 * @throws RepositoryDataSourceException
	 */
	@Override
	public List<AccountInformation> getAccountListFromAccountNumberPattern(
			String accountNumberPattern,
			CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		GetAccountListFromAccountNumberPatternTask task = new GetAccountListFromAccountNumberPatternTask(
				commercialRepository, accountNumberPattern, searchMode);
		return submitTask(task);
	}

	/**
	 * Fournir une liste de comptes à partir d'un motif de raison sociale.
	 * 
	 * @param companyNamePattern
	 *            Motif de raison social
	 * @param searchMode
	 *            Mode de recherche
	 * @return Une instance de List<AccountInformation>
	 * @throws InvalidEntityIDException
	 * @throws TooManyResultsException
	 * @throws RepositoryDataSourceException
	 */
	@Override
	public List<AccountInformation> getAccountListFromCompanyNamePattern(
			String companyNamePattern,
			CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		// Overload of getAccountListFromCompanyNamePattern with a search mode; both go through the
		// same task class with different constructors.
		GetAccountListFromCompanyNamePatternTask task = new GetAccountListFromCompanyNamePatternTask(
				commercialRepository, companyNamePattern, searchMode);
		return submitTask(task);
	}

	/**
	 * methode generique permettant de soumettre une tache avec timeout au pool de threads
	 *
	 * @param task
	 *          tache a soumettre
	 * @return resultat de la tache
	 * @throws InvalidEntityIDException
	 * @throws TooManyResultsException
	 * @throws RepositoryDataSourceException
	 */
	private <T> T submitTask(final Callable<T> task)
			throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		// Starts as null so a failure path handled above without throwing still yields a defined
		// return value.
		T ret = null;

		// Taken before submit, so the logged duration includes time spent queued in the pool as
		// well as the wait for the result.
		final long startTime = System.currentTimeMillis();
		log.debug("Begin");
		// construction d'un future liée à la tâche passée en paramètre
		final Future<T> future = EXECUTORSERVICE.submit(task);
		try {
			// tentative de résultat du future dans le délai du timeout
			ret = future.get(timeout.intValue(), TimeUnit.SECONDS);
		} catch (Exception t) {
			// la tâche encore en cours est annulée, ce qui libère son thread du pool
			future.cancel(true);
			// une exception est levée, log et relais de cette dernière
			HandleErrors.handleException(t);
		}
		// Logged on both the success and the handled-failure path, since nothing after the catch
		// depends on which one ran.
		ApiRcfUtils.logMethodDuration(startTime);

		log.debug("End");

		return ret;

	}

}
