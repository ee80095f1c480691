package rcf.impl.databasequery;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceException;

import org.apache.log4j.Logger;
import org.hibernate.Session;

import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.model.account.AccountInformation;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.util.CommercialRepositoryAddressQualifier;
import rcf.api.util.CommercialRepositoryConstants;
import rcf.api.util.CommercialRepositorySearchMode;
import rcf.configuration.RCFConfiguration;
import rcf.impl.model.BillingEntity;
import rcf.impl.model.BillingEntityPK;
import rcf.impl.model.account.AccountInformationImpl;
import rcf.impl.model.customer.CustomerInformationImpl;
import rcf.impl.util.ApiRcfUtils;
import rcf.impl.util.DatabaseUtils;
import rcf.impl.util.HandleErrors;

/**
 * This class contains various database queries used by the RCF API.<br>
 * They are not DAO methods, but utility methods.
 */
public class DatabaseQueries {
	public static final String GET_COMMERCIAL_ENTITY_VIA_SUBSCRIBER_NUMBER_NAMED_QUERY = "BillingEntity.getCommercialEntityViaSubscriberNumber";
	public static final String GET_COMMERCIAL_ENTITY_NAMED_QUERY = "BillingEntity.getCommercialEntity";
	public static final String GET_COMMERCIAL_ENTITY_REFERENCE_LIST_NAMED_QUERY = "BillingEntity.getCommercialEntityReferenceList";
	public static final String GET_COMMERCIAL_ENTITY_REFERENCE_LIST_VIA_SUBSCRIBER_PATTERN_NAMED_QUERY = "BillingEntity.getCommercialEntityReferenceListViaSubscriberNumber";
	private static final Logger log = Logger.getLogger(DatabaseQueries.class);

	/**
	 * This method retrieves several BillingEntity via the NamedQuery, by type.<br>
	 * If the entity type is ABN, the matching is done up to the subscriber number.
	 * @param emFactory the EntityManagerFactory to use
	 * @param entityLevel one of the entity type supported by RCF API
	 * @param entityReference the entity reference to look for
	 * @return a list of billingEntity, each representing a reference
	 * @throws RepositoryDataSourceException if the query fails
	 */
	@SuppressWarnings("unchecked")
	public static List<BillingEntity> getEntitiesViaNamedQuery(final EntityManagerFactory emFactory, final String entityLevel,
			final String entityReference) throws RepositoryDataSourceException {
		// The search is case-insensitive only after setCaseInsensitiveSQLRequest; the named
		// queries here do not call it.
		log.debug("Begin(" + emFactory + ", " + entityLevel + ", " + entityReference + ")");
		final long startTime = System.currentTimeMillis();

		String rcfEntityLevel = ApiRcfUtils.entityLevelConverter(entityLevel);

		EntityManager em = emFactory.createEntityManager();
		String queryName = null;
		List<BillingEntity> ret = null;
		try {

			// NamedQuery special treatment for subscriber number
			if (rcfEntityLevel.equalsIgnoreCase("ABN")) {
				queryName = GET_COMMERCIAL_ENTITY_VIA_SUBSCRIBER_NUMBER_NAMED_QUERY;
				ret = em.createNamedQuery(queryName).setParameter("subscriberNumber", entityReference).getResultList();
				for (BillingEntity entity : ret) {
					BillingEntityPK currentBEPK = new BillingEntityPK();
					currentBEPK.setEntityLevel("ABN");
					currentBEPK.setEntityReference(entity.getSubscriberNumber());
					currentBEPK.setBillingStartDate(entity.getId().getBillingStartDate());
					// The entity manager is closed in finally right after this, so the key change
					// works on detached objects and is never written back.
					entity.setPk(currentBEPK);
				}// for
			} else {
				queryName = GET_COMMERCIAL_ENTITY_NAMED_QUERY;
				ret = em.createNamedQuery(queryName).setParameter("entityLevel", rcfEntityLevel).setParameter("entityReference", entityReference)
						.getResultList();
			}

		} catch (PersistenceException pe) {
			log.error("Unable to perform query: " + pe.getMessage(), pe);
			throw DatabaseUtils.createRepositoryDataSourceException(pe, null, queryName, rcfEntityLevel, entityReference);
		} finally {
			em.close();
		}

		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + ret + ")");
		return ret;
	}// getEntitiesViaNamedQuery

	/**
	 * This method retrieves several BillingEntity via a reference LIKE pattern, by type.<br>
	 * It will use the JPA NamedQuery {@link DatabaseQueries#GET_COMMERCIAL_ENTITY_REFERENCE_LIST_NAMED_QUERY}.
	 * @param emFactory the EntityManagerFactory to use
	 * @param entityLevel one of the commercial entity type supported by RCF API
	 * @param pattern the reference pattern to look for
	 * @param effectDate the effect date passed to the query
	 * @return a list of entity reference
	 * @throws RepositoryDataSourceException if the query fails
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getEntitiesViaPatternNamedQuery(final EntityManagerFactory emFactory, final String entityLevel,
			final String pattern, final Date effectDate) throws RepositoryDataSourceException {

		log.debug("Begin(" + emFactory + ", " + entityLevel + ", " + pattern + ", " + effectDate + ")");
		final long startTime = System.currentTimeMillis();

		String rcfEntityLevel = ApiRcfUtils.entityLevelConverter(entityLevel);

		EntityManager em = emFactory.createEntityManager();
		String queryName = null;
		List<String> ret = null;
		try {

			// NamedQuery special treatment for subscriber number
			if (rcfEntityLevel.equalsIgnoreCase("ABN")) {
				queryName = GET_COMMERCIAL_ENTITY_REFERENCE_LIST_VIA_SUBSCRIBER_PATTERN_NAMED_QUERY;
				ret = em.createNamedQuery(queryName).setParameter("subscriberPattern", pattern).setParameter("effectDate", effectDate).getResultList();
			} else {

				queryName = GET_COMMERCIAL_ENTITY_REFERENCE_LIST_NAMED_QUERY;
				ret = em.createNamedQuery(queryName).setParameter("entityLevel", rcfEntityLevel).setParameter("referencePattern", pattern)
						.setParameter("effectDate", effectDate).getResultList();
			}

		} catch (PersistenceException pe) {
			log.error("Unable to perform query: " + pe.getMessage(), pe);
			throw DatabaseUtils.createRepositoryDataSourceException(pe, null, queryName, rcfEntityLevel, pattern, effectDate);
		} finally {
			em.close();
		}

		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + ret + ")");
		return ret;
	}

	/**
	 * @param accountNumberPattern pattern for account number
	 * @param searchMode
	 * @return a list of filtered account
	 */
	public static List<AccountInformation> getAccountListFromAccountNumberPattern(final RCFConfiguration rcfConfiguration,
			final EntityManagerFactory emf, final Session session, final Connection connection, final String accountNumberPattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + accountNumberPattern + ", " + searchMode + ")");
		Connection connectionToUse = connection;
		Session sessionToUse = session;
		String sql = null;
		PreparedStatement preparedStatement = null;
		List<AccountInformation> result = new ArrayList<AccountInformation>();
		final long startTime = System.currentTimeMillis();

		try {
			// parameters check
			preGetAccountListFromAccountNumberPattern(rcfConfiguration, accountNumberPattern, searchMode);

			// With no caller session, a new session and its JDBC connection are opened and later
			// released in finally; a passed connection is assumed to belong to the passed session.
			if (sessionToUse == null) {
				sessionToUse = ApiRcfUtils.getSession(emf);
				connectionToUse = DatabaseUtils.getConnection(sessionToUse);
			}
			// prepare the JDBC connection
			DatabaseUtils.setCaseInsensitiveSQLRequest(connectionToUse);

			// prepare appropriate sql request for International or National
			String sqlForAccountNumber = null;
			String sqlForBillingExemption = null;
			String sqlForCustomerNumber = null;
			String sqlForRscCode = null;
			if (rcfConfiguration.isRcfInternational()) {
				// no '0' padding of the account number
				sqlForAccountNumber = "ltrim(rtrim(CPT.REFCOCPT),'0'), ";
				sqlForRscCode = "CPT.SVCGES, ";
				sqlForCustomerNumber = "REFCOCLI, ";
				sqlForBillingExemption = "CPT.FACNTIRTN ";
			} else {
				// account number padded with '0' to 7 digits
				sqlForAccountNumber = "lpad(ltrim(rtrim(CPT.REFCOCPT),'0'),7,'0'), ";
				sqlForRscCode = "'', ";
				// The customer number is the part of IDTRCO before the first '_', for example
				// 'C42_X' gives 'C42'; when IDTRCO has no '_', INSTR returns 0 and the length is
				// -1, so the value is null.
				sqlForCustomerNumber = "SUBSTR(CPT.IDTRCO, 1, INSTR(CPT.IDTRCO, '_') - 1), ";
				// no pattern applying for billing exemption if national RCF
				sqlForBillingExemption = "'0' ";
			}

			// prepare the sql request, the first '?' being the account number pattern
			sql = new StringBuilder("SELECT ").append(sqlForAccountNumber).append("EXP.RAISCL, ").append(sqlForRscCode).append("CPT.CODDEVFAC, ")
					.append(sqlForCustomerNumber).append(sqlForBillingExemption).append("FROM T_RCF_EXP EXP, T_RCF_CPTTPC CPT ")
					.append("WHERE (CPT.REFCOCPT ").append(DatabaseUtils.getSearchModePattern(searchMode)).append(") AND ")
					.append("(EXP.REFCOCPT = CPT.REFCOCPT) AND (EXP.CODMEMADR = ?)").toString();

			// add miscellaneous security criterion
			sql = DatabaseUtils.getSecurityCriterion(sql, AccountInformationImpl.class, rcfConfiguration);

			// execute search
			preparedStatement = connectionToUse.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Binding order follows the SQL text: parameter 1 is the pattern placed by
			// getSearchModePattern in the WHERE clause, parameter 2 is the address qualifier; any
			// parameters added by getSecurityCriterion must come after these two.
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(accountNumberPattern, searchMode));
			preparedStatement.setString(2, CommercialRepositoryAddressQualifier.DMI.toString());
			ResultSet resultSet = preparedStatement.executeQuery();

			// handle error and format result
			HandleErrors.handleErrorList(DatabaseUtils.getRowCountOfResultSet(resultSet), AccountInformationImpl.class, rcfConfiguration);
			result = getAccountInformationListFromResultSet(rcfConfiguration, resultSet);

		} catch (SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connectionToUse, sql, accountNumberPattern, searchMode);
		} finally {
			// The statement is always closed. The session and connection are released only when
			// no session was passed in, because a caller's session and connection are owned by
			// the caller and must stay open after this returns.
			ApiRcfUtils.releaseJdbcResources(null, preparedStatement);
			if (session == null) {// do not close JDBC resources of the DAO
				ApiRcfUtils.releaseJdbcResources(sessionToUse, connectionToUse);
			}
		}

		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}// getAccountListFromAccountNumberPattern

	/**
	 * The pattern length is checked against the configured minimum before any connection is taken,
	 * and a null search mode is rejected.
	 */
	private static void preGetAccountListFromAccountNumberPattern(RCFConfiguration rcfConfiguration, final String accountNumberPattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException {
		ApiRcfUtils.checkDataMin(accountNumberPattern, rcfConfiguration.getAccountNumberPatternMinSize(), 1);
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	public static List<AccountInformation> getAccountListFromCompanyNamePattern(final RCFConfiguration rcfConfiguration,
			final EntityManagerFactory emf, final Session session, final Connection connection, final String companyNamePattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + companyNamePattern + ", " + searchMode + ")");
		Connection connectionToUse = connection;
		Session sessionToUse = session;
		String sql = null;
		PreparedStatement preparedStatement = null;
		List<AccountInformation> result = new ArrayList<AccountInformation>();
		final long startTime = System.currentTimeMillis();

		try {
			// parameters check
			preGetAccountListFromCompanyNamePattern(rcfConfiguration, companyNamePattern, searchMode);

			if (sessionToUse == null) {
				sessionToUse = ApiRcfUtils.getSession(emf);
				connectionToUse = DatabaseUtils.getConnection(sessionToUse);
			}
			// prepare the JDBC connection
			DatabaseUtils.setCaseInsensitiveSQLRequest(connectionToUse);

			// prepare appropriate sql request for International or National
			String sqlForAccountNumber = null;
			String sqlForBillingExemption = null;
			String sqlForCustomerNumber = null;
			String sqlForRscCode = null;
			if (rcfConfiguration.isRcfInternational()) {
				sqlForAccountNumber = "ltrim(rtrim(CPT.REFCOCPT),'0'), ";
				sqlForRscCode = "CPT.SVCGES, ";
				sqlForCustomerNumber = "CPT.REFCOCLI, ";
				sqlForBillingExemption = "CPT.FACNTIRTN ";
			} else {
				// account number padded with '0' to 7 digits
				sqlForAccountNumber = "lpad(ltrim(rtrim(CPT.REFCOCPT),'0'),7,'0'), ";
				sqlForRscCode = "'', ";
				sqlForCustomerNumber = "SUBSTR(CPT.IDTRCO, 1, INSTR(CPT.IDTRCO, '_') - 1), ";
				// no pattern applying for billing exemption if national RCF
				sqlForBillingExemption = "'0' ";

			}

			// prepare the sql request, the first '?' being the company name pattern
			sql = new StringBuilder("SELECT ").append(sqlForAccountNumber).append("EXP.RAISCL, ").append(sqlForRscCode).append("CPT.CODDEVFAC, ")
					.append(sqlForCustomerNumber).append(sqlForBillingExemption).append("FROM T_RCF_EXP EXP, T_RCF_CPTTPC CPT ").append("WHERE (EXP.RAISCL ")
					.append(DatabaseUtils.getSearchModePattern(searchMode)).append(") AND ")
					.append("(EXP.REFCOCPT = CPT.REFCOCPT) AND (EXP.CODMEMADR = ?)").toString();

			// add miscellaneous criterion
			sql = DatabaseUtils.getSecurityCriterion(sql, AccountInformationImpl.class, rcfConfiguration);

			// execute search
			preparedStatement = connectionToUse.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(companyNamePattern, searchMode));
			preparedStatement.setString(2, CommercialRepositoryAddressQualifier.DMI.toString());
			ResultSet resultSet = preparedStatement.executeQuery();

			// handle error and format result
			HandleErrors.handleErrorList(DatabaseUtils.getRowCountOfResultSet(resultSet), AccountInformationImpl.class, rcfConfiguration);
			result = getAccountInformationListFromResultSet(rcfConfiguration, resultSet);

		} catch (SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connectionToUse, sql, companyNamePattern, searchMode);
		} finally {
			ApiRcfUtils.releaseJdbcResources(null, preparedStatement);
			if (session == null) {// do not close JDBC resources of the DAO
				ApiRcfUtils.releaseJdbcResources(sessionToUse, connectionToUse);
			}
		}

		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	private static void preGetAccountListFromCompanyNamePattern(RCFConfiguration rcfConfiguration, final String companyNamePattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException {
		ApiRcfUtils.checkDataMin(companyNamePattern, rcfConfiguration.getCompanyNamePatternMinSize(), 1);
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	private static List<AccountInformation> getAccountInformationListFromResultSet(final RCFConfiguration rcfConfiguration, final ResultSet resultSet)
			throws SQLException {
		List<AccountInformation> accountInformationList = new ArrayList<AccountInformation>();

		// Rewind first, since counting the rows left the cursor past the last one; without this
		// the loop would read nothing.
		resultSet.beforeFirst();

		while (resultSet.next()) {
			// required fields
			AccountInformationImpl currentAccountInfo = new AccountInformationImpl(rcfConfiguration);
			currentAccountInfo.setAccountNumber(resultSet.getString(1));
			currentAccountInfo.setCompanyName(resultSet.getString(2));

			currentAccountInfo.setRscCode(resultSet.getString(3));
			currentAccountInfo.setCurrencyCode(resultSet.getString(4));

			// minimal customer fields
			CustomerInformationImpl currentCustomer = new CustomerInformationImpl();
			currentCustomer.setCustomerNumber(resultSet.getString(5));
			currentAccountInfo.setCustomerInformation(currentCustomer);

			// international field
			if (rcfConfiguration.isRcfInternational()) {
				// exempted unless FACNTIRTN is 'B'
				currentAccountInfo.setBillingExempted(!"B".equals(resultSet.getString(6)));
			} else {
				// always false for national database
				currentAccountInfo.setBillingExempted(false);
			}

			accountInformationList.add(currentAccountInfo);
		}
		return accountInformationList;
	}

	public static List<CustomerInformation> getCustomerListFromCustomerNamePattern(final RCFConfiguration rcfConfiguration,
			final EntityManagerFactory emf, final Session session, final Connection connection, final String customerNamePattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + customerNamePattern + ", " + searchMode + ")");
		Connection connectionToUse = connection;
		Session sessionToUse = session;
		String sql = null;
		PreparedStatement preparedStatement = null;
		List<CustomerInformation> result = new ArrayList<CustomerInformation>();
		final long startTime = System.currentTimeMillis();

		try {
			// parameters check
			preGetCustomerListFromCustomerNamePattern(rcfConfiguration, customerNamePattern, searchMode);

			if (sessionToUse == null) {
				sessionToUse = ApiRcfUtils.getSession(emf);
				connectionToUse = DatabaseUtils.getConnection(sessionToUse);
			}

			// prepare the JDBC connection
			DatabaseUtils.setCaseInsensitiveSQLRequest(connectionToUse);

			// prepare appropriate sql request for International or National
			if (rcfConfiguration.isRcfInternational()) {
				sql = new StringBuilder("SELECT DISTINCT CLI.REFCOCLI, CLI.RAISCL FROM T_RCF_CLI CLI WHERE (CLI.RAISCL ")
						.append(DatabaseUtils.getSearchModePattern(searchMode)).append(")").toString();
			} else {
				// DISTINCT folds the many accounts of one customer into a single row.
				sql = new StringBuilder(
						"SELECT DISTINCT SUBSTR(CPT.IDTRCO, 1, INSTR(CPT.IDTRCO, '_') - 1), CLI.RAISCL FROM T_RCF_CLI CLI, T_RCF_CPTTPC CPT WHERE (CLI.RAISCL ")
						.append(DatabaseUtils.getSearchModePattern(searchMode)).append(") AND ")
						.append("(CLI.APLEMI(+) = CPT.APLEMI AND CLI.REFCOCLI(+) = CPT.REFCOCLI)").toString();
			}

			// add miscellaneous criterion
			sql = DatabaseUtils.getSecurityCriterion(sql, CustomerInformationImpl.class, rcfConfiguration);

			// execute search
			preparedStatement = connectionToUse.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(customerNamePattern, searchMode));
			ResultSet resultSet = preparedStatement.executeQuery();

			// handle error and format result
			HandleErrors.handleErrorList(DatabaseUtils.getRowCountOfResultSet(resultSet), CustomerInformationImpl.class, rcfConfiguration);
			result = getCustomerInformationListFromResultSet(resultSet);

		} catch (SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connectionToUse, sql, customerNamePattern, searchMode);
		} finally {
			ApiRcfUtils.releaseJdbcResources(null, preparedStatement);
			if (session == null) {// do not close JDBC resources of the DAO
				ApiRcfUtils.releaseJdbcResources(sessionToUse, connectionToUse);
			}
		}

		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	private static void preGetCustomerListFromCustomerNamePattern(RCFConfiguration rcfConfiguration, final String customerNamePattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException {
		ApiRcfUtils.checkDataMin(customerNamePattern, rcfConfiguration.getCustomerNamePatternMinSize(), 1);
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	public static List<CustomerInformation> getCustomerListFromCustomerNumberPattern(final RCFConfiguration rcfConfiguration,
			final EntityManagerFactory emf, final Session session, final Connection connection, final String customerNumberPattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
		log.debug("Begin (" + customerNumberPattern + ", " + searchMode + ")");
		Connection connectionToUse = connection;
		Session sessionToUse = session;
		String sql = null;
		PreparedStatement preparedStatement = null;
		List<CustomerInformation> result = new ArrayList<CustomerInformation>();
		final long startTime = System.currentTimeMillis();

		try {
			// parameters check
			preGetCustomerListFromCustomerNumberPattern(rcfConfiguration, customerNumberPattern, searchMode);

			if (sessionToUse == null) {
				sessionToUse = ApiRcfUtils.getSession(emf);
				connectionToUse = DatabaseUtils.getConnection(sessionToUse);
			}

			// prepare the JDBC connection
			DatabaseUtils.setCaseInsensitiveSQLRequest(connectionToUse);

			// prepare appropriate sql request for International or National
			if (rcfConfiguration.isRcfInternational()) {
				sql = new StringBuilder("SELECT DISTINCT CLI.REFCOCLI, CLI.RAISCL FROM T_RCF_CLI CLI WHERE (CLI.REFCOCLI ")
						.append(DatabaseUtils.getSearchModePattern(searchMode)).append(")").toString();
			} else {
				// match on the customer number part of CPT.IDTRCO, with an outer join on CLI
				sql = new StringBuilder(
						"SELECT DISTINCT SUBSTR(CPT.IDTRCO, 1, INSTR(CPT.IDTRCO, '_') - 1), CLI.RAISCL FROM T_RCF_CLI CLI, T_RCF_CPTTPC CPT WHERE (SUBSTR(CPT.IDTRCO, 1, INSTR(CPT.IDTRCO,'_') - 1) ")
						.append(DatabaseUtils.getSearchModePattern(searchMode)).append(") AND ")
						.append("(CLI.APLEMI(+) = CPT.APLEMI AND CLI.REFCOCLI(+) = CPT.REFCOCLI)").toString();
			}

			// add miscellaneous criterion
			sql = DatabaseUtils.getSecurityCriterion(sql, CustomerInformationImpl.class, rcfConfiguration);

			// execute search
			preparedStatement = connectionToUse.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setString(1, DatabaseUtils.getParameterPattern(customerNumberPattern, searchMode));
			ResultSet resultSet = preparedStatement.executeQuery();

			// handle error and format result
			HandleErrors.handleErrorList(DatabaseUtils.getRowCountOfResultSet(resultSet), CustomerInformationImpl.class, rcfConfiguration);
			result = getCustomerInformationListFromResultSet(resultSet);

		} catch (SQLException sqle) {
			log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
			throw DatabaseUtils.createRepositoryDataSourceException(sqle, connectionToUse, sql, customerNumberPattern, searchMode);
		} finally {
			ApiRcfUtils.releaseJdbcResources(null, preparedStatement);
			if (session == null) {// do not close JDBC resources of the DAO
				ApiRcfUtils.releaseJdbcResources(sessionToUse, connectionToUse);
			}
		}

		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + result + ")");
		return result;
	}

	private static void preGetCustomerListFromCustomerNumberPattern(RCFConfiguration rcfConfiguration, final String customerNumberPattern,
			final CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException {
		ApiRcfUtils.checkDataMin(customerNumberPattern, rcfConfiguration.getCustomerNumberPatternMinSize(), 1);
		if (searchMode == null) {
			throw new InvalidEntityIDException("the parameter 2 can not be null");
		}
	}

	/**
	 * Columns are read by position: 1 is customer number and 2 is name, matching both SQL
	 * variants.
	 */
	private static List<CustomerInformation> getCustomerInformationListFromResultSet(final ResultSet resultSet) throws SQLException {
		List<CustomerInformation> customerInformationList = new ArrayList<CustomerInformation>();

		resultSet.beforeFirst();
		while (resultSet.next()) {
			// sql request is built with customer number first, then customer name
			CustomerInformationImpl currentCustomerInfo = new CustomerInformationImpl();
			currentCustomerInfo.setCustomerNumber(resultSet.getString(1));
			currentCustomerInfo.setCustomerName(resultSet.getString(2));
			customerInformationList.add(currentCustomerInfo);
		}
		return customerInformationList;
	}

	/**
	 * Reads the company name of an account through a stored procedure.
	 * @param rcfConfiguration the configuration
	 * @param emf in order to retrieve connection if needed
	 * @param session the Hibernate session, if it has been provided by another DAO.</br>
	 *            Use <code>null</code> if not provided; a session and its connection will then be acquired.
	 * @param connection the underlying JDBC connection of the provided session
	 * @param accountNumber the account number
	 * @param qualifier
	 * @return a filtered object representing the minimal information for one entity account, or null if not found
	 * @throws RepositoryDataSourceException
	 */
	public static AccountInformation getCompanyNameFromAccount(final RCFConfiguration rcfConfiguration, final EntityManagerFactory emf,
			final Session session, final Connection connection, final String accountNumber, final CommercialRepositoryAddressQualifier qualifier)
			throws RepositoryDataSourceException {
		log.debug("Begin(" + accountNumber + ")");
		final long startTime = System.currentTimeMillis();
		Connection connectionToUse = connection;
		Session sessionToUse = session;
		CallableStatement cs = null;
		AccountInformationImpl accountInformation = null;

		String sql = null;
		// Both procedures share one signature: return code, account number, qualifier, then
		// company name and additional company name as outputs.
		if (rcfConfiguration.isRcfInternational()) {
			sql = "BEGIN ? := PA_APICPTEQT.F_APICPTEQT_LIRERAISONSOCIALE(?,?,?,?); END;";
		} else {
			sql = "BEGIN ? := PA_APICPT.F_APICPT_LIRERAISONSOCIALE(?,?,?,?); END;";
		}

		try {
			if (sessionToUse == null) {
				sessionToUse = ApiRcfUtils.getSession(emf);
				connectionToUse = DatabaseUtils.getConnection(sessionToUse);
			}

			// prepare the query
			cs = connectionToUse.prepareCall(sql);
			cs.registerOutParameter(1, Types.VARCHAR);// the return
			if (rcfConfiguration.isRcfInternational()) {
				cs.setString(2, accountNumber);
			} else {
				// In national mode the account number is bound as an int, so a non-numeric value
				// throws NumberFormatException, which is not caught here and bypasses the
				// SQLException wrapping; leading zeros are lost, matching the unpadded numeric
				// form the procedure receives.
				cs.setInt(2, Integer.parseInt(accountNumber));
			}
			cs.setString(3, qualifier.toString());
			cs.registerOutParameter(4, Types.VARCHAR);// the output argument
			cs.registerOutParameter(5, Types.VARCHAR);// the output argument

			// execute the query
			cs.execute();

			// gather information
			// this is the return
			String errorCode = cs.getString(1);

			log.debug("Stored procedure returned error message " + errorCode);
			// The procedure returns at most one row, so TooManyResultsException from the shared
			// error handler is swallowed here instead of being declared by this method.
			try {
				HandleErrors.handleErrorCode(errorCode, sql, connectionToUse, accountNumber);
			} catch (TooManyResultsException e) {
				// should not happen, always 1 result or none
			}

			// treatment depending on code
			if (!CommercialRepositoryConstants.NO_DATA_FOUND_STRING.equals(errorCode)) {
				// we have at least one result so it should be only one
				accountInformation = new AccountInformationImpl(rcfConfiguration);

				accountInformation.setCompanyName(cs.getString(4));
				accountInformation.setAdditionalCompanyName(cs.getString(5));

			} else {
				log.debug("No result was found for stored procedure " + sql + ", code: " + errorCode);
			}

		} catch (SQLException se) {
			log.error("Unable to execute stored procedure : " + se.getMessage(), se);
			throw DatabaseUtils.createRepositoryDataSourceException(se, connectionToUse, sql, accountNumber);
		} finally {
			// The callable statement is always closed; the session only when this method acquired
			// it, since a caller's session belongs to the caller.
			ApiRcfUtils.releaseJdbcResources(session == null ? sessionToUse : null, cs);
		}

		ApiRcfUtils.logMethodDuration(startTime);
		log.debug("End(" + accountInformation + ")");
		return accountInformation;
	}// getCompanyNameFromAccount
}
