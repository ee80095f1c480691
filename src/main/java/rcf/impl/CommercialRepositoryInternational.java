/*
 * Answers commercial repository lookups for accounts, customers and billing entities against an
 * Oracle schema, using PL/SQL blocks and outer-join syntax. All instances share static state: the
 * configuration, an account validator and one JPA factory built when the class loads. Each query
 * method first runs its pre* check, which throws InvalidEntityIDException before any database
 * work. It then either opens a Hibernate session, takes its JDBC connection, runs SQL and maps the
 * columns into model objects, or delegates to DatabaseQueries or CommercialEntityHelper. Session
 * and statement are released in finally, and a SQLException becomes RepositoryDataSourceException.
 * Several interface methods return an empty list, false or null and only log an error.
 */
package rcf.impl;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
 * Holds no per-instance state, so every instance reads and writes the same static configuration,
 * validator and EMF.
 */
public class CommercialRepositoryInternational implements CommercialRepository {

	private static final Logger log = Logger.getLogger(CommercialRepositoryInternational.class);

	private static final RCFConfiguration RCF_CONFIG = RCFConfiguration.getInstance(true);
	/**
	 * Supplies the account-number format check used by getCompanyNameFromAccount,
	 * getExtendedAccountInformation and isAccountExist.
	 */
	private static final EntityValidator E_VALIDATOR = new EntityValidator(true);
	/**
	 * Left non-final so that overridePersistenceSettings can replace it, and any replacement
	 * applies to every instance.
	 */
	private static EntityManagerFactory EMF;

	static {
		// A failure here is rethrown from the static initializer, so Java reports
		// ExceptionInInitializerError and the class cannot be used afterwards in that class
		// loader.
		try {
			EMF = Persistence.createEntityManagerFactory("rcf.international.api");
		} catch (Throwable t) {
			log.error("Unable to load JPA engine: " + t.getMessage(), t);
			throw new RuntimeException(t);
		}
	}

	/**
	 * Makes one stored-function call that returns a count and a delimited string of account and
	 * company-code pairs. It then runs one extra company-name query per account on the same
	 * session and connection, so the cost grows with the number of matches.
	 */
	@Override
	public List<AccountInformation> getAccountListFromCompanyCodePattern(String companyCodePattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {

		Connection con = null;
		Session session = null;
		CallableStatement cs = null;
		List<AccountInformation> result = new ArrayList<AccountInformation>();
		AccountInformationImpl currentAccount;
		// Placeholder 1 receives the function's error string, 2 is the input pattern, 3 the out
		// row count and 4 the out delimited list.
		String sql = "BEGIN ? := PA_APICPTEQT.F_APICPTEQT_LIRENUMCPTFRMIETA(?,?,?); END;";
		long startTime = System.currentTimeMillis();

		try {
			log.debug("Begin (" + companyCodePattern + ")");

			// Validation runs before the session is opened, so input that is too short never
			// reaches the database.
			preGetAccountListFromCompanyCodePattern(companyCodePattern);

			session = ApiRcfUtils.getSession(EMF);
			con = DatabaseUtils.getConnection(session);

			cs = con.prepareCall(sql);

			// All out parameters must be registered before execute, or the driver cannot bind the
			// function's results.
			cs.registerOutParameter(1, Types.VARCHAR);

			cs.setString(2, companyCodePattern);
			cs.registerOutParameter(3, Types.INTEGER);
			cs.registerOutParameter(4, Types.VARCHAR);
			cs.execute();

			// Exploit the result
			String errorMessage = cs.getString(1);
			log.debug("Exploit the result [errorMessage=" + errorMessage + "]");

			// This call will throw an exception based on the error code
			HandleErrors.handleErrorCode(errorMessage, sql, con, companyCodePattern);

			// The count and list are read only after handleErrorCode has let the call through.
			int nbLignes = cs.getInt(3);
			String liste = cs.getString(4);
			// A null or empty list, or a count of zero or less, leaves the result empty, although
			// the error-list check below still runs.
			if (liste != null && liste.length() > 0 && nbLignes > 0) {
				// Both '#' and ';' act as separators, so a value such as "A1#C1;A2#C2" splits into
				// four tokens and the loop builds two accounts, A1 with code C1 and A2 with code
				// C2.
				String[] elements = liste.split("[#;]");
				// Steps by two because even tokens are account numbers and the following odd token
				// is that account's company code, so the list must hold complete pairs.
				for (int i = 0; i < elements.length; i += 2) {
					currentAccount = new AccountInformationImpl(RCF_CONFIG);
					currentAccount.setAccountNumber(elements[i]);

					// Set the related companyName and additionalCompanyName for the account
					AccountInformation accountInformation = DatabaseQueries.getCompanyNameFromAccount(RCF_CONFIG, EMF,
							session, con, elements[i], CommercialRepositoryAddressQualifier.DMI);
					// When no name is found the account is still added, with its company names
					// left unset.
					if (accountInformation != null) {
						currentAccount.setCompanyName(accountInformation.getCompanyName());
						currentAccount.setAdditionalCompanyName(accountInformation.getAdditionalCompanyName());
					}

					currentAccount.setCompanyCode(elements[i + 1]);
					result.add(currentAccount);
				}
			}

			// Receives the final size, zero included, after the whole list has been built.
			HandleErrors.handleErrorList(result.size(), AccountInformationImpl.class, RCF_CONFIG);

		} catch (SQLException se) {
			log.error("Unable to execute stored procedure : " + se.getMessage(), se);
			// The connection, statement text and pattern are passed along so the wrapped exception
			// carries the failing call's context.
			throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, companyCodePattern);
		} finally {
			// Releases the session and callable statement on every path, including validation
			// failures, when both may still be null.
			ApiRcfUtils.releaseJdbcResources(session, cs);
		}

		// Reached only on success, because every exception above leaves the method first.
		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");

		return result;
	}

	//TODO: create tests
	private void preGetAccountListFromCompanyCodePattern(String companyCodePattern) throws InvalidEntityIDException {
		// The last argument matches the parameter's position, as the literal positions in the
		// other pre* messages do.
		ApiRcfUtils.checkDataMin(companyCodePattern, RCF_CONFIG.getCompanyCodePatternMinSize(), 1);
	}

	/**
	 * Validates the account and qualifier, then delegates with a null session and connection,
	 * unlike the company-code search, which passes its open ones.
	 */
	@Override
	public AccountInformation getCompanyNameFromAccount(String accountNumber,
			CommercialRepositoryAddressQualifier qualifier) throws InvalidEntityIDException, RepositoryDataSourceException {

		log.debug("Begin(" + accountNumber + ")");

		long startTime = System.currentTimeMillis();
		AccountInformation accountInformation;

		//TODO: create test
		preGetCompanyNameFromAccount(accountNumber, qualifier);

		// Call the generic implementation method
		accountInformation = DatabaseQueries.getCompanyNameFromAccount(RCF_CONFIG, EMF, null, null, accountNumber, qualifier);

		ApiRcfUtils.logMethodDuration(startTime);
		if (accountInformation != null) {
			log.debug("End(" + accountInformation.getCompanyName() + ")");
		} else {
			log.debug("End(" + accountInformation + ")");
		}

		return accountInformation;
	}
	//TODO: create tests

	private void preGetCompanyNameFromAccount(String accountNumber, CommercialRepositoryAddressQualifier qualifier)
		throws InvalidEntityIDException {
		// The empty check comes first, so the format validator never receives a null or empty
		// number.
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
	 * Delegates with CONTAINS as the default search mode, so the duration is logged once by the
	 * overload and again here.
	 */
	@Override
	public List<AccountInformation> getAccountListFromCompanyNamePattern(String companyNamePattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		// Set the log
		log.debug("Begin (" + companyNamePattern + ")");
		List<AccountInformation> result = new ArrayList<AccountInformation>();
		long startTime = System.currentTimeMillis();

		// Call the generic implementation method, the default search mode is CONTAINS
		result = getAccountListFromCompanyNamePattern(companyNamePattern, CommercialRepositorySearchMode.CONTAINS);

		ApiRcfUtils.logMethodDuration(startTime);

		// Set the log out
		log.debug("End(" + result + ")");
		return result;
	}

	/**
	 * Does no validation or database work, and returns a new empty list whatever pattern is given.
	 */
	@Override
	public List<AccountInformation> getAccountListFromSiretNumberPattern(String siretNumberPattern)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<AccountInformation> accountInformationList;
		// Set the log
		log.debug("Begin (" + siretNumberPattern + ")");

		// This method is not implemented for RCF INTERNATIONAL
		accountInformationList = new ArrayList<AccountInformation>();
		log.error("This method is not implemented for RCF International");


		// Set the log out
		log.debug("End(" + accountInformationList + ")");
		return accountInformationList;
	}

	/**
	 * Fetches every billing entity for the level and reference through a named query, then lets
	 * CommercialEntityHelper pick the result that applies at effectDate.
	 */
	@Override
	public CommercialAPIResultContext getCommercialEntity(String entityLevel, String entityReference, Date effectDate)
			throws InvalidEntityIDException, RepositoryDataSourceException {

		log.debug("Begin(" + entityLevel + ", " + entityReference + ", " + effectDate + ")");

		long startTime = System.currentTimeMillis();
		CommercialAPIResultContext ret = null;

		// TODO: create tests
		preGetCommercialEntity(entityLevel, entityReference, effectDate);

		List<BillingEntity> entities = DatabaseQueries.getEntitiesViaNamedQuery(EMF, entityLevel, entityReference);
		// When no entity matches, the method returns null rather than an empty context.
		if (!entities.isEmpty()) {
			CommercialEntityHelper helper = new CommercialEntityHelper(entities, effectDate, RCF_CONFIG);
			ret = helper.getCommercialEntity();
		}

		ApiRcfUtils.logMethodDuration(startTime);

		// Set the log out
		log.debug("End(" + ret + ")");

		return ret;
	}

	// TODO: create tests
	private void preGetCommercialEntity(String entityLevel, String entityReference, Date effectDate)
			throws InvalidEntityIDException {

		// entityReference is checked last, through checkDataMin with position 2, after the level
		// and date checks.
		if (ApiRcfUtils.isEmptyString(entityLevel)) {
			throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
		}

		if (effectDate == null) {
			throw new InvalidEntityIDException("the parameter 3 can not be null");
		}

		ApiRcfUtils.checkDataMin(entityReference, RCF_CONFIG.getEntityPatternMinSize(), 2);
	}

	/**
	 * Turns the search mode into a SQL LIKE pattern and returns only the matching references, not
	 * full entities.
	 */
	@Override
	public List<String> getCommercialEntityReferenceListFromReferencePattern(String entityLevel, String referencePattern,
			Date effectDate, CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, RepositoryDataSourceException {
		List<String> ret;

		log.debug("Begin(" + entityLevel + ", " + referencePattern + ", " + ", "
				+ effectDate + ", " + searchMode + ")");

		long startTime = System.currentTimeMillis();
		// TODO: create tests
		preGetCommercialEntityReferenceListFromReferencePattern(entityLevel, referencePattern, effectDate, searchMode);

		String pattern;
		// With reference "AB", EQUALS keeps "AB", STARTS_WITH gives "AB%" and CONTAINS gives
		// "%AB%". searchMode was already null-checked, since switching on a null enum throws
		// NullPointerException.
		switch(searchMode) {
		case EQUALS: pattern = referencePattern; break;
		case STARTS_WITH: pattern = new StringBuilder(referencePattern).append("%").toString(); break;
		case CONTAINS: pattern = new StringBuilder("%").append(referencePattern).append("%").toString(); break;
		// Reached only if the enum gains a constant that this switch does not list.
		default: throw new IllegalStateException("Unknown search mode: " + searchMode);
		}

		ret = DatabaseQueries.getEntitiesViaPatternNamedQuery(EMF, entityLevel, pattern,
				effectDate);

		ApiRcfUtils.logMethodDuration(startTime);

		// Set the log out
		log.debug("End(" + ret + ")");

		return ret;
	}

	//TODO: create tests
	private void preGetCommercialEntityReferenceListFromReferencePattern(String level, String referencePattern,
			Date effectDate, CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException {

		if (ApiRcfUtils.isEmptyString(level)) {
			throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
		}
		// searchMode is reported as parameter 2 even though it is the fourth argument.
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
		if (effectDate == null) {
			throw new InvalidEntityIDException("the parameter 3 can not be null");
		}

		ApiRcfUtils.checkDataMin(referencePattern, RCF_CONFIG.getEntityPatternMinSize(), 2);
	}

	/**
	 * Returns null for any reference without querying, so callers must handle a null result.
	 */
	@Override
	public ContractReferenceInformation getContractReference(String contractReference)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		ContractReferenceInformation contractReferenceInformation;

		log.debug("Begin (" + contractReference + ")");

		// This method is not implemented for RCF INTERNATIONAL
		contractReferenceInformation = null;
		log.error("This method is not implemented for RCF International");

		log.debug("End(" + contractReferenceInformation+ ")");

		return contractReferenceInformation;
	}

	/**
	 * Returns a new empty list for any arguments, with no validation.
	 */
	@Override
	public List<ContractReferenceInformation> getContractReferenceList(String accountNumber, String contractReference, String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		List<ContractReferenceInformation> contractReferenceInformationList;

		log.debug("Begin (" + contractReference + ")");

		// This method is not implemented for RCF INTERNATIONAL
		contractReferenceInformationList = new ArrayList<ContractReferenceInformation>();
		log.error("This method is not implemented for RCF International");

		// Set the log out
		log.debug("End(" + contractReferenceInformationList + ")");

		return contractReferenceInformationList;
	}

	/**
	 * Loads one account row joined with its DMI address and customer, then, only if a row was
	 * found, calls a stored function for the commercial contact. Returns null when the account row
	 * is absent.
	 */
	@Override
	public AccountInformation getExtendedAccountInformation(String accountNumber)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		log.debug("Begin (" + accountNumber + ")");

		Connection connection = null;
		Session session = null;
		CallableStatement cs = null;
		// Starts as null and is reassigned before each statement, so the catch block reports
		// whichever statement was running when the SQLException occurred.
		String sql = null;

		AccountInformationImpl accountInfo = null;

		long startTime = System.currentTimeMillis();

		try {
			//TODO: create tests and find a good name for this method
			preGetExtendedAccountInformation(accountNumber);

			session = ApiRcfUtils.getSession(EMF);
			connection = DatabaseUtils.getConnection(session);
			// The Oracle (+) markers make T_RCF_EXP (DMI rows only) and T_RCF_CLI optional, so an
			// account with no address or customer still yields one row, with nulls in those
			// columns.
			sql = "SELECT CPT.REFCOCPT, CPT.SVCGES, CPT.PERACT, CPT.CODLAN, CPT.DATCRE, CPT.DATDERMOD, CPT.SVCGES, CPT.FACNTIRTN, " +
					"SUBSTR(CPT.ACTBILMTH, 3, 1), CPT.APLEMI, CPT.IDTCAT, CPT.LBSVCGES," +
					"CPT.MNGCOD, CPT.RIB, DMI.DIVADR, DMI.CODPAY, DMI.BURDIS, DMI.CODPTL, DMI.VOIEBTEPTL, DMI.CPLVOI, " +
					"DMI.CPLVOISUI, DMI.STATEID, DMI.RAISCL, CPT.BILL_IN_ADVANCE, CPT.CODDEVFAC, CPT.IDSCODE, CPT.CONTLOC, " +
					"CPT.IDSCODE, CPT.GEOCODE, CPT.VATREGNBR2, CPT.CODPAYRSC, CPT.SVCGES, CPT.NATRGT, CPT.CODALTCUR, CPT.BILLPAGES, " +
					"CPT.ACCMES1, CPT.ACCMES2, CPT.ACCMES3, CPT.ACCMES4, CPT.ACCMES5, CPT.IDTTVACEE, CPT.CODREMIT, CPT.PAYSPETAX, CPT.EXETAX, " +
					"CLI.RAISCL, CLI.REFCOCLI " +
					"FROM T_RCF_CPTTPC CPT,  " +
					"T_RCF_EXP DMI,  " +
					"T_RCF_CLI CLI " +
					"WHERE (CPT.REFCOCPT = ?) AND (DMI.CODMEMADR(+) = 'DMI' AND DMI.APLEMI(+) = CPT.APLEMI AND " +
					"DMI.REFCOCPT(+) = CPT.REFCOCPT)" +
					"AND (CLI.APLEMI(+) = CPT.APLEMI AND " +
					"CLI.REFCOCLI(+) = CPT.REFCOCLI)";
			// The scroll-insensitive type is what allows the beforeFirst call below; a
			// forward-only result set would reject it.
			PreparedStatement preparedStatement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, accountNumber);
			ResultSet resultSet = preparedStatement.executeQuery();
			resultSet.beforeFirst();
			// Only the first row is read; any further rows are ignored.
			if (resultSet.next()) {
				accountInfo = new AccountInformationImpl(RCF_CONFIG);
				// Columns are read by position, so ind must advance exactly once per select-list
				// entry. Adding or removing a column means changing the SQL and the reads
				// together, or every later field shifts. CPT.SVCGES is selected at positions 2, 7
				// and 32, and CPT.IDSCODE at 26 and 28.
				int ind = 0;
				ind = ind + 1;
				accountInfo.setAccountNumber(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setBillingNetworkManagerIdentifier(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setInvoicingFrequency(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setLanguageCode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setCreationDate(resultSet.getDate(ind));
				ind = ind + 1;
				accountInfo.setLastUpdateDate(resultSet.getDate(ind));
				ind = ind + 1;
				accountInfo.setOPEID(resultSet.getString(ind));
				ind = ind + 1;
				// Column 8 marks the account as billable only when it equals "B"; any other value,
				// null included, sets billing exempted to true.
				accountInfo.setBillingExempted(!"B".equals(resultSet.getString(ind)));
				ind = ind + 1;
				// Column 9 is the third character of CPT.ACTBILMTH, cut out by SUBSTR in the
				// query.
				accountInfo.setBillMonthPeriodicity(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setTransmittingApplication(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setBillingCategory(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setBillingNetworkManagerLabel(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setManagementCode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setRibNumber(resultSet.getString(ind));
				ind = ind + 1;
				// Columns 15 to 23 come from the outer-joined DMI row and are all null when the
				// account has no DMI address.
				accountInfo.setAdditionalCompanyName(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setCountryCode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setRecipientCity(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setZipCode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setRecipientAdress(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setRecipientAdditionalAddress1(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setRecipientAdditionalAddress2(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setRecipientStateCode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setCompanyName(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setBillMonthAdvance(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setCurrencyCode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setActivityCode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setContractLocation(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setCustomerSegment(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setAccountLevelGeocode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setSecondVatRegistrationNumber(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setRscCountryCode(resultSet.getString(ind));
				ind = ind + 1;
				accountInfo.setRscCode(resultSet.getString(ind));
				// Columns 33 to 40 fill the invoice display part: payment method, display
				// currency, printed documents and five account messages.
				InvoiceDisplayInformationImpl invoiceDisplayInformationImpl = new InvoiceDisplayInformationImpl();
				ind = ind + 1;
				invoiceDisplayInformationImpl.setPaymentMethod(resultSet.getString(ind));
				ind = ind + 1;
				invoiceDisplayInformationImpl.setDisplayCurrencyCode(resultSet.getString(ind));
				ind = ind + 1;
				// Column 35 is parsed into documents by ApiRcfUtils.getInvoiceDocumentList rather
				// than stored as text.
				List<InvoiceDocument> invoiceDocumentList = ApiRcfUtils.getInvoiceDocumentList(resultSet.getString(ind));
				invoiceDisplayInformationImpl.setPrintedDocuments(invoiceDocumentList);
				// All five messages are added in column order, nulls included, so the list always
				// has five entries.
				ArrayList<String> accountMessageList = new ArrayList<String>();
				ind = ind + 1;
				accountMessageList.add(resultSet.getString(ind));
				ind = ind + 1;
				accountMessageList.add(resultSet.getString(ind));
				ind = ind + 1;
				accountMessageList.add(resultSet.getString(ind));
				ind = ind + 1;
				accountMessageList.add(resultSet.getString(ind));
				ind = ind + 1;
				accountMessageList.add(resultSet.getString(ind));
				invoiceDisplayInformationImpl.setAccountMessages(accountMessageList);
				accountInfo.setInvoiceDisplayInformation(invoiceDisplayInformationImpl);
				// Columns 41 to 44 feed taxation. Tax exemption is true only for the exact string
				// "1", so null or any other value means not exempt.
				TaxationInformationImpl taxationInformationImpl = new TaxationInformationImpl();
				ind = ind + 1;
				taxationInformationImpl.setVATCEECode(resultSet.getString(ind));
				ind = ind + 1;
				taxationInformationImpl.setRemittanceCode(resultSet.getString(ind));
				ind = ind + 1;
				taxationInformationImpl.setTaxJurisdiction(resultSet.getString(ind));
				ind = ind + 1;
				taxationInformationImpl.setTaxExempted("1".equals(resultSet.getString(ind)));
				accountInfo.setTaxationInformation(taxationInformationImpl);
				// Columns 45 and 46 come from the outer-joined customer row, so both are null when
				// no customer matches; the last read is at ind 46.
				CustomerInformationImpl currentCustomerInfo = new CustomerInformationImpl();
				ind = ind + 1;
				currentCustomerInfo.setCustomerName(resultSet.getString(ind));
				ind = ind + 1;
				currentCustomerInfo.setCustomerNumber(resultSet.getString(ind));
				accountInfo.setCustomerInformation(currentCustomerInfo);
			}

			// if accountInfo is not null this mean it was found one result and get the commercialContactInfo. If not it will skip this step
			if (accountInfo != null) {
				//Find the Commercial Contact Information
				  sql = "BEGIN ? := PA_APICPTEQT.F_APICPTEQT_LIRECONTACT(?,?,?,?,?,?,?,?,?,?,?,?,?,?); END;";
				  // Fifteen placeholders: 1 is the returned error string, 2 the input account
				  // number and 3 to 15 are out values, of which only 3, 4, 6 and 15 are read
				  // below.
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

				  String errorCode = cs.getString(1);
				  log.debug("Stored procedure returned error message " + errorCode);

				  // handleErrorCode may still throw its other exceptions, which leave the method.
				  // Only TooManyResultsException is absorbed, so the contact is filled from
				  // whatever the call returned.
				  try {
					  HandleErrors.handleErrorCode(errorCode, sql, connection, accountNumber);
				  } catch (TooManyResultsException e) {
					  // Too many results are tolerated here; the returned values are used as they are
				  }

				  // An error string equal to NO_DATA_FOUND_STRING leaves the contact information
				  // unset while the account is still returned.
				  if (!CommercialRepositoryConstants.NO_DATA_FOUND_STRING.equals(errorCode)) {
					  CommercialContactInformationImpl commercialContactInformationImpl = new CommercialContactInformationImpl();
					  // Out 4 gives the phone, 6 the invoice contact number, 15 the email and 3
					  // the name set on the contact address.
					  commercialContactInformationImpl.setPhoneNumber(cs.getString(4));
					  commercialContactInformationImpl.setInvoiceContactNumber(cs.getString(6));
					  commercialContactInformationImpl.setEmail(cs.getString(15));
					  AddressImpl commercialContactAddress = new AddressImpl();
					  commercialContactAddress.setName(cs.getString(3));
					  commercialContactInformationImpl.setCommercialContactAddress(commercialContactAddress);
					  accountInfo.setCommercialContactInformation(commercialContactInformationImpl);
				  } else {
					  log.debug("No result was found for stored procedure " + sql + ", code: " +  errorCode);
				  }

			  }

		} catch (SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, accountNumber);
		} finally {
			// Releases the session and connection on every path, including when validation failed
			// and both are still null.
			ApiRcfUtils.releaseJdbcResources(session, connection);
		}

		ApiRcfUtils.logMethodDuration(startTime);

		log.debug("End(" + accountInfo + ")");

		return accountInfo;
	}

	/**
	 * Same two checks as preGetCompanyNameFromAccount, without the qualifier check.
	 */
	private void preGetExtendedAccountInformation(String accountNumber) throws InvalidEntityIDException {
		if (ApiRcfUtils.isEmptyString(accountNumber)) {
			throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
		}
		if (!E_VALIDATOR.isValidAccount(accountNumber)) {
			throw new InvalidEntityIDException("the parameter 1 is not valid");
		}
	}

	/**
	 * Returns null for any project code without querying.
	 */
	@Override
	public ProjectCodeInformation getProjectCode(String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException {

		ProjectCodeInformation projectCodeInformation;

		log.debug("Begin (" + projectCode + ")");

		// This method is not implemented for RCF INTERNATIONAL
		projectCodeInformation = null;
		log.error("This method is not implemented for RCF International");

		// Set the log out
		log.debug("End(" + projectCodeInformation + ")");
		return projectCodeInformation;
	}

	/**
	 * Returns a new empty list for any arguments, with no validation.
	 */
	@Override
	public List<ProjectCodeInformation> getProjectCodeList(String accountNumber,
			String contractReference, String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		List<ProjectCodeInformation> projectCodeInformationList;

		// Set the log
		log.debug("Begin (" + accountNumber + " " + contractReference + " " + projectCode + ")");

		// This method is not implemented for RCF INTERNATIONAL
		projectCodeInformationList = new ArrayList<ProjectCodeInformation>();
		log.error("This method is not implemented for RCF International");

		// Set the log out
		log.debug("End(" + projectCodeInformationList + ")");
		return projectCodeInformationList;
	}

	/**
	 * Returns a new empty list for any account number.
	 */
	@Override
	public List<SubAccountInformation> getSubAccountListFromAccount(String accountNumber)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<SubAccountInformation> subAccountInformationList;

		// Set the log
		log.debug("Begin (" + accountNumber + ")");

		// This method is not implemented for RCF INTERNATIONAL
		subAccountInformationList = new ArrayList<SubAccountInformation>();
		log.error("This method is not implemented for RCF International");

		// Set the log out
		log.debug("End(" + subAccountInformationList + ")");
		return subAccountInformationList;
	}

	/**
	 * Returns a new empty list whatever account and range are given.
	 */
	@Override
	public List<SubscriberInformation> getSubscriberListFromAccountNumber(
			String accountNumber, Range range)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<SubscriberInformation> subscriberInformationList;

		// Set the log
		log.debug("Begin (" + accountNumber + " " + range + ")");

		// This method is not implemented for RCF INTERNATIONAL
		subscriberInformationList = new ArrayList<SubscriberInformation>();
		log.error("This method is not implemented for RCF International");

		// Set the log out
		log.debug("End(" + subscriberInformationList + ")");
		return subscriberInformationList;
	}

	/**
	 * Returns a new empty list whatever pattern and range are given.
	 */
	@Override
	public List<SubscriberInformation> getSubscriberListFromProductNumberPattern(
			String productNumberPattern, Range range)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<SubscriberInformation> subscriberInformationList;

		// Set the log
		log.debug("Begin (" + productNumberPattern + ")");

		// This method is not implemented for RCF INTERNATIONAL
		subscriberInformationList = new ArrayList<SubscriberInformation>();
		log.error("This method is not implemented for RCF International");

		// Set the log out
		log.debug("End(" + subscriberInformationList + ")");
		return subscriberInformationList;
	}

	/**
	 * Returns a new empty list whatever sub-account and range are given.
	 */
	@Override
	public List<SubscriberInformation> getSubscriberListFromSubAccountNumber(
			String subAccountNumber, Range range)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<SubscriberInformation> subscriberInformationList;

		// Set the log
		log.debug("Begin (" + subAccountNumber + " " + range + ")");

		// This method is not implemented for RCF INTERNATIONAL
		subscriberInformationList = new ArrayList<SubscriberInformation>();
		log.error("This method is not implemented for RCF International");

		// Set the log out
		log.debug("End(" + subscriberInformationList + ")");
		return subscriberInformationList;
	}

	// TODO: create tests
	@Override
	public boolean isAccountExist(String accountNumber, Date effectiveDate)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		// Decides existence through getCommercialEntity at the "CPT" level, so an account exists
		// only when an entity is found and its invoicing status is BILLABLE_ENTITY at that date.
		log.debug("Begin(" + accountNumber + ", " + effectiveDate + ")");

		boolean exist = false;
		// Only the account format is checked here; a null effectiveDate is rejected by
		// getCommercialEntity's own validation.
		if (!E_VALIDATOR.isValidAccount(accountNumber)) {
			throw new InvalidEntityIDException("the parameter 1 is not valid");
		}

		CommercialAPIResultContext ctx = getCommercialEntity("CPT", accountNumber, effectiveDate);
		// A null context, meaning no entity matched, leaves exist false instead of raising an
		// error.
		if (ctx != null) {
			exist = InvoicingStatus.BILLABLE_ENTITY.equals(ctx.getInvoicingStatus());
		}

		// Set the log out
		log.debug("End(" + exist + ")");

		return exist;
	}

	/**
	 * Reports whether at least one account number contains the pattern and also has a DMI address
	 * row, since this query joins T_RCF_EXP without (+).
	 */
	@Override
	public boolean isAccountPatternExist(String accountNumberPattern)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		Connection con = null;
		Session session = null;
		String sql = null;
		boolean result = false;
		long startTime = System.currentTimeMillis();

		try {
			log.debug("Begin (" + accountNumberPattern + ")");

			preIsAccountPatternExist(accountNumberPattern);

			session = ApiRcfUtils.getSession(EMF);
			con = DatabaseUtils.getConnection(session);

			// Execute a query to fetch accounts
			sql = new StringBuilder("SELECT T_RCF_CPTTPC.REFCOCPT, T_RCF_EXP.RAISCL").append(" FROM T_RCF_CPTTPC , T_RCF_EXP")
					.append(" WHERE (T_RCF_EXP.CODMEMADR= ?)").append(" AND (T_RCF_EXP.REFCOCPT = T_RCF_CPTTPC.REFCOCPT)")
					.append(" AND (T_RCF_CPTTPC.REFCOCPT ").append(DatabaseUtils.getSearchModePattern(CommercialRepositorySearchMode.CONTAINS)).append(")")
					.toString();

			// Placeholder 1 is the DMI qualifier and placeholder 2 the pattern, shaped for the
			// CONTAINS clause that DatabaseUtils appended to the SQL.
			PreparedStatement preparedStatement = con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, CommercialRepositoryAddressQualifier.DMI.toString());
			preparedStatement.setString(2, DatabaseUtils.getParameterPattern(accountNumberPattern, CommercialRepositorySearchMode.CONTAINS));
			ResultSet resultSet = preparedStatement.executeQuery();

			// Any count above zero makes the result true; the scrollable result set lets the row
			// count be taken by moving the cursor.
			int sizeOfResult = DatabaseUtils.getRowCountOfResultSet(resultSet);
			if(sizeOfResult > 0){
				result = true;
			}

		} catch (SQLException se) {
			log.error("Unable to execute stored procedure: " + se.getMessage(), se);
			throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, accountNumberPattern);
		} finally {
			// Releases the session and connection on every path, including when validation fails
			// before either is opened.
			ApiRcfUtils.releaseJdbcResources(session, con);
		}

		ApiRcfUtils.logMethodDuration(startTime);

		// Set the log out
		log.debug("End(" + result + ")");

		return result;
	}

	//TODO: create tests
	private void preIsAccountPatternExist(String accountNumberPattern) throws InvalidEntityIDException {
		// Requires at least the configured minimum size for account number patterns, with the
		// argument reported as parameter 1.
		ApiRcfUtils.checkDataMin(accountNumberPattern, RCF_CONFIG.getAccountNumberPatternMinSize(), 1);
	}

	/**
	 * Returns false for any arguments without querying, so callers cannot tell a missing code from
	 * one that is never checked.
	 */
	@Override
	public boolean isProjectCodeAndContractReferenceExist(String accountNumber, String contractReference, String projectCode)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		boolean result;
		log.debug("Begin (" + accountNumber + " " + contractReference + " " + projectCode + ")");

		// This method is not implemented for RCF INTERNATIONAL
		result = false;
		log.error("This method is not implemented for RCF International");

		log.debug("End(" + result + ")");

		return result;
	}

	/**
	 * Returns false for any subscriber and range without querying.
	 */
	@Override
	public boolean isSubscriberExist(String subscriberNumber, Range range)
			throws InvalidEntityIDException, RepositoryDataSourceException {
		boolean result;

		// Set the log
		log.debug("Begin (" + subscriberNumber + " " + range + ")");

		// This method is not implemented for RCF INTERNATIONAL
		result = false;
		log.error("This method is not implemented for RCF International");

		// Set the log out
		log.debug("End(" + result + ")");

		return result;
	}

	/**
	 * No checks here; the pattern and search mode go unchanged to DatabaseQueries with a null
	 * session and connection.
	 */
	@Override
	public List<CustomerInformation> getCustomerListFromCustomerNumberPattern(String customerNumberPattern, CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<CustomerInformation> result;

		log.debug("Begin (" + customerNumberPattern + ", " + searchMode + ")");

		long startTime = System.currentTimeMillis();

		// Call the generic implementation method
		result = DatabaseQueries.getCustomerListFromCustomerNumberPattern(RCF_CONFIG, EMF, null, null,
				customerNumberPattern, searchMode);

		ApiRcfUtils.logMethodDuration(startTime);

		// Set the log out
		log.debug("End(" + result + ")");
		return result;
	}

	/**
	 * Same delegation as the customer-number search, but it searches by customer name.
	 */
	@Override
	public List<CustomerInformation> getCustomerListFromCustomerNamePattern(String customerNamePattern, CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<CustomerInformation> result;

		// Set the log
		log.debug("Begin (" + customerNamePattern + ")");

		long startTime = System.currentTimeMillis();

		// Call the generic implementation method
		result = DatabaseQueries.getCustomerListFromCustomerNamePattern(RCF_CONFIG, EMF, null, null,
				customerNamePattern, searchMode);

		ApiRcfUtils.logMethodDuration(startTime);
		// Set the log out
		log.debug("End(" + result + ")");

		return result;
	}

	/**
	 * Passes the pattern and search mode unchanged to DatabaseQueries, which does the search with
	 * a null session and connection.
	 */
	@Override
	public List<AccountInformation> getAccountListFromAccountNumberPattern(String accountNumberPattern, CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<AccountInformation> result;

		log.debug("Begin (" + accountNumberPattern + ", " + searchMode + ")");

		long startTime = System.currentTimeMillis();

		// Call the generic implementation method
		result = DatabaseQueries.getAccountListFromAccountNumberPattern(RCF_CONFIG, EMF, null, null,
				accountNumberPattern, searchMode);

		ApiRcfUtils.logMethodDuration(startTime);

		// Set the log out
		log.debug("End(" + result + ")");
		return result;
	}

	/**
	 * Holds the real name-pattern search; the single-argument overload calls it with CONTAINS.
	 */
	@Override
	public List<AccountInformation> getAccountListFromCompanyNamePattern(String companyNamePattern, CommercialRepositorySearchMode searchMode)
			throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		List<AccountInformation> result;

		log.debug("Begin (" + companyNamePattern + ", " + searchMode + ")");

		long startTime = System.currentTimeMillis();

		// Call the generic implementation method
		result = DatabaseQueries.getAccountListFromCompanyNamePattern(RCF_CONFIG, EMF, null, null,
				companyNamePattern, searchMode);

		ApiRcfUtils.logMethodDuration(startTime);
		// Set the log out
		log.debug("End(" + result + ")");

		return result;
	}

	/**
	 * Replaces the shared static factory, so every instance, and every call made afterwards, uses
	 * the factory passed in.
	 */
	public void overridePersistenceSettings(EntityManagerFactory emf) {
		EMF = emf;
	}

}
