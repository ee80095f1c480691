/*
 * Puts two back ends behind the CommercialRepository interface. commercialRepositoryInternational
 * is always queried, and commercialRepositoryAravis is used only when the configuration reports
 * that the Aravis database is in use. Single-result and existence lookups try International first
 * and ask Aravis only when International gives null or false. List lookups may start the Aravis
 * query on a shared thread pool before the International call, then wait for it through
 * getResultTask and append its rows after the International rows. Both repositories, the
 * configuration and the pool are static: they are built once at class load and shared by every
 * instance and every calling thread.
 */
package rcf.impl;

import static java.lang.System.currentTimeMillis;
import static rcf.impl.util.ApiRcfUtils.logMethodDuration;
import static rcf.impl.util.HandleErrors.handleErrorList;
import static rcf.impl.util.HandleErrors.handleException;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
import rcf.impl.concurrency.GetAccountListFromCompanyNamePatternTask;
import rcf.impl.concurrency.GetAccountListFromSiretNumberPatternTask;
import rcf.impl.concurrency.GetCommercialEntityReferenceListFromReferencePatternTask;
import rcf.impl.concurrency.GetContractReferenceListTask;
import rcf.impl.concurrency.GetCustomerListFromCustomerNamePatternTask;
import rcf.impl.concurrency.GetCustomerListFromCustomerNumberPatternTask;
import rcf.impl.concurrency.GetProjectCodeListTask;
import rcf.impl.concurrency.GetSubAccountListFromAccountTask;
import rcf.impl.concurrency.GetSubscriberListFromAccountNumberTask;
import rcf.impl.concurrency.GetSubscriberListFromProductNumberPatternTask;
import rcf.impl.concurrency.GetSubscriberListFromSubAccountNumberTask;
import rcf.impl.model.account.AccountInformationImpl;
import rcf.impl.model.customer.CustomerInformationImpl;

/**
 * Instances hold no fields of their own. Every method works on the static repositories,
 * configuration and pool, so any number of wrappers share one pool and one pair of back ends.
 */
public class CommercialRepositoryInternationalWrapper implements CommercialRepository
{
   private static final Logger log = Logger.getLogger(CommercialRepositoryInternationalWrapper.class);

   /**
    * Each method asks this object for isBcdAravisDatabaseUsed and isBcdAndRcfCallsParallel on
    * every call instead of keeping its own copy of the flags. A flag's value is therefore read per
    * request, and several times within one request.
    */
   private static RCFConfiguration RCF_CONFIG;
   /**
    * The primary source. Every public method calls it, whatever the configuration, and its answer
    * comes first in any merged list.
    */
   private static CommercialRepositoryInternational commercialRepositoryInternational;
   /**
    * The secondary source. It is reached only when isBcdAravisDatabaseUsed is true, either as a
    * fallback after an empty International answer or to add rows to a list.
    */
   private static CommercialRepositoryAravis commercialRepositoryAravis;
   /**
    * A fixed-size pool that runs only the Aravis list tasks, and only in parallel mode. With a
    * pool size of N, at most N Aravis queries run at once across all callers; further submissions
    * wait in the pool's queue, which can lengthen the getResultTask wait.
    */
   private static ExecutorService executorService;
   
   /**
    * Runs once, when the class is initialised. The two repositories are built before the
    * configuration is read, so a failure in either constructor also prevents the pool from being
    * created.
    */
   static
   {
      try
      {
         commercialRepositoryInternational = new CommercialRepositoryInternational();
         commercialRepositoryAravis = new CommercialRepositoryAravis();
         
         RCF_CONFIG = RCFConfiguration.getInstance(true);
         // The pool size comes from the configuration loaded on the line above, so this line has
         // to follow the getInstance call.
         executorService = Executors.newFixedThreadPool(RCF_CONFIG.getInternationalWrapperThreadPoolSize());
      }
      catch (Throwable t)
      {
         // Throwable is caught so that errors as well as exceptions are logged with their stack
         // trace before class initialisation is aborted.
         log.error("Unable to implement commercialRepositoryInternational and/or commercialRepositoryAravis : " + t.getMessage(), t);
         // An exception thrown from a static initialiser makes the class fail to initialise. The
         // first use gets an ExceptionInInitializerError and later uses get a
         // NoClassDefFoundError, so no method can run with half-built static fields.
         throw new RuntimeException(t);
      }
   }

   /**
    * Unlike the other list lookups, this one asks only International. Aravis is never consulted,
    * even with the Aravis flag on, and the list is returned without passing through
    * handleErrorList.
    */
   public List<AccountInformation> getAccountListFromCompanyCodePattern(String companyCodePattern)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin (" + companyCodePattern + ")");
      List<AccountInformation> internationalAccountInformationList = commercialRepositoryInternational.getAccountListFromCompanyCodePattern(companyCodePattern);

      logMethodDuration(startTime);
      log.debug("End(" + internationalAccountInformationList + ")");
      return internationalAccountInformationList;
   }

   /**
    * Returns the International answer when it is non-null. Otherwise, if Aravis is enabled, it
    * returns the Aravis answer, which may itself be null. With Aravis disabled, a null from
    * International is returned as it is.
    */
   public AccountInformation getCompanyNameFromAccount(String accountNumber,
            CommercialRepositoryAddressQualifier qualifier) throws InvalidEntityIDException,
            RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin (" + accountNumber + ")");
      AccountInformation accountInformation = commercialRepositoryInternational.getCompanyNameFromAccount(accountNumber,
               qualifier);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         // A non-null International result always wins, so Aravis is never called when
         // International finds the account.
         if (accountInformation == null)
         {
            accountInformation = commercialRepositoryAravis.getCompanyNameFromAccount(accountNumber, qualifier);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + accountInformation + ")");
      return accountInformation;
   }

   /**
    * Merges both sources with International rows first, then Aravis rows. For example, 3
    * International matches and 2 Aravis matches give a 5-element list whose first 3 entries come
    * from International. Rows found in both sources are not merged into one, so they appear twice.
    */
   public List<AccountInformation> getAccountListFromCompanyNamePattern(String companyNamePattern)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      List<AccountInformation> aravisAccountInformationList = null;
      GetAccountListFromCompanyNamePatternTask task = null;
      Future<List<AccountInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + companyNamePattern + ")");
      
      // In parallel mode the Aravis task is submitted before the International call so the two
      // queries overlap. In sequential mode the Aravis query runs to completion first, and
      // International waits for it.
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetAccountListFromCompanyNamePatternTask(commercialRepositoryAravis, companyNamePattern);
            // submit returns at once. The Future is read only after International has answered, on
            // the same calling thread.
            future = executorService.submit(task);
         }
         else
         {
            aravisAccountInformationList = commercialRepositoryAravis.getAccountListFromCompanyNamePattern(companyNamePattern);
         }
      }

      // This call runs on the caller's thread in every mode, and its exceptions propagate
      // directly. In parallel mode the Aravis task can still be running on the pool when that
      // happens.
      List<AccountInformation> internationalAccountInformationList = commercialRepositoryInternational.getAccountListFromCompanyNamePattern(companyNamePattern);

      // The configuration is read again here. future is set only when the parallel branch above
      // ran, so both reads are expected to give the same answer within one call.
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            // Blocks until the Aravis task finishes. getResultTask hands any failure of the task
            // to handleException.
            aravisAccountInformationList = getResultTask(future);
         }
   
         // addAll changes the list that International returned. That repository must therefore
         // return a modifiable list that it does not also hand to other callers.
         internationalAccountInformationList.addAll(aravisAccountInformationList);
      }

      // handleErrorList receives the merged count and the element type. Any limit it applies is
      // therefore checked against both sources together, not each source separately: 3 plus 2 rows
      // are checked as 5.
      handleErrorList(internationalAccountInformationList.size(),
            AccountInformationImpl.class, RCF_CONFIG);

      logMethodDuration(startTime);
      log.debug("End(" + internationalAccountInformationList + ")");
      return internationalAccountInformationList;
   }

   /**
    * The same overlap and merge as the company-name search, but with null checks. A null Aravis
    * result is skipped instead of being appended.
    */
   public List<AccountInformation> getAccountListFromSiretNumberPattern(String siretNumberPattern)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      List<AccountInformation> aravisAccountInformationList = null;
      GetAccountListFromSiretNumberPatternTask task = null;
      Future<List<AccountInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + siretNumberPattern + ")");
     
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetAccountListFromSiretNumberPatternTask(commercialRepositoryAravis, siretNumberPattern);
            future = executorService.submit(task);
         }
         else
         {
            aravisAccountInformationList = commercialRepositoryAravis.getAccountListFromSiretNumberPattern(siretNumberPattern);
         }
      }

      List<AccountInformation> internationalAccountInformationList = commercialRepositoryInternational.getAccountListFromSiretNumberPattern(siretNumberPattern);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisAccountInformationList = getResultTask(future);
         }
        
         // Null here means either that the Aravis call returned null or that getResultTask
         // returned null after handleException. In both cases nothing is appended and only
         // International rows remain.
         if (aravisAccountInformationList!= null)
         {
            internationalAccountInformationList.addAll(aravisAccountInformationList);
         }
      }

      // handleErrorList is reached only when International returned a list. The merged size is
      // what it sees.
      if (internationalAccountInformationList != null)
      {
         handleErrorList(internationalAccountInformationList.size(),
                  AccountInformationImpl.class, RCF_CONFIG);
      }

      logMethodDuration(startTime);
      log.debug("End(" + internationalAccountInformationList + ")");
      return internationalAccountInformationList;
   }

   /**
    * A fallback lookup. International answers first, and Aravis is asked for the same level,
    * reference and date only when that answer is null and Aravis is enabled.
    */
   public CommercialAPIResultContext getCommercialEntity(String entityLevel, String entityReference,
            Date effectDate) throws InvalidEntityIDException, RepositoryDataSourceException
   {
      log.debug("Begin(" + entityLevel + ", " + entityReference + ", " + effectDate + ")");
      long startTime = currentTimeMillis();
      CommercialAPIResultContext commercialAPIResultContext = commercialRepositoryInternational.getCommercialEntity(
            entityLevel, entityReference, effectDate);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (commercialAPIResultContext == null)
         {
            commercialAPIResultContext = commercialRepositoryAravis.getCommercialEntity(entityLevel, entityReference,
                  effectDate);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + commercialAPIResultContext + ")");
      return commercialAPIResultContext;
   }

   /**
    * Merges reference strings from both sources, International first. There is no handleErrorList
    * check, and a reference present in both sources appears twice.
    */
   public List<String> getCommercialEntityReferenceListFromReferencePattern(
            String entityLevel, String referencePattern, Date effectDate,
            CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException,
            RepositoryDataSourceException
   {
      List<String> aravisStringList = null;
      GetCommercialEntityReferenceListFromReferencePatternTask task = null;
      Future<List<String>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin(" + entityLevel + ", " + referencePattern + ", " + ", " + effectDate + ", " + searchMode
               + ")");
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            // The task carries the same four arguments as the sequential call below, so both modes
            // query Aravis identically.
            task = new GetCommercialEntityReferenceListFromReferencePatternTask(
                     commercialRepositoryAravis,
                     entityLevel,
                     referencePattern,
                     effectDate,
                     searchMode);
            future = executorService.submit(task);
         }
         else
         {
            aravisStringList = commercialRepositoryAravis.getCommercialEntityReferenceListFromReferencePattern(
                  entityLevel, referencePattern, effectDate,
                  searchMode);
         }
      }

      // The International query runs while the Aravis task, if one was submitted, is still in
      // progress.
      List<String> internationalStringList = commercialRepositoryInternational.getCommercialEntityReferenceListFromReferencePattern(
            entityLevel, referencePattern, effectDate,
            searchMode);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            // This catch is required because getResultTask declares TooManyResultsException while
            // this method does not. When the Aravis task ends that way, aravisStringList stays
            // null and only the International references are returned.
            try
			{
				aravisStringList = getResultTask(future);
			} 
			catch (TooManyResultsException e)
			{
			}
         }

         // Null when Aravis produced no list or its task ended in the dropped exception. In either
         // case nothing is appended.
         if (aravisStringList != null)
         {
            internationalStringList.addAll(aravisStringList);
         }
      }

      logMethodDuration(startTime);
      log.debug("End(" + internationalStringList + ")");
      return internationalStringList;
   }

   /**
    * International first. Aravis is asked for the same contract reference only when International
    * returns null and Aravis is enabled.
    */
   public ContractReferenceInformation getContractReference(String contractReference)
            throws InvalidEntityIDException, RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin(" + contractReference + ")");
      ContractReferenceInformation contractReferenceInformation = commercialRepositoryInternational.getContractReference(contractReference);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (contractReferenceInformation == null)
         {
            contractReferenceInformation = commercialRepositoryAravis.getContractReference(contractReference);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + contractReferenceInformation + ")");
      return contractReferenceInformation;
   }

   /**
    * Filters by account number, contract reference and project code in both sources, International
    * rows first. There is no handleErrorList check on the merged size.
    */
   public List<ContractReferenceInformation> getContractReferenceList(String accountNumber,
            String contractReference, String projectCode) throws InvalidEntityIDException,
            RepositoryDataSourceException
   {
      List<ContractReferenceInformation> aravisContractReferenceList = null;
      GetContractReferenceListTask task = null;
      Future<List<ContractReferenceInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + accountNumber + ", " + contractReference + ", " + projectCode + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            // The task receives the three filters in the same order as the sequential call below.
            task = new GetContractReferenceListTask(commercialRepositoryAravis, accountNumber, contractReference, projectCode);
            future = executorService.submit(task);
         }
         else
         {
            aravisContractReferenceList = commercialRepositoryAravis.getContractReferenceList(accountNumber,
                  contractReference, projectCode);
         }
      }

      List<ContractReferenceInformation> internationalContractReferenceList = commercialRepositoryInternational.getContractReferenceList(accountNumber,
               contractReference, projectCode);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            // The same reason as in the reference search: this method does not declare
            // TooManyResultsException. If the Aravis task ends that way, only International
            // contracts are returned.
            try
			{
	            aravisContractReferenceList = getResultTask(future);
			} catch (TooManyResultsException e)
			{
			}
         }
         
         // Without this check a dropped Aravis result would be passed to addAll. Here it simply
         // leaves the International list unchanged.
         if (aravisContractReferenceList != null)
         {
            internationalContractReferenceList.addAll(aravisContractReferenceList);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + internationalContractReferenceList + ")");
      return internationalContractReferenceList;
   }

   /**
    * A fallback lookup. Aravis supplies the extended account only when International returns null
    * and Aravis is enabled.
    */
   public AccountInformation getExtendedAccountInformation(String accountNumber)
            throws InvalidEntityIDException, RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin (" + accountNumber + ")");
      AccountInformation accountInformation = commercialRepositoryInternational.getExtendedAccountInformation(accountNumber);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (accountInformation == null)
         {
            accountInformation = commercialRepositoryAravis.getExtendedAccountInformation(accountNumber);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + accountInformation + ")");
      return accountInformation;
   }

   /**
    * A fallback lookup on the project code alone. Aravis answers only when International returns
    * null and Aravis is enabled.
    */
   public ProjectCodeInformation getProjectCode(String projectCode)
            throws InvalidEntityIDException, RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin (" + projectCode + ")");
      ProjectCodeInformation projectCodeInformation = commercialRepositoryInternational.getProjectCode(projectCode);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (projectCodeInformation == null)
         {
            projectCodeInformation = commercialRepositoryAravis.getProjectCode(projectCode);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + projectCodeInformation + ")");
      return projectCodeInformation;
   }

   /**
    * The same three filters and merge as getContractReferenceList, with project-code rows from
    * International first and no handleErrorList check.
    */
   public List<ProjectCodeInformation> getProjectCodeList(String accountNumber,
            String contractReference, String projectCode)
            throws InvalidEntityIDException, RepositoryDataSourceException
   {
      List<ProjectCodeInformation> aravisProjectCodeInformationList = null;
      GetProjectCodeListTask task = null;
      Future<List<ProjectCodeInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + accountNumber + ", " + contractReference + ", " + projectCode + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetProjectCodeListTask(
                     commercialRepositoryAravis, accountNumber,
                     contractReference, projectCode);
            future = executorService.submit(task);
         }
         else
         {
            aravisProjectCodeInformationList = commercialRepositoryAravis.getProjectCodeList(accountNumber,
                  contractReference, projectCode);
         }
      }

      List<ProjectCodeInformation> internationalProjectCodeInformationList = commercialRepositoryInternational.getProjectCodeList(accountNumber,
               contractReference, projectCode);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            // Caught for the same reason as in the contract list: this method does not declare
            // TooManyResultsException. If the task ends that way, only International project codes
            // are returned.
            try
			{
	            aravisProjectCodeInformationList = getResultTask(future);
			} catch (TooManyResultsException e)
			{
			}
         }
         
         if (aravisProjectCodeInformationList != null)
         {
            internationalProjectCodeInformationList.addAll(aravisProjectCodeInformationList);
         }
      }

      logMethodDuration(startTime);
      log.debug("End(" + internationalProjectCodeInformationList + ")");
      return internationalProjectCodeInformationList;
   }

   /**
    * Sub-accounts from both sources, International first. This method declares
    * TooManyResultsException, so exceptions from getResultTask are not caught here and reach the
    * caller. The merged size is not passed to handleErrorList.
    */
   public List<SubAccountInformation> getSubAccountListFromAccount(String accountNumber)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      List<SubAccountInformation> aravisSubAccountInformationList = null;
      GetSubAccountListFromAccountTask task = null;
      Future<List<SubAccountInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + accountNumber + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetSubAccountListFromAccountTask(commercialRepositoryAravis, accountNumber);
            future = executorService.submit(task);
         }
         else
         {
            aravisSubAccountInformationList = commercialRepositoryAravis.getSubAccountListFromAccount(accountNumber);
         }
      }

      List<SubAccountInformation> internationalSubAccountInformationList = commercialRepositoryInternational.getSubAccountListFromAccount(accountNumber);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisSubAccountInformationList = getResultTask(future);
         }

         // Skips the merge when Aravis gave no list, for example when handleException returned
         // without throwing.
         if (aravisSubAccountInformationList != null)
         {
            internationalSubAccountInformationList.addAll(aravisSubAccountInformationList);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + internationalSubAccountInformationList + ")");
      return internationalSubAccountInformationList;
   }

   /**
    * range is passed unchanged to both sources, and each applies it on its own. The merged list is
    * not trimmed to the range afterwards, so its length can exceed what either source returned.
    */
   public List<SubscriberInformation> getSubscriberListFromAccountNumber(String accountNumber, Range range)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      List<SubscriberInformation> aravisSubscriberInformationList = null;
      GetSubscriberListFromAccountNumberTask task = null;
      Future<List<SubscriberInformation>> future = null;
      
      long startTime = currentTimeMillis();
      log.debug("Begin (" + accountNumber + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetSubscriberListFromAccountNumberTask(commercialRepositoryAravis, accountNumber, range);
            future = executorService.submit(task);
         }
         else
         {
            aravisSubscriberInformationList = commercialRepositoryAravis.getSubscriberListFromAccountNumber(accountNumber, range);
         }
      }

      // Runs on the calling thread while the Aravis subscriber query, in parallel mode, runs on
      // the pool.
      List<SubscriberInformation> internationalSubscriberInformationList = commercialRepositoryInternational.getSubscriberListFromAccountNumber(accountNumber, range);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisSubscriberInformationList = getResultTask(future);
         }

         if (aravisSubscriberInformationList != null)
         {
            internationalSubscriberInformationList.addAll(aravisSubscriberInformationList);
         }
      }

      logMethodDuration(startTime);
      log.debug("End(" + internationalSubscriberInformationList + ")");
      return internationalSubscriberInformationList;
   }

   /**
    * The same pattern and range go to both sources. International subscribers come first, then
    * Aravis subscribers, with no size check on the merged list.
    */
   public List<SubscriberInformation> getSubscriberListFromProductNumberPattern(
            String productNumberPattern, Range range) throws InvalidEntityIDException,
            TooManyResultsException, RepositoryDataSourceException
   {
      List<SubscriberInformation> aravisSubscriberInformationList = null;
      GetSubscriberListFromProductNumberPatternTask task = null;
      Future<List<SubscriberInformation>> future = null;
     
      long startTime = currentTimeMillis();
      log.debug("Begin (" + productNumberPattern + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetSubscriberListFromProductNumberPatternTask(commercialRepositoryAravis, productNumberPattern, range);
            future = executorService.submit(task);
         }
         else
         {
            aravisSubscriberInformationList = commercialRepositoryAravis.getSubscriberListFromProductNumberPattern(productNumberPattern, range);
         }
      }

      List<SubscriberInformation> internationalSubscriberInformationList = commercialRepositoryInternational.getSubscriberListFromProductNumberPattern(productNumberPattern, range);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisSubscriberInformationList = getResultTask(future);
         }
         
         if (aravisSubscriberInformationList != null)
         {
            internationalSubscriberInformationList.addAll(aravisSubscriberInformationList);
         }
      }

      logMethodDuration(startTime);
      log.debug("End(" + internationalSubscriberInformationList + ")");
      return internationalSubscriberInformationList;
   }

   /**
    * A subscriber search by sub-account with the same range handling and merge order as the
    * account-number variant.
    */
   public List<SubscriberInformation> getSubscriberListFromSubAccountNumber(
            String subAccountNumber, Range range) throws InvalidEntityIDException,
            TooManyResultsException, RepositoryDataSourceException
   {
      List<SubscriberInformation> aravisSubscriberInformationList = null;
      GetSubscriberListFromSubAccountNumberTask task = null;
      Future<List<SubscriberInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + subAccountNumber + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetSubscriberListFromSubAccountNumberTask(commercialRepositoryAravis, subAccountNumber, range);
            future = executorService.submit(task);
         }
         else
         {
            aravisSubscriberInformationList = commercialRepositoryAravis.getSubscriberListFromSubAccountNumber(subAccountNumber, range);
         }
      }

      List<SubscriberInformation> internationalSubscriberInformationList = commercialRepositoryInternational.getSubscriberListFromSubAccountNumber(subAccountNumber, range);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisSubscriberInformationList = getResultTask(future);
         }
         
         if (aravisSubscriberInformationList != null)
         {
            internationalSubscriberInformationList.addAll(aravisSubscriberInformationList);
         }
      }

      logMethodDuration(startTime);
      log.debug("End(" + internationalSubscriberInformationList + ")");
      return internationalSubscriberInformationList;
   }

   /**
    * Existence checks act as an OR over the two sources. true from International ends the check;
    * Aravis is consulted only on false with Aravis enabled. International false and Aravis true
    * give true.
    */
   public boolean isAccountExist(String accountNumber, Date effectiveDate)
            throws InvalidEntityIDException, RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin(" + accountNumber + ", " + effectiveDate + ")");
      boolean ret = commercialRepositoryInternational.isAccountExist(accountNumber, effectiveDate);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (!ret)
         {
            ret = commercialRepositoryAravis.isAccountExist(accountNumber, effectiveDate);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + ret + ")");
      return ret;
   }

   /**
    * The same OR logic for a pattern. Aravis is asked only after International answers false.
    */
   public boolean isAccountPatternExist(String accountNumberPattern)
            throws InvalidEntityIDException, RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin(" + accountNumberPattern + ")");
      boolean ret = commercialRepositoryInternational.isAccountPatternExist(accountNumberPattern);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (!ret)
         {
            ret = commercialRepositoryAravis.isAccountPatternExist(accountNumberPattern);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + ret + ")");
      return ret;
   }

   /**
    * True when either source knows the account, contract reference and project code together.
    * Aravis is asked only after an International false.
    */
   public boolean isProjectCodeAndContractReferenceExist(String accountNumber,
            String contractReference, String projectCode) throws InvalidEntityIDException,
            RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin (" + accountNumber + ", " + contractReference + ", " + projectCode + ")");
      boolean ret = commercialRepositoryInternational.isProjectCodeAndContractReferenceExist(accountNumber, contractReference, projectCode);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (!ret)
         {
            ret = commercialRepositoryAravis.isProjectCodeAndContractReferenceExist(accountNumber, contractReference, projectCode);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + ret + ")");
      return ret;
   }

   /**
    * range goes to both sources. Aravis is asked only after International answers false.
    */
   public boolean isSubscriberExist(String subscriberNumber, Range range)
            throws InvalidEntityIDException, RepositoryDataSourceException
   {
      long startTime = currentTimeMillis();
      log.debug("Begin(" + subscriberNumber + ")");
      
      boolean ret = commercialRepositoryInternational.isSubscriberExist(subscriberNumber, range);
      
      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (!ret)
         {
            ret = commercialRepositoryAravis.isSubscriberExist(subscriberNumber, range);
         }
      }
      
      logMethodDuration(startTime);
      log.debug("End(" + ret + ")");
      return ret;
   }

   /**
    * Customer search by number pattern. searchMode reaches both sources, and the merged list,
    * International first, is checked through handleErrorList with the customer element type.
    */
   public List<CustomerInformation> getCustomerListFromCustomerNumberPattern(
            String customerNumberPattern, CommercialRepositorySearchMode searchMode)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      List<CustomerInformation> aravisCustomerInformationList = null;
      GetCustomerListFromCustomerNumberPatternTask task = null;
      Future<List<CustomerInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + customerNumberPattern + ", " + searchMode + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetCustomerListFromCustomerNumberPatternTask(commercialRepositoryAravis, customerNumberPattern, searchMode);
            future = executorService.submit(task);
         }
         else
         {
            aravisCustomerInformationList = commercialRepositoryAravis.getCustomerListFromCustomerNumberPattern(customerNumberPattern, searchMode);
         }
      }

      List<CustomerInformation> internationalCustomerInformationList = commercialRepositoryInternational.getCustomerListFromCustomerNumberPattern(customerNumberPattern, searchMode);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisCustomerInformationList = getResultTask(future);
         }
        
         // addAll is reached with the Aravis list whenever Aravis is enabled, so the Aravis side
         // is expected to return a list here.
         internationalCustomerInformationList.addAll(aravisCustomerInformationList);
      }

      handleErrorList(internationalCustomerInformationList.size(),
            CustomerInformationImpl.class, RCF_CONFIG);
      
      logMethodDuration(startTime);
      log.debug("End(" + internationalCustomerInformationList + ")");
      return internationalCustomerInformationList;
   }

   /**
    * The same flow as the customer-number search, matching on the customer name pattern. The
    * merged count goes to handleErrorList as CustomerInformationImpl.
    */
   public List<CustomerInformation> getCustomerListFromCustomerNamePattern(
            String customerNamePattern, CommercialRepositorySearchMode searchMode)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      List<CustomerInformation> aravisCustomerInformationList = null;
      GetCustomerListFromCustomerNamePatternTask task = null;
      Future<List<CustomerInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + customerNamePattern + ", " + searchMode + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetCustomerListFromCustomerNamePatternTask(commercialRepositoryAravis, customerNamePattern, searchMode);
            future = executorService.submit(task);
         }
         else
         {
            aravisCustomerInformationList = commercialRepositoryAravis.getCustomerListFromCustomerNamePattern(customerNamePattern, searchMode);
         }
      }

      List<CustomerInformation> internationalCustomerInformationList = commercialRepositoryInternational.getCustomerListFromCustomerNamePattern(customerNamePattern, searchMode);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisCustomerInformationList = getResultTask(future);
         }
         
         // Aravis rows are appended after International rows, and handleErrorList then sees the
         // combined count.
         internationalCustomerInformationList.addAll(aravisCustomerInformationList);
      }
   
      handleErrorList(internationalCustomerInformationList.size(),
            CustomerInformationImpl.class, RCF_CONFIG);

      logMethodDuration(startTime);
      log.debug("End(" + internationalCustomerInformationList + ")");
      return internationalCustomerInformationList;
   }

   /**
    * Account search by number pattern with a search mode. Both sources are queried and merged,
    * International first, and the combined size is checked as AccountInformationImpl.
    */
   public List<AccountInformation> getAccountListFromAccountNumberPattern(
            String accountNumberPattern, CommercialRepositorySearchMode searchMode)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      List<AccountInformation> aravisAccountInformationList = null;
      GetAccountListFromAccountNumberPatternTask task = null;
      Future<List<AccountInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + accountNumberPattern + ", " + searchMode + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetAccountListFromAccountNumberPatternTask(commercialRepositoryAravis, accountNumberPattern, searchMode);
            future = executorService.submit(task);
         }
         else
         {
            aravisAccountInformationList = commercialRepositoryAravis.getAccountListFromAccountNumberPattern(accountNumberPattern, searchMode);
         }
      }

      List<AccountInformation> internationalAccountInformationList = commercialRepositoryInternational.getAccountListFromAccountNumberPattern(accountNumberPattern, searchMode);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisAccountInformationList = getResultTask(future);
         }
        
         internationalAccountInformationList.addAll(aravisAccountInformationList);
      }

      handleErrorList(internationalAccountInformationList.size(),
            AccountInformationImpl.class, RCF_CONFIG);

      logMethodDuration(startTime);
      log.debug("End(" + internationalAccountInformationList + ")");
      return internationalAccountInformationList;
   }

   /**
    * The overload of the company-name search that also takes a search mode. searchMode goes to the
    * sequential call, the parallel task and International alike, and the merge and size check
    * match the one-argument version.
    */
   public List<AccountInformation> getAccountListFromCompanyNamePattern(
            String companyNamePattern, CommercialRepositorySearchMode searchMode)
            throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      List<AccountInformation> aravisAccountInformationList = null;
      GetAccountListFromCompanyNamePatternTask task = null;
      Future<List<AccountInformation>> future = null;
      long startTime = currentTimeMillis();
      log.debug("Begin (" + companyNamePattern + ", " + searchMode + ")");

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            task = new GetAccountListFromCompanyNamePatternTask(commercialRepositoryAravis, companyNamePattern, searchMode);
            future = executorService.submit(task);
         }
         else
         {
            aravisAccountInformationList = commercialRepositoryAravis.getAccountListFromCompanyNamePattern(companyNamePattern, searchMode);
         }
      }

      List<AccountInformation> internationalAccountInformationList = commercialRepositoryInternational.getAccountListFromCompanyNamePattern(companyNamePattern, searchMode);

      if (RCF_CONFIG.isBcdAravisDatabaseUsed())
      {
         if (RCF_CONFIG.isBcdAndRcfCallsParallel())
         {
            aravisAccountInformationList = getResultTask(future);
         }
         
         internationalAccountInformationList.addAll(aravisAccountInformationList);
      }

      handleErrorList(internationalAccountInformationList.size(),
            AccountInformationImpl.class, RCF_CONFIG);

      logMethodDuration(startTime);
      log.debug("End(" + internationalAccountInformationList + ")");
      return internationalAccountInformationList;
   }

   /**
    * Waits without a timeout for the task behind future and returns its value. future.get wraps a
    * task failure in ExecutionException, and an interrupted wait raises InterruptedException. Both
    * are caught as Exception and passed to handleException, whose throws clause allows it to raise
    * one of the declared exceptions. If it returns normally, null is returned, and callers with a
    * null check then treat it as no Aravis rows.
    */
   private <T> T getResultTask(Future<T> future) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException
   {
      T ret = null;
      
      try
      {
         // Must be given a non-null future. Every caller reaches this only when the parallel
         // branch submitted a task.
         ret = future.get();
      }
      catch (Exception e)
      {
         handleException(e);
      }
      
      return ret;
   }
}
