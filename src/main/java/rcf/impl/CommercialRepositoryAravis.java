/*
 * Serves commercial-repository lookups for accounts, customers and billing entities from the
 * CPTGO, EXP and CLI tables through plain JDBC, using Oracle SQL and one PL/SQL function call.
 * Every querying method runs in the same order: a private pre-method rejects bad arguments before
 * any resource is taken, a Hibernate session and its JDBC connection come from the shared static
 * EMF, a scrollable read-only statement is bound and run, rows are mapped to model objects, any
 * SQLException becomes a RepositoryDataSourceException, and finally releases the session and
 * connection. Several interface methods run no query and return an empty list, null or false.
 * isAccountExist reuses getCommercialEntity, and overridePersistenceSettings swaps the factory for
 * every instance at once.
 */
package rcf.impl;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.apache.log4j.Logger;
import org.hibernate.Session;

import rcf.api.CommercialAPIResultContext;
import rcf.api.CommercialRepository;
import rcf.api.InvoicingStatus;
import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.BillingStatus;
import rcf.api.model.Range;
import rcf.api.model.account.AccountInformation;
import rcf.api.model.account.InvoiceDocument;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.model.product.ContractReferenceInformation;
import rcf.api.model.product.ProjectCodeInformation;
import rcf.api.model.subaccount.SubAccountInformation;
import rcf.api.model.subscriber.SubscriberInformation;
import rcf.api.util.CommercialRepositoryAddressQualifier;
import rcf.api.util.CommercialRepositoryConstants;
import rcf.api.util.CommercialRepositorySearchMode;
import rcf.configuration.RCFConfiguration;
import rcf.impl.databasequery.DatabaseQueries;
import rcf.impl.model.BillingEntity;
import rcf.impl.model.BillingEntityPK;
import rcf.impl.model.account.AccountInformationImpl;
import rcf.impl.model.account.AddressImpl;
import rcf.impl.model.account.CommercialContactInformationImpl;
import rcf.impl.model.account.InvoiceDisplayInformationImpl;
import rcf.impl.model.account.TaxationInformationImpl;
import rcf.impl.model.customer.CustomerInformationImpl;
import rcf.impl.util.ApiRcfUtils;
import rcf.impl.util.DatabaseUtils;
import rcf.impl.util.EntityValidator;
import rcf.impl.util.HandleErrors;

/**
 * Holds no instance state: configuration, validator and persistence factory are all static, so
 * instances are interchangeable and share whatever factory overridePersistenceSettings last set.
 */
public class CommercialRepositoryAravis implements CommercialRepository {
	/** Logger. */
	private static final Logger log = Logger.getLogger(CommercialRepositoryAravis.class);
	/**
	 * Read by the pattern pre-checks for minimum pattern sizes, passed to the result-count checks
	 * and security criteria, and handed to each AccountInformationImpl and CommercialEntityHelper
	 * built here.
	 */
	private static final RCFConfiguration RCF_CONFIG = RCFConfiguration.getInstance(true);
	/**
	 * Used for the account-number format check in getCompanyNameFromAccount,
	 * getExtendedAccountInformation and isAccountExist.
	 */
	private static final EntityValidator E_VALIDATOR = new EntityValidator(true);
	/**
	 * Not final so overridePersistenceSettings can replace it; each call opens its session from
	 * whichever factory is current when the call starts.
	 */
	private static EntityManagerFactory EMF;

	static {
		try {
			// Built once when the class loads; a failure is logged and rethrown unchecked, so
			// class initialization fails and no instance can be created.
			EMF = Persistence.createEntityManagerFactory("bcd.aravis.api");
		} catch (final Throwable t) {
			log.error("Unable to load JPA engine: " + t.getMessage(), t);
			throw new RuntimeException(t);
		}
	}

	/**
	 * Get the list of accounts corresponding to a company code using comparisoncriterion default. Not Implemented For Aravis.
	 * @param companyCodePattern
	 * @return List<AccountInformation>
	 * @throws InvalidEntityIDException
	 * @throws RepositoryDataSourceException
	 * @throws TooManyResultsException
	 */
	@Override
	public List<AccountInformation> getAccountListFromCompanyCodePattern(final String companyCodePattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + companyCodePattern + ")");
		List<AccountInformation> accountInformationList = new ArrayList<AccountInformation>();
		// No query is made: the caller always gets an empty list, and the call is logged at error
		// level.
		log.error("This method is not implemented for RCF Aravis (No such information in this database).");
		log.debug("End(" + accountInformationList + ")");
		return accountInformationList;
	}

	@Override
	public AccountInformation getCompanyNameFromAccount(final String accountNumber, final CommercialRepositoryAddressQualifier qualifier)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		log.debug("Begin(" + accountNumber + ")");
		AccountInformation accountInformation;
		// The timer starts before validation, so the logged duration covers the checks as well as
		// the lookup.
		final long startTime = System.currentTimeMillis();
		this.preGetCompanyNameFromAccount(accountNumber, qualifier);
		// The lookup lives in DatabaseQueries, which gets the shared configuration and factory
		// plus two null arguments as they stand; whatever it returns, null included, goes back to
		// the caller unchanged.
		accountInformation = DatabaseQueries.getCompanyNameFromAccount(RCF_CONFIG, EMF, null, null, accountNumber, qualifier);
		ApiRcfUtils.logMethodDuration(startTime);
		// The null check only guards the log line, which reads the company name.
		if (accountInformation != null) {
			log.debug("End(" + accountInformation.getCompanyName() + ")");
		} else {
			log.debug("End(" + accountInformation + ")");
		}
		return accountInformation;
	}

	/**
	 * Checks run in order, so a null or empty number gets the emptiness message rather than the
	 * validity one, and the qualifier is checked only once the number passes both.
	 */
	private void preGetCompanyNameFromAccount(final String accountNumber, final CommercialRepositoryAddressQualifier qualifier)
			throws InvalidEntityIDException {
		if (ApiRcfUtils.isEmptyString(accountNumber)) {
			throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
		}
		if (!E_VALIDATOR.isValidAccount(accountNumber)) {
			throw new InvalidEntityIDException("the parameter 1 is not valid");
		}
		if (qualifier == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	/**
	 * get the list of accounts corresponding to a company name using comparisoncriterion default.
	 * @param companyNamePattern
	 * @return List<AccountInformation>
	 * @throws InvalidEntityIDException
	 * @throws RepositoryDataSourceException
	 * @throws TooManyResultsException
	 */
	@Override
	public List<AccountInformation> getAccountListFromCompanyNamePattern(final String companyNamePattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + companyNamePattern + ")");
		final long startTime = System.currentTimeMillis();
		// Fixes the mode to CONTAINS and delegates, so this overload shares the two-argument
		// version's validation, security criterion and result-count check; the outer timer also
		// spans the inner one.
		List<AccountInformation> result = getAccountListFromCompanyNamePattern(companyNamePattern, CommercialRepositorySearchMode.CONTAINS);
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	/**
	 * Get the list of accounts corresponding to a siret number using comparisoncriterion default. Not Implemented For Aravis.
	 * @param siretNumberPattern
	 * @return List<AccountInformation>
	 * @throws InvalidEntityIDException
	 * @throws RepositoryDataSourceException
	 * @throws TooManyResultsException
	 */
	@Override
	public List<AccountInformation> getAccountListFromSiretNumberPattern(final String siretNumberPattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + siretNumberPattern + ")");
		List<AccountInformation> accountInformationList = new ArrayList<AccountInformation>();
		// Always returns an empty list without touching the database.
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + accountInformationList + ")");
		return accountInformationList;
	}

	@Override
	public CommercialAPIResultContext getCommercialEntity(final String entityLevel, final String entityReference, final Date effectDate)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		Connection connection = null;
		Session session = null;
		// Declared outside the try so the catch can pass the statement text into the exception; it
		// is still null if the failure comes before it is assigned.
		String sql = null;
		List<BillingEntity> entities = new ArrayList<BillingEntity>();
		CommercialAPIResultContext ret = null;
		final long startTime = System.currentTimeMillis();
		try {
			log.debug("Begin(" + entityLevel + ", " + entityReference + ", " + effectDate + ")");
			// Arguments are checked before a session is opened, so a bad argument throws
			// InvalidEntityIDException while session and connection are still null when finally
			// runs.
			this.preGetCommercialEntity(entityLevel, entityReference, effectDate);
			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			// Only entityReference reaches the SQL: the level is the literal 'CPT' and effectDate
			// is applied later by CommercialEntityHelper. The 30 columns are positional and must
			// stay in step with the getters below; literals fill fields with no source column, and
			// the constants '1' and '2' feed the billable flag and billing status. The join on
			// both CODMEMADR and REFADR yields one row per matching address, and categories CUB
			// and WAI are left out.
			sql =
					"SELECT 'CPT', CPTGO.REFCOCPT, '', CPTGO.DATCRE, CPTGO.DATFER, '', CPTGO.REFCOCPT, '', '', '', '', EXP.CODPAY, "
							+ "EXP.CODPTL, CPTGO.IDTENTGEST, CPTGO.IDTCAT, '', EXP.CODPAY, EXP.CODPTL, CPTGO.CODDEVFAC, '', EXP.RAISCL, '', "
							+ "CPTGO.INVLANCOD, '', CPTGO.PERACT, '', '', '1', '2', '' FROM T_RCF_CPTGO CPTGO, T_RCF_EXP EXP WHERE "
							+ "(CPTGO.CODMEMADR = EXP.CODMEMADR) AND (CPTGO.REFADR = EXP.REFADR) AND (CPTGO.REFCOCPT = ?) AND "
							+ "(CPTGO.IDTCAT not in ('CUB','WAI'))";
			// A scroll-insensitive result set is requested so the cursor can be repositioned with
			// beforeFirst, which a forward-only result set does not allow.
			final PreparedStatement preparedStatement =
					connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, entityReference);
			final ResultSet resultSet = preparedStatement.executeQuery();
			resultSet.beforeFirst();
			while (resultSet.next()) {
				// Each row becomes one BillingEntity keyed by level, reference and billing start
				// date; the account reference in column 2 comes again in column 7 as the account
				// number, and the address country and zip code are stored both as entity and as
				// account values.
				final BillingEntityPK billingEntityPK = new BillingEntityPK();
				billingEntityPK.setEntityLevel(resultSet.getString(1));
				billingEntityPK.setEntityReference(resultSet.getString(2));
				billingEntityPK.setBillingStartDate(resultSet.getDate(4));
				final BillingEntity billingEntity = new BillingEntity();
				billingEntity.setPk(billingEntityPK);
				billingEntity.setProductType(resultSet.getString(3));
				billingEntity.setBillingEndDate(resultSet.getDate(5));
				billingEntity.setFurnishingType(resultSet.getString(6));
				billingEntity.setAccountNumber(resultSet.getString(7));
				billingEntity.setSubAccountNumber(resultSet.getString(8));
				billingEntity.setMajorProductNumber(resultSet.getString(9));
				billingEntity.setMinorProductNumber(resultSet.getString(10));
				billingEntity.setSortingCriteria(resultSet.getString(11));
				billingEntity.setCountryCode(resultSet.getString(12));
				billingEntity.setZipCode(resultSet.getString(13));
				billingEntity.setOpeId(resultSet.getString(14));
				billingEntity.setBillingCategory(resultSet.getString(15));
				billingEntity.setContractNumber(resultSet.getString(16));
				billingEntity.setAccountCountryCode(resultSet.getString(17));
				billingEntity.setAccountZipCode(resultSet.getString(18));
				billingEntity.setCurrencyCode(resultSet.getString(19));
				billingEntity.setTariffGroup(resultSet.getString(20));
				billingEntity.setCompanyName(resultSet.getString(21));
				billingEntity.setCommercialCategory(resultSet.getString(22));
				billingEntity.setLanguageCode(resultSet.getString(23));
				billingEntity.setBillingNetworkManagerIdentifier(resultSet.getString(24));
				billingEntity.setInvoicingFrequency(resultSet.getString(25));
				billingEntity.setSubscriberNumber(resultSet.getString(26));
				billingEntity.setSlipNumber(resultSet.getString(27));
				// Column 28 is the literal '1', so every entity built here is billable, and the
				// literal keeps the value non-null for the equals call.
				if (resultSet.getString(28).equals("1")) {
					billingEntity.setBillable(true);
				} else {
					billingEntity.setBillable(false);
				}
				// Column 29 is the literal '2', parsed to an int and mapped through
				// BillingStatus.getFromValue, so every entity here gets the status for value 2. A
				// value that is not a number would throw NumberFormatException, which the
				// SQLException catch does not convert.
				billingEntity.setBillingStatus(BillingStatus.getFromValue(Integer.parseInt(resultSet.getString(29))));
				billingEntity.setProjectCode(resultSet.getString(30));
				entities.add(billingEntity);
			}
			// With no rows, ret stays null and no helper is built; isAccountExist reads null as
			// not existing. Otherwise CommercialEntityHelper builds the result from all rows
			// together with effectDate and the configuration.
			if (!entities.isEmpty()) {
				final CommercialEntityHelper helper = new CommercialEntityHelper(entities, effectDate, RCF_CONFIG);
				ret = helper.getCommercialEntity();
			}
		} catch (final SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			// The SQL text and the arguments go into the exception so the failure carries its
			// context; finally still releases the session and connection before it propagates.
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, entityLevel, entityReference, effectDate);
		} finally {
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}
		// Reached only on success: any exception from validation or the query skips the duration
		// log.
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + ret + ")");
		return ret;
	}

	/**
	 * Checked in argument order, each message naming its position; the level must be non-empty
	 * here although the SQL above selects a fixed level.
	 */
	private void preGetCommercialEntity(final String entityLevel, final String entityReference, final Date effectDate)
			throws InvalidEntityIDException {
		if (ApiRcfUtils.isEmptyString(entityLevel)) {
			throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
		}
		if (ApiRcfUtils.isEmptyString(entityReference)) {
			throw new InvalidEntityIDException("the parameter 2 can not be null or empty");
		}
		if (effectDate == null) {
			throw new InvalidEntityIDException("the parameter 3 can not be null");
		}
	}

	@Override
	public List<String> getCommercialEntityReferenceListFromReferencePattern(final String entityLevel, final String referencePattern,
			final Date effectDate, final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException,
			RepositoryDataSourceException {
		Connection connection = null;
		Session session = null;
		String sql = null;
		final List<String> ret = new ArrayList<String>();
		final long startTime = System.currentTimeMillis();
		try {
			log.debug("Begin(" + entityLevel + ", " + referencePattern + ", " + ", " + effectDate + ", " + searchMode + ")");
			this.preGetCommercialEntityReferenceListFromReferencePattern(entityLevel, referencePattern, effectDate, searchMode);
			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			// The operator text comes from getSearchModePattern and the bound value from
			// getParameterPattern, so both take the same searchMode to stay consistent. A
			// reference qualifies only when its generation code is 'B' and effectDate falls
			// between its creation date and its closing date; NVL replaces a null closing date
			// with the timestamp bound third. For example, an account with no closing date created
			// before effectDate qualifies as long as effectDate is not after that bound, while one
			// created after effectDate does not.
			sql =
					new StringBuilder("SELECT DISTINCT CPTGO.REFCOCPT FROM T_RCF_CPTGO CPTGO WHERE (CPTGO.REFCOCPT ")
							.append(DatabaseUtils.getSearchModePattern(searchMode)).append(") AND ")
							.append("(? BETWEEN CPTGO.DATCRE AND NVL(CPTGO.DATFER, ?) AND CPTGO.INVGENCOD = 'B')").toString();
			final PreparedStatement preparedStatement =
					connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Placeholders are bound in the order they appear in the SQL: pattern, effect date,
			// then the upper bound used when the closing date is null.
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(referencePattern, searchMode));
			preparedStatement.setTimestamp(2, new Timestamp(effectDate.getTime()));
			preparedStatement.setTimestamp(3, ApiRcfUtils.getTimestampMaxYear(effectDate));
			final ResultSet resultSet = preparedStatement.executeQuery();
			resultSet.beforeFirst();
			// DISTINCT in the SQL keeps one entry per reference even when several rows match.
			while (resultSet.next()) {
				ret.add(resultSet.getString(1));
			}
		} catch (final SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, entityLevel, referencePattern, searchMode);
		} finally {
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + ret + ")");
		return ret;
	}

	/**
	 * searchMode and effectDate are checked for null here. The pattern itself is checked by
	 * checkDataMin against the configured entity minimum size, with 2 as the parameter position
	 * used in its message.
	 */
	private void preGetCommercialEntityReferenceListFromReferencePattern(final String level, final String referencePattern,
			final Date effectDate, final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException {
		if (ApiRcfUtils.isEmptyString(level)) {
			throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
		}
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
		if (effectDate == null) {
			throw new InvalidEntityIDException("the parameter 3 can not be null");
		}
		ApiRcfUtils.checkDataMin(referencePattern, RCF_CONFIG.getEntityPatternMinSize(), 2);
	}

	@Override
	public ContractReferenceInformation getContractReference(final String contractReference) throws InvalidEntityIDException,
			RepositoryDataSourceException {
		log.debug("Begin (" + contractReference + ")");
		ContractReferenceInformation contractReferenceInformation = null;
		// Returns null without a query; the argument is only logged.
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + contractReferenceInformation + ")");
		return contractReferenceInformation;
	}

	@Override
	public List<ContractReferenceInformation> getContractReferenceList(final String accountNumber, final String contractReference,
			final String projectCode) throws InvalidEntityIDException, RepositoryDataSourceException {
		log.debug("Begin (" + accountNumber + " " + contractReference + " " + projectCode + ")");
		List<ContractReferenceInformation> contractReferenceInformationList = new ArrayList<ContractReferenceInformation>();
		// Returns an empty list without touching the database.
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + contractReferenceInformationList + ")");
		return contractReferenceInformationList;
	}

	@Override
	public AccountInformation getExtendedAccountInformation(final String accountNumber) throws InvalidEntityIDException,
			RepositoryDataSourceException {
		log.debug("Begin (" + accountNumber + ")");
		Connection connection = null;
		Session session = null;
		CallableStatement cs = null;
		String sql = null;
		AccountInformationImpl accountInfo = null;
		final long startTime = System.currentTimeMillis();
		try {
			// check parameters
			this.preGetExtendedAccountInformation(accountNumber);
			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			// The (+) markers are Oracle outer joins: the account row comes back even with no
			// 'DMI' address or no customer row, and those columns are then null. The 38 columns
			// are read by position through the ind counter below, so a column added here must be
			// added at the same position in the setter sequence.
			sql =
					"SELECT CPT.REFCOCPT, CPT.IDTENTGEST, CPT.PERACT, CPT.INVLANCOD, CPT.DATCRE, CPT.DATDERMOD, CPT.IDTENTGEST, "
							+ "CPT.INVGENCOD, CPT.APLEMI, CPT.IDTCAT, DMI.DIVADR, DMI.CODPAY, DMI.BURDIS, DMI.CODPTL, DMI.VOIEBTEPTL, "
							+ "DMI.CPLVOI, DMI.CPLVOISUI, DMI.REGION, DMI.RAISCL, CPT.CODDEVFAC, CPT.CONTLOC, CPT.IDTVAT2, CPT.IDTENTGEST, "
							+ "CPT.GROUPCRIT, CPT.NATRGT, CPT.DEVINFFAC, CPT.INDDOCDMD, "
							+ "CPT.ACCMES1, CPT.ACCMES2, CPT.ACCMES3, CPT.ACCMES4, CPT.ACCMES5, "
							+ "CPT.IDTTVACEE, CPT.REMITTANCE, CPT.TAXPAY, CPT.EXETAX, "
							+ "CLI.RAISCL, CLI.REFCOCLI FROM T_RCF_CPTGO CPT,  T_RCF_EXP DMI,  T_RCF_CLI CLI WHERE (CPT.REFCOCPT = ?) AND "
							+ "(DMI.CODMEMADR(+) = 'DMI' AND DMI.APLEMI(+) = CPT.APLEMI AND DMI.REFADR(+) = CPT.REFCOCPT) AND "
							+ "(CLI.APLEMI(+) = CPT.APLEMI AND CLI.REFCOCLI(+) = CPT.REFCOCLI)";
			final PreparedStatement preparedStatement =
					connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, accountNumber);
			final ResultSet resultSet = preparedStatement.executeQuery();
			resultSet.beforeFirst();
			// Only the first row is mapped; if there is none, accountInfo stays null, the contact
			// call below is skipped and null is returned.
			if (resultSet.next()) {
				accountInfo = new AccountInformationImpl(RCF_CONFIG);
				// ind is pre-incremented before every read, so the n-th getter reads column n; for
				// example the fifth read gets CPT.DATCRE as the creation date.
				int ind = 0;
				accountInfo.setAccountNumber(resultSet.getString(++ind));
				accountInfo.setBillingNetworkManagerIdentifier(resultSet.getString(++ind));
				accountInfo.setInvoicingFrequency(resultSet.getString(++ind));
				accountInfo.setLanguageCode(resultSet.getString(++ind));
				accountInfo.setCreationDate(resultSet.getDate(++ind));
				accountInfo.setLastUpdateDate(resultSet.getDate(++ind));
				// Columns 2, 7 and 23 all select CPT.IDTENTGEST, so the billing network manager
				// identifier, the OPEID and the RSC code set below receive the same value.
				accountInfo.setOPEID(resultSet.getString(++ind));
				// Only an INVGENCOD of exactly 'B' means not exempted; null or any other code
				// marks the account as billing-exempted.
				accountInfo.setBillingExempted(!"B".equals(resultSet.getString(++ind)));
				accountInfo.setTransmittingApplication(resultSet.getString(++ind));
				accountInfo.setBillingCategory(resultSet.getString(++ind));
				// DMI.DIVADR fills the additional company name, while the company name itself
				// comes from DMI.RAISCL at column 19.
				accountInfo.setAdditionalCompanyName(resultSet.getString(++ind));
				accountInfo.setCountryCode(resultSet.getString(++ind));
				accountInfo.setRecipientCity(resultSet.getString(++ind));
				accountInfo.setZipCode(resultSet.getString(++ind));
				accountInfo.setRecipientAdress(resultSet.getString(++ind));
				accountInfo.setRecipientAdditionalAddress1(resultSet.getString(++ind));
				accountInfo.setRecipientAdditionalAddress2(resultSet.getString(++ind));
				accountInfo.setRecipientStateCode(resultSet.getString(++ind));
				accountInfo.setCompanyName(resultSet.getString(++ind));
				accountInfo.setCurrencyCode(resultSet.getString(++ind));
				accountInfo.setContractLocation(resultSet.getString(++ind));
				accountInfo.setSecondVatRegistrationNumber(resultSet.getString(++ind));
				accountInfo.setRscCode(resultSet.getString(++ind));
				accountInfo.setCustomerGrouping(resultSet.getString(++ind));
				final InvoiceDisplayInformationImpl invoiceDisplayInformationImpl = new InvoiceDisplayInformationImpl();
				invoiceDisplayInformationImpl.setPaymentMethod(resultSet.getString(++ind));
				invoiceDisplayInformationImpl.setDisplayCurrencyCode(resultSet.getString(++ind));
				// Column 27 is a single value that ApiRcfUtils.getInvoiceDocumentList turns into
				// the printed-document list.
				final List<InvoiceDocument> invoiceDocumentList = ApiRcfUtils.getInvoiceDocumentList(resultSet.getString(++ind));
				final List<String> accountMessageList = new ArrayList<String>();
				// The five message columns are added in order, nulls included, so the list always
				// has exactly five entries.
				accountMessageList.add(resultSet.getString(++ind));
				accountMessageList.add(resultSet.getString(++ind));
				accountMessageList.add(resultSet.getString(++ind));
				accountMessageList.add(resultSet.getString(++ind));
				accountMessageList.add(resultSet.getString(++ind));
				invoiceDisplayInformationImpl.setAccountMessages(accountMessageList);
				invoiceDisplayInformationImpl.setPrintedDocuments(invoiceDocumentList);
				accountInfo.setInvoiceDisplayInformation(invoiceDisplayInformationImpl);
				final TaxationInformationImpl taxationInformationImpl = new TaxationInformationImpl();
				taxationInformationImpl.setVATCEECode(resultSet.getString(++ind));
				taxationInformationImpl.setRemittanceCode(resultSet.getString(++ind));
				taxationInformationImpl.setTaxJurisdiction(resultSet.getString(++ind));
				// Tax exemption is true only for the exact string '1'; null or any other value
				// means not exempted.
				taxationInformationImpl.setTaxExempted("1".equals(resultSet.getString(++ind)));
				accountInfo.setTaxationInformation(taxationInformationImpl);
				final CustomerInformationImpl currentCustomerInfo = new CustomerInformationImpl();
				// Customer name and number come from the outer-joined CLI row, so both are null
				// when the account has no customer row.
				currentCustomerInfo.setCustomerName(resultSet.getString(++ind));
				currentCustomerInfo.setCustomerNumber(resultSet.getString(++ind));
				accountInfo.setCustomerInformation(currentCustomerInfo);
			}
			if (accountInfo != null) {
				// Calls F_APICPTEQT_LIRECONTACT (contacts associated with the account)
				sql = "BEGIN ? := PA_APICPTEQT.F_APICPTEQT_LIRECONTACT(?,?,?,?,?,?,?,?,?,?,?,?,?,?); END;";
				// sql is reassigned first so a failure from here on is reported with the procedure
				// call text instead of the SELECT. Placeholder 1 takes the function's return code,
				// 2 the account number, and 3 to 15 are all registered as VARCHAR outputs, though
				// only 3, 4 and 15 are read below.
				cs = connection.prepareCall(sql);
				cs.registerOutParameter(1, Types.VARCHAR);
				cs.setString(2, accountNumber);
				cs.registerOutParameter(3, Types.VARCHAR);
				cs.registerOutParameter(4, Types.VARCHAR);
				cs.registerOutParameter(5, Types.VARCHAR);
				cs.registerOutParameter(6, Types.VARCHAR);
				cs.registerOutParameter(7, Types.VARCHAR);
				cs.registerOutParameter(8, Types.VARCHAR);
				cs.registerOutParameter(9, Types.VARCHAR);
				cs.registerOutParameter(10, Types.VARCHAR);
				cs.registerOutParameter(11, Types.VARCHAR);
				cs.registerOutParameter(12, Types.VARCHAR);
				cs.registerOutParameter(13, Types.VARCHAR);
				cs.registerOutParameter(14, Types.VARCHAR);
				cs.registerOutParameter(15, Types.VARCHAR);
				cs.execute();
				// The return code is read before any output value and decides whether the contact
				// fields are used at all.
				final String errorCode = cs.getString(1);
				log.debug("Stored procedure returned error message " + errorCode);
				// handle errors
				try {
					// Any exception other than TooManyResultsException thrown here leaves the
					// method, with finally still releasing the session and connection.
					HandleErrors.handleErrorCode(errorCode, sql, connection, accountNumber);
				} catch (final TooManyResultsException ttr) {
					// multiple responses are accepted
				}
				// Contact data is attached only when the code differs from the no-data constant;
				// otherwise the account keeps no commercial contact information.
				if (!CommercialRepositoryConstants.NO_DATA_FOUND_STRING.equals(errorCode)) { // 15: no result found
					final CommercialContactInformationImpl commercialContactInformationImpl = new CommercialContactInformationImpl();
					// Output 4 is the phone number and 15 the email; the contact name from output
					// 3 is stored on a new address object rather than on the contact itself.
					commercialContactInformationImpl.setPhoneNumber(cs.getString(4));
					commercialContactInformationImpl.setEmail(cs.getString(15));
					final AddressImpl commercialContactAddress = new AddressImpl();
					commercialContactAddress.setName(cs.getString(3));
					commercialContactInformationImpl.setCommercialContactAddress(commercialContactAddress);
					accountInfo.setCommercialContactInformation(commercialContactInformationImpl);
				} else {
					log.debug("No result was found for stored procedure " + sql + ", code: " + errorCode);
				}
			}
		} catch (final SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, accountNumber);
		} finally {
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + accountInfo + ")");
		return accountInfo;
	}

	/**
	 * The same two account checks, in the same order, as preGetCompanyNameFromAccount, without the
	 * qualifier check.
	 */
	private void preGetExtendedAccountInformation(final String accountNumber) throws InvalidEntityIDException {
		if (ApiRcfUtils.isEmptyString(accountNumber)) {
			throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
		}
		if (!E_VALIDATOR.isValidAccount(accountNumber)) {
			throw new InvalidEntityIDException("the parameter 1 is not valid");
		}
	}

	@Override
	public ProjectCodeInformation getProjectCode(final String projectCode) throws InvalidEntityIDException, RepositoryDataSourceException {
		log.debug("Begin (" + projectCode + ")");
		ProjectCodeInformation projectCodeInformation = null;
		// Returns null without a query; the argument is only logged.
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + projectCodeInformation + ")");
		return projectCodeInformation;
	}

	@Override
	public List<ProjectCodeInformation> getProjectCodeList(final String accountNumber, final String contractReference,
			final String projectCode) throws InvalidEntityIDException, RepositoryDataSourceException {
		log.debug("Begin (" + accountNumber + " " + contractReference + " " + projectCode + ")");
		List<ProjectCodeInformation> projectCodeInformationList = new ArrayList<ProjectCodeInformation>();
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + projectCodeInformationList + ")");
		return projectCodeInformationList;
	}

	@Override
	public List<SubAccountInformation> getSubAccountListFromAccount(final String accountNumber) throws InvalidEntityIDException,
			TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + accountNumber + ")");
		List<SubAccountInformation> subAccountInformationList = new ArrayList<SubAccountInformation>();
		// Returns an empty list without touching the database.
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + subAccountInformationList + ")");
		return subAccountInformationList;
	}

	@Override
	public List<SubscriberInformation> getSubscriberListFromAccountNumber(final String accountNumber, final Range range)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + accountNumber + " " + range + ")");
		List<SubscriberInformation> subscriberInformationList = new ArrayList<SubscriberInformation>();
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + subscriberInformationList + ")");
		return subscriberInformationList;
	}

	@Override
	public List<SubscriberInformation> getSubscriberListFromProductNumberPattern(final String productNumberPattern, final Range range)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + productNumberPattern + " " + range + ")");
		List<SubscriberInformation> subscriberInformationList = new ArrayList<SubscriberInformation>();
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + subscriberInformationList + ")");
		return subscriberInformationList;
	}

	@Override
	public List<SubscriberInformation> getSubscriberListFromSubAccountNumber(final String subAccountNumber, final Range range)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + subAccountNumber + " " + range + ")");
		List<SubscriberInformation> subscriberInformationList = new ArrayList<SubscriberInformation>();
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + subscriberInformationList + ")");
		return subscriberInformationList;
	}

	@Override
	public boolean isAccountExist(final String accountNumber, final Date effectiveDate) throws InvalidEntityIDException,
			RepositoryDataSourceException {
		log.debug("Begin(" + accountNumber + ", " + effectiveDate + ")");
		boolean exist = false;
		// Only the format check runs here; the date check, and the emptiness check for a number
		// that passes this validator, come from preGetCommercialEntity in the delegated call.
		if (!E_VALIDATOR.isValidAccount(accountNumber)) {
			throw new InvalidEntityIDException("the parameter 1 is not valid");
		}
		// The level is fixed to 'CPT'. A null context, meaning no row matched, gives false;
		// otherwise the account exists only when the invoicing status equals BILLABLE_ENTITY, and
		// every other status also gives false.
		CommercialAPIResultContext ctx = this.getCommercialEntity("CPT", accountNumber, effectiveDate);
		if (ctx != null) {
			exist = InvoicingStatus.BILLABLE_ENTITY.equals(ctx.getInvoicingStatus());
		}
		log.debug("End(" + exist + ")");
		return exist;
	}

	@Override
	public boolean isAccountPatternExist(final String accountNumberPattern) throws InvalidEntityIDException,
			RepositoryDataSourceException {
		Connection connection = null;
		Session session = null;
		String sql = null;
		boolean result = false;
		final long startTime = System.currentTimeMillis();
		try {
			log.debug("Begin (" + accountNumberPattern + ")");
			this.preIsAccountPatternExist(accountNumberPattern);
			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			// The mode is always CONTAINS and the first placeholder is the address qualifier, so
			// binding runs qualifier then pattern, the reverse of the account-list queries. Unlike
			// those, no case-insensitive setting, security criterion or result-count check is
			// applied here.
			sql =
					new StringBuilder("SELECT CPTGO.REFCOCPT, EXP.RAISCL FROM T_RCF_CPTGO CPTGO, T_RCF_EXP EXP WHERE (EXP.CODMEMADR= ?) AND (EXP.REFADR = CPTGO.REFCOCPT) AND (CPTGO.REFCOCPT ")
							.append(DatabaseUtils.getSearchModePattern(CommercialRepositorySearchMode.CONTAINS)).append(")").toString();
			final PreparedStatement preparedStatement =
					connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, CommercialRepositoryAddressQualifier.DMI.toString());
			preparedStatement.setString(2, DatabaseUtils.getParameterPattern(accountNumberPattern, CommercialRepositorySearchMode.CONTAINS));
			final ResultSet resultSet = preparedStatement.executeQuery();
			// Only the row count matters and no row is mapped, so one match and many matches give
			// the same true.
			result = (DatabaseUtils.getRowCountOfResultSet(resultSet) > 0);
		} catch (final SQLException se) {
			log.error("Unable to execute stored procedure: " + se.getMessage(), se);
			throw DatabaseUtils.createRepositoryDataSourceException(se, connection, sql, accountNumberPattern);
		} finally {
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	private void preIsAccountPatternExist(final String accountNumberPattern) throws InvalidEntityIDException {
		// Only the pattern length is checked, against the account-number minimum, with the message
		// naming parameter 1; there is no search mode to check.
		ApiRcfUtils.checkDataMin(accountNumberPattern, RCF_CONFIG.getAccountNumberPatternMinSize(), 1);
	}

	@Override
	public boolean isProjectCodeAndContractReferenceExist(final String accountNumber, final String contractReference,
			final String projectCode) throws InvalidEntityIDException, RepositoryDataSourceException {
		log.debug("Begin (" + accountNumber + " " + contractReference + " " + projectCode + ")");
		boolean result = false;
		// Returns false without touching the database; the arguments are only logged.
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + result + ")");
		return result;
	}

	@Override
	public boolean isSubscriberExist(final String subscriberNumber, final Range range) throws InvalidEntityIDException,
			RepositoryDataSourceException {
		log.debug("Begin (" + subscriberNumber + " " + range + ")");
		boolean result = false;
		log.error("This method is not implemented for RCF Aravis");
		log.debug("End(" + result + ")");
		return result;
	}

	@Override
	public List<CustomerInformation> getCustomerListFromCustomerNumberPattern(final String customerNumberPattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		log.debug("Begin (" + customerNumberPattern + ", " + searchMode + ")");
		Connection connection = null;
		Session session = null;
		String sql = null;
		List<CustomerInformation> result = new ArrayList<CustomerInformation>();
		final long startTime = System.currentTimeMillis();
		try {
			this.preGetCustomerListFromCustomerNumberPattern(customerNumberPattern, searchMode);
			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			// Runs on the connection before the statement is prepared and executed, so whatever
			// comparison behaviour it sets applies to this query.
			DatabaseUtils.setCaseInsensitiveSQLRequest(connection);
			sql =
					new StringBuilder("SELECT DISTINCT CLI.REFCOCLI, CLI.RAISCL FROM T_RCF_CLI CLI WHERE (CLI.REFCOCLI ")
							.append(DatabaseUtils.getSearchModePattern(searchMode)).append(")").toString();
			// The security criterion is merged into the text before prepareStatement, so the
			// statement that runs includes it; only placeholder 1 is bound afterwards.
			sql = DatabaseUtils.getSecurityCriterion(sql, CustomerInformationImpl.class, RCF_CONFIG);
			final PreparedStatement preparedStatement =
					connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(customerNumberPattern, searchMode));
			final ResultSet resultSet = preparedStatement.executeQuery();
			// The row count goes to handleErrorList before any object is built, so a count it
			// rejects ends the call with its exception and no partial list.
			HandleErrors.handleErrorList(DatabaseUtils.getRowCountOfResultSet(resultSet), CustomerInformationImpl.class, RCF_CONFIG);
			// Rewinds so the loop starts at the first row whatever position the count left the
			// cursor in.
			resultSet.beforeFirst();
			while (resultSet.next()) {
				// Column 1 is the customer number and column 2 the name; DISTINCT yields one entry
				// per number-and-name pair.
				final CustomerInformationImpl currentCustomerInfo = new CustomerInformationImpl();
				currentCustomerInfo.setCustomerNumber(resultSet.getString(1));
				currentCustomerInfo.setCustomerName(resultSet.getString(2));
				result.add(currentCustomerInfo);
			}
		} catch (final SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, customerNumberPattern, searchMode);
		} finally {
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	private void preGetCustomerListFromCustomerNumberPattern(final String customerNumberPattern, final CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException {
		// The length check runs before the null check on searchMode, so a short pattern is
		// reported even when the mode is also missing.
		ApiRcfUtils.checkDataMin(customerNumberPattern, RCF_CONFIG.getCustomerNumberPatternMinSize(), 1);
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	@Override
	public List<CustomerInformation> getCustomerListFromCustomerNamePattern(final String customerNamePattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		Connection connection = null;
		Session session = null;
		String sql = null;
		List<CustomerInformation> result = new ArrayList<CustomerInformation>();
		final long startTime = System.currentTimeMillis();
		try {
			this.preGetCustomerListFromCustomerNamePattern(customerNamePattern, searchMode);
			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			DatabaseUtils.setCaseInsensitiveSQLRequest(connection);
			// Same flow as the customer-number search, but the pattern is matched against the name
			// column CLI.RAISCL, with its own minimum size in the pre-check.
			sql =
					new StringBuilder("SELECT DISTINCT CLI.REFCOCLI, CLI.RAISCL FROM T_RCF_CLI CLI WHERE (CLI.RAISCL ")
							.append(DatabaseUtils.getSearchModePattern(searchMode)).append(")").toString();
			sql = DatabaseUtils.getSecurityCriterion(sql, CustomerInformationImpl.class, RCF_CONFIG);
			final PreparedStatement preparedStatement =
					connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(customerNamePattern, searchMode));
			final ResultSet resultSet = preparedStatement.executeQuery();
			HandleErrors.handleErrorList(DatabaseUtils.getRowCountOfResultSet(resultSet), CustomerInformationImpl.class, RCF_CONFIG);
			resultSet.beforeFirst();
			while (resultSet.next()) {
				final CustomerInformationImpl currentCustomerInfo = new CustomerInformationImpl();
				currentCustomerInfo.setCustomerNumber(resultSet.getString(1));
				currentCustomerInfo.setCustomerName(resultSet.getString(2));
				result.add(currentCustomerInfo);
			}
		} catch (final SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, customerNamePattern, searchMode);
		} finally {
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	private void preGetCustomerListFromCustomerNamePattern(final String customerNamePattern, final CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException {
		ApiRcfUtils.checkDataMin(customerNamePattern, RCF_CONFIG.getCustomerNamePatternMinSize(), 1);
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	@Override
	public List<AccountInformation> getAccountListFromAccountNumberPattern(final String accountNumberPattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		Connection connection = null;
		Session session = null;
		String sql = null;
		List<AccountInformation> result = new ArrayList<AccountInformation>();
		final long startTime = System.currentTimeMillis();
		try {
			log.debug("Begin (" + accountNumberPattern + ", " + searchMode + ")");
			this.preGetAccountListFromAccountNumberPattern(accountNumberPattern, searchMode);
			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			DatabaseUtils.setCaseInsensitiveSQLRequest(connection);
			// Only address rows whose qualifier equals the value bound second are joined, and
			// categories CUB and WAI are left out. This query has no DISTINCT, so each matching
			// address row yields its own entry.
			sql =
					new StringBuilder(
							"SELECT CPTGO.REFCOCPT, EXP.RAISCL, CPTGO.IDTENTGEST, CPTGO.CODDEVFAC, CPTGO.REFCOCLI, CPTGO.INVGENCOD FROM T_RCF_EXP EXP, "
									+ "T_RCF_CPTGO CPTGO WHERE (CPTGO.REFCOCPT ")
							.append(DatabaseUtils.getSearchModePattern(searchMode))
							.append(") AND ")
							.append("(EXP.REFADR = CPTGO.REFCOCPT) AND (CPTGO.IDTCAT not in ('CUB','WAI')) AND (EXP.CODMEMADR = ?)").toString();
			sql = DatabaseUtils.getSecurityCriterion(sql, AccountInformationImpl.class, RCF_CONFIG);
			final PreparedStatement preparedStatement =
					connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Bind order follows the SQL: the pattern first, then the 'DMI' qualifier string.
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(accountNumberPattern, searchMode));
			preparedStatement.setString(2, CommercialRepositoryAddressQualifier.DMI.toString());
			final ResultSet resultSet = preparedStatement.executeQuery();
			HandleErrors.handleErrorList(DatabaseUtils.getRowCountOfResultSet(resultSet), AccountInformationImpl.class, RCF_CONFIG);
			// The helper rewinds the cursor itself, so the counting above does not change which
			// rows are mapped.
			result = this.getAccountInformationListFromResultSet(resultSet);
		} catch (final SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, accountNumberPattern, searchMode);
		} finally {
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	private void preGetAccountListFromAccountNumberPattern(final String accountNumberPattern, final CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException {
		// Pattern length is checked against the account-number minimum before the null check on
		// searchMode.
		ApiRcfUtils.checkDataMin(accountNumberPattern, RCF_CONFIG.getAccountNumberPatternMinSize(), 1);
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	@Override
	public List<AccountInformation> getAccountListFromCompanyNamePattern(final String companyNamePattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException,
			RepositoryDataSourceException {
		Connection connection = null;
		Session session = null;
		String sql = null;
		List<AccountInformation> result = new ArrayList<AccountInformation>();
		final long startTime = System.currentTimeMillis();
		try {
			log.debug("Begin (" + companyNamePattern + ", " + searchMode + ")");
			this.preGetAccountListFromCompanyNamePattern(companyNamePattern, searchMode);
			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			DatabaseUtils.setCaseInsensitiveSQLRequest(connection);
			// Same as the account-number search, but the pattern is matched against the address
			// name EXP.RAISCL and DISTINCT drops duplicate rows.
			sql =
					new StringBuilder(
							"SELECT DISTINCT CPTGO.REFCOCPT, EXP.RAISCL, CPTGO.IDTENTGEST, CPTGO.CODDEVFAC, CPTGO.REFCOCLI, CPTGO.INVGENCOD "
									+ "FROM T_RCF_CPTGO CPTGO, T_RCF_EXP EXP WHERE (EXP.RAISCL ")
							.append(DatabaseUtils.getSearchModePattern(searchMode))
							.append(") AND ")
							.append("(CPTGO.REFCOCPT = EXP.REFADR) AND (CPTGO.IDTCAT not in ('CUB','WAI')) AND (EXP.CODMEMADR = ?)").toString();
			sql = DatabaseUtils.getSecurityCriterion(sql, AccountInformationImpl.class, RCF_CONFIG);
			final PreparedStatement preparedStatement =
					connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(companyNamePattern, searchMode));
			preparedStatement.setString(2, CommercialRepositoryAddressQualifier.DMI.toString());
			final ResultSet resultSet = preparedStatement.executeQuery();
			HandleErrors.handleErrorList(DatabaseUtils.getRowCountOfResultSet(resultSet), AccountInformationImpl.class, RCF_CONFIG);
			result = this.getAccountInformationListFromResultSet(resultSet);
		} catch (final SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, companyNamePattern, searchMode);
		} finally {
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	private void preGetAccountListFromCompanyNamePattern(final String companyNamePattern, final CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException {
		// Uses the company-name minimum size; the order of checks matches the other pattern
		// pre-methods.
		ApiRcfUtils.checkDataMin(companyNamePattern, RCF_CONFIG.getCompanyNamePatternMinSize(), 1);
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	/**
	 * Expects the six columns in the order both account-list queries select them: account number,
	 * company name, RSC code, currency, customer number and generation code. It needs a scrollable
	 * result set because it rewinds to before the first row itself.
	 */
	private List<AccountInformation> getAccountInformationListFromResultSet(final ResultSet resultSet) throws SQLException {
		final List<AccountInformation> accountInformationList = new ArrayList<AccountInformation>();
		resultSet.beforeFirst();
		while (resultSet.next()) {
			final AccountInformationImpl currentAccountInfo = new AccountInformationImpl(RCF_CONFIG);
			currentAccountInfo.setAccountNumber(resultSet.getString(1));
			currentAccountInfo.setCompanyName(resultSet.getString(2));
			currentAccountInfo.setRscCode(resultSet.getString(3));
			currentAccountInfo.setCurrencyCode(resultSet.getString(4));
			// The customer carries only its number, since these queries select no customer name.
			final CustomerInformationImpl currentCustomer = new CustomerInformationImpl();
			currentCustomer.setCustomerNumber(resultSet.getString(5));
			// Only "B" means not billing-exempted; any other value, or none, means exempted.
			if ("B".equals(resultSet.getString(6))) {
				currentAccountInfo.setBillingExempted(false);
			} else {
				currentAccountInfo.setBillingExempted(true);
			}
			currentAccountInfo.setCustomerInformation(currentCustomer);
			accountInformationList.add(currentAccountInfo);
		}
		return accountInformationList;
	}

	/**
	 * Replaces the static factory for every instance, not just this one; calls already holding a
	 * session keep it, and later calls open sessions from emf. The static initializer has already
	 * built the default factory by the time this can be called.
	 */
	public void overridePersistenceSettings(final EntityManagerFactory emf) {
		EMF = emf;
	}

}
