/*
 * Answers commercial repository lookups for accounts, contracts, project codes, sub-accounts,
 * subscribers and customers from a relational database, through one JPA EntityManagerFactory that
 * is built in a static block and shared by every instance. Most public methods follow the same
 * sequence: a private pre-check validates the arguments, a Hibernate session and its JDBC
 * connection are opened, and a PL/SQL function is called. That function's first output carries an
 * error code or message, which HandleErrors inspects before a delimited output string is split
 * into model objects. Some methods instead delegate to DatabaseQueries named queries, and
 * getExtendedAccountInformation runs a 62-column outer-join SELECT followed by a contact
 * procedure. Duration is logged only when a method returns normally, because the timing call sits
 * after the finally block.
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
import java.util.Iterator;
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
import rcf.impl.model.product.ContractReferenceInformationImpl;
import rcf.impl.model.product.ProjectCodeInformationImpl;
import rcf.impl.model.subaccount.SubAccountInformationImpl;
import rcf.impl.model.subscriber.SubscriberInformationImpl;
import rcf.impl.util.ApiRcfUtils;
import rcf.impl.util.DatabaseUtils;
import rcf.impl.util.EntityValidator;
import rcf.impl.util.HandleErrors;

public class CommercialRepositoryFrance implements CommercialRepository
{
    /**
     * Logger for the Begin and End debug lines that bracket each public call; argument and result
     * values are concatenated into those messages, so toString of the model objects is invoked
     * even when debug output is off.
     */
    private static final Logger         log             = Logger.getLogger(CommercialRepositoryFrance.class);
    /**
     * Configuration shared by all calls. It supplies the minimum pattern lengths checked by
     * checkDataMin and, together with a Range, the product types looped over by the subscriber
     * methods. It is also handed to every AccountInformationImpl and SubAccountInformationImpl
     * created here.
     */
    private static final RCFConfiguration RCF_CONFIG = RCFConfiguration.getInstance(false);

    /**
     * One validator instance serves every pre-check below, covering the account, sub-account,
     * subscriber, contract reference and project code formats; no method keeps its own.
     */
    private static final EntityValidator  E_VALIDATOR   = new EntityValidator(false);

    /**
     * Static and not final, so every instance reads the same factory, and a replacement made
     * through overridePersistenceSettings affects every later call from any instance.
     */
    private static EntityManagerFactory EMF;

    static{
        // The factory is built from the persistence unit named "rcf.france.api" the first time the
        // class is initialized, before any method can run.
        try {
            EMF =  Persistence.createEntityManagerFactory("rcf.france.api");
        } catch (Throwable t) {
            // Any Throwable, including errors, is logged and rethrown as a RuntimeException.
            // Because this happens in a static initializer, the JVM reports it as an
            // ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError rather than retrying.
            log.error("Unable to load JPA engine: " + t.getMessage(), t);
            throw new RuntimeException(t);
        }
    }

    /**
     * Returns accounts whose company code matches the pattern, each carrying its account number
     * and company code, plus company name and additional company name when the DMI lookup finds
     * them. A TooManyResultsException from HandleErrors is not caught here, so it reaches the
     * caller; no data gives an empty list, never null.
     */
    @Override
    public List<AccountInformation> getAccountListFromCompanyCodePattern(String companyCodePattern) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<AccountInformation> result = new ArrayList<AccountInformation>();
        // In the call syntax, placeholder 1 receives the function's return value (an error
        // message), 2 is the input pattern, 3 an output row count and 4 the delimited output list.
        String sql = "BEGIN ? := PA_APICPT.F_APICPT_LIRENUMCPTFROMIDTETA(?,?,?); END;";
        // Taken before validation, so the logged duration includes the pre-check; it is only
        // logged on normal return.
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+companyCodePattern+")");
            //validate input
            preGetAccountListFromCompanyCodePattern(companyCodePattern);
            // Validation runs inside the try block before any session is opened, so on invalid
            // input the finally block runs with session and cs still null and
            // InvalidEntityIDException passes through unchanged.
            session = ApiRcfUtils.getSession(EMF);
            // The connection comes from the session, and the same session and connection are
            // passed to each per-account name lookup below, so one connection serves the whole
            // method.
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.setString(2, companyCodePattern);
            cs.registerOutParameter(3, Types.INTEGER);
            cs.registerOutParameter(4, Types.VARCHAR);
            cs.execute();
            // Output 1 is read and handed to HandleErrors before outputs 3 and 4 are used, so an
            // error reported by the function stops the method before any list parsing.
            String errorMessage = cs.getString(1);
            log.debug("Exploit the result [errorMessage="+errorMessage+"]");
            HandleErrors.handleErrorCode(errorMessage, sql, con, companyCodePattern);
            int nbLignes = cs.getInt(3);
            String liste = cs.getString(4);
            // All three conditions must hold; a null or empty list, or a count of zero, yields an
            // empty result instead of one blank account built from an empty token.
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                // Either '#' or ';' separates tokens, and tokens are read by position as
                // alternating account number and company code. For example, a string such as
                // "100#C1;200#C2" splits into [100, C1, 200, C2], and the step of 2 produces
                // account 100 with code C1 and account 200 with code C2.
                String[] elements = liste.split("[#;]");  
                AccountInformationImpl currentAccount = null; 
                for(int i = 0; i < elements.length; i = i + 2){
                    currentAccount = new AccountInformationImpl(RCF_CONFIG);
                    currentAccount.setAccountNumber(elements[i]);
                    // One extra lookup per account, using the already open session and connection
                    // and the DMI address qualifier; a list of n accounts therefore costs n
                    // further queries on top of the procedure call.
                    AccountInformation accountInformation = DatabaseQueries.getCompanyNameFromAccount(RCF_CONFIG, EMF, session, con, elements[i], CommercialRepositoryAddressQualifier.DMI);
                    // When the lookup returns null, the name fields stay unset but the account is
                    // still added with its number and company code.
                    if(accountInformation!=null){
                        currentAccount.setCompanyName(accountInformation.getCompanyName());
                        currentAccount.setAdditionalCompanyName(accountInformation.getAdditionalCompanyName());
                    }
                    currentAccount.setCompanyCode(elements[i+1]);
                    result.add(currentAccount);
                }
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure : " + se.getMessage(), se);
            // SQL failures are wrapped into a RepositoryDataSourceException built from the
            // exception, connection, statement text and input pattern, and thrown; the finally
            // block still releases the resources.
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, companyCodePattern);
        } finally {
            // Runs on every exit path, including a validation failure where both arguments are
            // still null.
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        // Reached only on normal completion; any exception thrown above skips both the duration
        // and End logs.
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }
    
    /**
     * Rejects a pattern shorter than the configured company code minimum; checkDataMin throws
     * InvalidEntityIDException, which the caller lets propagate.
     */
    private void preGetAccountListFromCompanyCodePattern(String companyCodePattern) throws InvalidEntityIDException {
        ApiRcfUtils.checkDataMin(companyCodePattern, RCF_CONFIG.getCompanyCodePatternMinSize(),1);
    }

    /**
     * Single-account name lookup with no session or connection of its own; null is passed for both
     * to DatabaseQueries, unlike the list methods, which hand over their open ones. Whatever that
     * lookup returns, including null, is returned unchanged.
     */
    @Override
    public AccountInformation getCompanyNameFromAccount(String accountNumber, CommercialRepositoryAddressQualifier qualifier) throws InvalidEntityIDException, RepositoryDataSourceException {
        log.debug("Begin("+accountNumber+")");
        long startTime = System.currentTimeMillis();
        //validate input
        preGetCompanyNameFromAccount(accountNumber, qualifier);
        AccountInformation accountInformation = DatabaseQueries.getCompanyNameFromAccount(RCF_CONFIG, EMF, null, null, accountNumber, qualifier);
        ApiRcfUtils.logMethodDuration(startTime);
        // The null check keeps the End log from dereferencing a missing result; both branches log,
        // but only the non-null one logs the name.
        if(accountInformation!=null){
            log.debug("End(" + accountInformation.getCompanyName() + ")");
        }else{
            log.debug("End(" + accountInformation + ")");
        }
        return accountInformation;
    }

    /**
     * Checks run in order (empty, format, then qualifier), so an empty account number is reported
     * as empty, not invalid, and the qualifier is only checked once the account passes.
     */
    private void preGetCompanyNameFromAccount(String accountNumber, CommercialRepositoryAddressQualifier qualifier) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(accountNumber)){
            throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
        }
        if (!E_VALIDATOR.isValidAccount(accountNumber)){
            throw new InvalidEntityIDException("the parameter 1 is not valid");
        }
        if (qualifier==null){
            throw new InvalidEntityIDException("the parameter 2 can not be null");
        }       
    }
    

    /**
     * Same procedure shape as the company code search, but the second token is the company name
     * itself, so no per-account lookup is needed and the additional company name is never filled.
     */
    @Override
    public List<AccountInformation> getAccountListFromCompanyNamePattern(String companyNamePattern) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<AccountInformation> result = new ArrayList<AccountInformation>();
        String sql = "BEGIN ? := PA_APICPT.F_APICPT_LireNumCptFromRaiScl(?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+companyNamePattern+")");
            //validate input
            preGetAccountListFromCompanyNamePattern(companyNamePattern);
            // Session and connection are opened only after the pre-check passes, so a too-short
            // pattern never touches the database.
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.setString(2, companyNamePattern);
            cs.registerOutParameter(3, Types.INTEGER);
            cs.registerOutParameter(4, Types.VARCHAR);
            cs.execute();
            String errorMessage = cs.getString(1);
            log.debug("Exploit the result [errorMessage="+errorMessage+"]");
            // The error message is passed with the input pattern so HandleErrors can include it in
            // whatever exception it raises.
            HandleErrors.handleErrorCode(errorMessage, sql, con, companyNamePattern);
            int nbLignes = cs.getInt(3);
            String liste= cs.getString(4);
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                // Tokens pair up as account number then company name; for example, "100#N1;200#N2"
                // gives two accounts, 100 named N1 and 200 named N2.
                String[] elements = liste.split("[#;]");  
                AccountInformationImpl currentAccount = null; 
                for(int i = 0; i < elements.length; i = i + 2){
                    currentAccount = new AccountInformationImpl(RCF_CONFIG);
                    currentAccount.setAccountNumber(elements[i]);
                    currentAccount.setCompanyName(elements[i+1]);
                    result.add(currentAccount);
                }   
            } 
            
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure : " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, companyNamePattern);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * Uses the company name minimum from configuration, a separate setting from the company code
     * minimum.
     */
    private void preGetAccountListFromCompanyNamePattern(String companyNamePattern) throws InvalidEntityIDException {
        ApiRcfUtils.checkDataMin(companyNamePattern, RCF_CONFIG.getCompanyNamePatternMinSize(),1);
    }

    /**
     * Siret search: same procedure shape and per-account DMI name lookup as the company code
     * search, with the second token stored as the siret number instead of a company code.
     */
    @Override
    public List<AccountInformation> getAccountListFromSiretNumberPattern(String siretNumberPattern) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<AccountInformation> result = new ArrayList<AccountInformation>();
        String sql = "BEGIN ? := PA_APICPT.F_APICPT_LireNumCptFromSiret(?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+siretNumberPattern+")");
            //validate input
            preGetAccountListFromSiretNumberPattern(siretNumberPattern);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.setString(2, siretNumberPattern);
            cs.registerOutParameter(3, Types.INTEGER);
            cs.registerOutParameter(4, Types.VARCHAR);
            cs.execute();
            String errorMessage = cs.getString(1);
            log.debug("Exploit the result [errorMessage="+errorMessage+"]");
            // A TooManyResultsException raised here propagates to the caller, as the method
            // declares, and no partial list is returned.
            HandleErrors.handleErrorCode(errorMessage, sql, con, siretNumberPattern);
            int nbLignes = cs.getInt(3);
            String liste= cs.getString(4);
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                String[] elements = liste.split("[#;]"); 
                AccountInformationImpl currentAccount = null; 
                for(int i = 0; i < elements.length; i = i + 2){
                    currentAccount = new AccountInformationImpl(RCF_CONFIG);
                    currentAccount.setAccountNumber(elements[i]);
                    // As in the company code search, one additional query per returned account,
                    // sharing the open session and connection.
                    AccountInformation accountInformation = DatabaseQueries.getCompanyNameFromAccount(RCF_CONFIG, EMF, session, con, elements[i], CommercialRepositoryAddressQualifier.DMI);
                    if(accountInformation!=null){
                        currentAccount.setCompanyName(accountInformation.getCompanyName());
                        currentAccount.setAdditionalCompanyName(accountInformation.getAdditionalCompanyName());
                    }
                    // The siret token is set after the name lookup, so it is filled even when the
                    // lookup returned null.
                    currentAccount.setSiretNumber(elements[i+1]);
                    result.add(currentAccount);
                }
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, siretNumberPattern);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * Minimum length comes from the siret pattern setting of the configuration.
     */
    private void preGetAccountListFromSiretNumberPattern(String siretNumberPattern) throws InvalidEntityIDException {
        ApiRcfUtils.checkDataMin(siretNumberPattern, RCF_CONFIG.getSiretNumberPatternMinSize(),1);
    }
    
    /**
     * Resolves one entity through a named query instead of a stored procedure. When the query
     * returns no rows the result is null; otherwise CommercialEntityHelper derives the result
     * context from all returned rows and the effect date.
     */
    @Override
    public CommercialAPIResultContext getCommercialEntity(String entityLevel, String entityReference, Date effectDate) throws InvalidEntityIDException, RepositoryDataSourceException {
        log.debug("Begin(" + entityLevel + ", " + entityReference + ", " + effectDate + ")");
        long startTime = System.currentTimeMillis();
        //validate input
        preGetCommercialEntity(entityLevel, entityReference, effectDate);

        // Stays null unless at least one entity row is found, so callers must handle a null
        // context.
        CommercialAPIResultContext ret = null;
        // Make the call
        List<BillingEntity> entities = DatabaseQueries.getEntitiesViaNamedQuery(EMF,entityLevel,entityReference);

        // An empty list means no entity matched the level and reference; the helper is not built
        // in that case.
        if (!entities.isEmpty())
        {
            // The helper receives every returned row together with the effect date, and picks the
            // result from them; no filtering by date happens in this method.
            CommercialEntityHelper helper = new CommercialEntityHelper(entities, effectDate, RCF_CONFIG);
            ret = helper.getCommercialEntity();
        }

        // Duration and End logging run here only on normal return; the pre-check above throws
        // before the timer is ever used.
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + ret + ")");

        return ret;
    }
    
    /**
     * All three arguments are mandatory: level and reference must be non-empty, and the date must
     * be non-null; no range check is applied to the date.
     */
    private void preGetCommercialEntity(String entityLevel, String entityReference, Date effectDate) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(entityLevel)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty"); }
        if (ApiRcfUtils.isEmptyString(entityReference)){ throw new InvalidEntityIDException("the parameter 2 can not be null or empty");  }
        if (effectDate==null){ throw new InvalidEntityIDException("the parameter 3 can not be null");   }
    }

    /**
     * Turns the search mode into a LIKE-style pattern before querying. For reference "AB12",
     * EQUALS keeps "AB12", STARTS_WITH gives "AB12%" and CONTAINS gives "%AB12%"; the pattern and
     * effect date then go to a named query that returns reference strings.
     */
    @Override
    public List<String> getCommercialEntityReferenceListFromReferencePattern(String entityLevel, String referencePattern, Date effectDate, CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, RepositoryDataSourceException
    {        
        log.debug("Begin(" + entityLevel + ", " + referencePattern + ", " + ", " + effectDate +", " + searchMode + ")");
        long startTime = System.currentTimeMillis();
        //validate input
        preGetCommercialEntityReferenceListFromReferencePattern(entityLevel, referencePattern, effectDate, searchMode); 
        String pattern;
        
        // The pre-check has already rejected a null search mode, which would otherwise make this
        // switch throw a NullPointerException.
        switch(searchMode) 
        {
        case EQUALS:
            pattern = referencePattern;
            break;
            
        case STARTS_WITH:
            pattern = new StringBuilder(referencePattern).append("%").toString();
            break;
            
        case CONTAINS:
            pattern = new StringBuilder("%").append(referencePattern).append("%").toString();
            break;
            
        default:
            // Raised for any search mode constant not handled above, so adding a mode requires a
            // case here.
            throw new IllegalStateException("Unknown search mode: " + searchMode);
        }
        
        // The result list comes straight from DatabaseQueries and is returned unchanged.
        List<String> ret = DatabaseQueries.getEntitiesViaPatternNamedQuery(EMF,entityLevel,pattern,effectDate);

        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + ret + ")");
        return ret;
    }

    /**
     * Order matters for which message a caller sees: level, then search mode, then date, and
     * finally the pattern's minimum length from the entity pattern setting.
     */
    private void preGetCommercialEntityReferenceListFromReferencePattern(String level, String referencePattern, Date effectDate, CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(level)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty"); }
        if (searchMode==null){ throw new InvalidEntityIDException("the parameter 2 can not be null"); }
        if (effectDate==null){ throw new InvalidEntityIDException("the parameter 3 can not be null"); }
        ApiRcfUtils.checkDataMin(referencePattern, RCF_CONFIG.getEntityPatternMinSize(),2);
    }

    /**
     * Reads one contract reference through a procedure that returns its fields as separate out
     * parameters. The result is null only when the message in out parameter 8 equals a fixed text;
     * any other message, including null, produces an object.
     */
    @Override
    public ContractReferenceInformation getContractReference(String contractReference) throws InvalidEntityIDException, RepositoryDataSourceException{
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        ContractReferenceInformationImpl cri = null;
        String sql= "BEGIN ? := PA_APIREFSMIS.F_APISMIS_LireContractRef(?,?,?,?,?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+contractReference+")");
            //validate input
            preGetContractReference(contractReference);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            // Here the function's return value is an integer error code and the message comes back
            // separately in out parameter 8, so the int overload of handleErrorCode is used below.
            cs.registerOutParameter(1, Types.INTEGER);
            cs.setString(2, contractReference);
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.registerOutParameter(4, Types.VARCHAR);
            // The signing date comes back as a DATE out parameter and is read with getDate, which
            // gives a java.sql.Date, a subclass of java.util.Date.
            cs.registerOutParameter(5, Types.DATE);
            cs.registerOutParameter(6, Types.VARCHAR);
            cs.registerOutParameter(7, Types.VARCHAR);
            cs.registerOutParameter(8, Types.VARCHAR);
            cs.execute();
            int errorCode = cs.getInt(1);
            String errorMessage = cs.getString(8);
            log.debug("Exploit the result [errorCode="+errorCode+", errorMessage=" + errorMessage + "]");
            
            try {
                // A TooManyResultsException is swallowed so the single-record read continues; any
                // other exception from HandleErrors still propagates.
                HandleErrors.handleErrorCode(errorCode, sql, con, contractReference);
            }catch(TooManyResultsException e){
                //ignore
            }
            
            // The literal is the receiver of equals, so a null message does not throw and leads to
            // building the object. The comparison is exact and case sensitive.
            if(!"contrat inconnu".equals(errorMessage)){
               
                cri = new ContractReferenceInformationImpl();
                // Out parameters 3 to 7 map in order to number, label, signing date, domain and
                // status.
                cri.setContractNumber(cs.getString(3));
                cri.setContractLabel(cs.getString(4));
                cri.setSigningDate(cs.getDate(5)); 
                cri.setContractDomain(cs.getString(6));
                cri.setContractStatus(cs.getString(7));
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, contractReference);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + cri + ")");
        return cri;
    }

    /**
     * The reference must be non-empty and match the validator's contract reference format.
     */
    private void preGetContractReference(String contractReference) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(contractReference)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty");  }
        if (!E_VALIDATOR.isValidContractReference(contractReference)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }
    }
   
    /**
     * Lists contract references for an account, optionally narrowed by contract reference and
     * project code. The procedure's list is split into records of five tokens, and a
     * TooManyResultsException from HandleErrors is ignored so whatever list came back is still
     * parsed.
     */
    @Override
    public List<ContractReferenceInformation> getContractReferenceList(String accountNumber, String contractReference, String projectCode) throws InvalidEntityIDException, RepositoryDataSourceException{
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<ContractReferenceInformation> result = new ArrayList<ContractReferenceInformation>();
        String sql = "BEGIN ? := PA_APIREFSMIS.F_APISMIS_ListeRefco(?,?,?,?,?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+accountNumber+", "+contractReference+", "+projectCode+")");
            //validate input
            preGetContractReferenceList(accountNumber, contractReference, projectCode);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            cs.registerOutParameter(1, Types.INTEGER);
            // Optional filters are bound as given, so empty or null contract reference and project
            // code values reach the procedure unchanged.
            cs.setString(2, accountNumber);
            cs.setString(3, contractReference);
            cs.setString(4, projectCode);
            cs.registerOutParameter(5, Types.INTEGER);
            cs.registerOutParameter(6, Types.INTEGER);
            cs.registerOutParameter(7, Types.VARCHAR);
            cs.registerOutParameter(8, Types.VARCHAR);
            cs.execute();
            int errorCode = cs.getInt(1);
            String errorMessage = cs.getString(8);
            log.debug("Exploit the result [errorCode="+errorCode+", errorMessage=" + errorMessage + "]");
            
            try {
                // Both account number and project code are passed to HandleErrors ahead of the
                // contract reference, which differs from the order of the method's arguments.
                HandleErrors.handleErrorCode(errorCode, sql, con, accountNumber, projectCode, contractReference);
            }catch(TooManyResultsException e){
                //ignore
            }
            
            // Count comes from out parameter 6 and the list from 7; out parameter 5 is registered
            // but not read here.
            int nbLignes = cs.getInt(6);
            String liste = cs.getString(7);
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                String[] elements = liste.split("[#;]");  
                ContractReferenceInformationImpl currentContractReference = null; 
                // Each record takes five consecutive tokens: number, label, signing date, domain,
                // status. A list of ten tokens therefore yields two records, from tokens 0 to 4
                // and 5 to 9.
                for(int i = 0; i < elements.length; i = i + 5){
                    currentContractReference = new ContractReferenceInformationImpl();
                    currentContractReference.setContractNumber(elements[i]);
                    currentContractReference.setContractLabel(elements[i+1]);
                    // The date token is parsed with the dd/MM/yy pattern, a two-digit year; how a
                    // malformed token is handled is left to ApiRcfUtils.extractDate.
                    Date dateSignature = ApiRcfUtils.extractDate(elements[i+2], "dd/MM/yy");
                    currentContractReference.setSigningDate(dateSignature); 
                    currentContractReference.setContractDomain(elements[i+3]);
                    currentContractReference.setContractStatus(elements[i+4]);
                    result.add(currentContractReference);
                } 
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, accountNumber, projectCode, contractReference);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * The account number is mandatory and must be valid; contract reference and project code are
     * optional and are format-checked only when non-empty.
     */
    private void preGetContractReferenceList(String accountNumber, String contractReference, String projectCode) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty");  }
        if (!E_VALIDATOR.isValidAccount(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }
        if(!ApiRcfUtils.isEmptyString(contractReference) && !E_VALIDATOR.isValidContractReference(contractReference)){ throw new InvalidEntityIDException("the parameter 2 is not valid"); }
        if(!ApiRcfUtils.isEmptyString(projectCode) && !E_VALIDATOR.isValidProjectCode(projectCode)){ throw new InvalidEntityIDException("the parameter 3 is not valid"); }
    }
    
    /**
     * Builds the full account view in two steps on one connection: a SELECT joining the account
     * row with its DMI, TJC and ETS address rows and the customer row, then, only if the account
     * was found, a procedure that adds commercial contact details. It returns null when no account
     * row exists.
     */
    @Override
    public AccountInformation getExtendedAccountInformation(String accountNumber) throws InvalidEntityIDException, RepositoryDataSourceException {
        log.debug("Begin ("+accountNumber+")");
        Connection connection=null;
        Session session = null;
        PreparedStatement preparedStatement = null;
        CallableStatement cs = null;
        // One variable holds whichever statement is current, so an SQLException reports the SELECT
        // or the contact procedure depending on which one was running.
        String sql = null;
        AccountInformationImpl accountInfo = null;
        long startTime = System.currentTimeMillis();
        try { 
            //validate input
            preGetExtendedAccountInformation(accountNumber);
            session = ApiRcfUtils.getSession(EMF);
            connection = DatabaseUtils.getConnection(session);

            // The first column normalizes the stored account number by trimming spaces, stripping
            // leading zeros and left-padding with zeros to 7 characters, so " 00123 " becomes
            // "0000123"; the WHERE clause pads the input the same way, so "123" matches. The (+)
            // markers make DMI, TJC, ETS and CLI outer joins: the account row is returned even
            // without them, with their columns null. The last column keeps the part of IDTRCO
            // before the first underscore, so "C42_X" gives "C42".
            sql = "SELECT"
                + " LPAD(LTRIM(RTRIM(CPT.REFCOCPT),'0'),7,'0')," // AccountNumber
                + " CPT.SVCGES,"                                  // BillingNetworkManagerIdentifier
                + " CPT.NOMGRP,"                                  // GroupName
                + " CPT.PERACT,"                                  // InvoicingFrequency
                + " CPT.CODLAN,"                                  // LanguageCode
                + " CPT.DATCRE,"                                  // CreationDate
                + " CPT.DATDERMOD,"                               // LastUpdateDate
                + " CPT.IDTENTGEST,"                              // OperationalEntityIdentificationOPEID
                + " '0',"                                         // BillingExempted
                + " SUBSTR(CPT.ACTBILMTH, 3, 1),"                 // BillMonthPeriodicity
                + " CPT.APLEMI,"                                  // TransmittingApplication
                + " CPT.IDTCAT,"                                  // BillingCategory
                + " CPT.DMDTRICLI,"                               // CustomerGrouping
                + " CPT.IDTCATCOM,"                               // CommercialCategory
                + " CPT.FACNTIRTN,"                               // RetainedNtiInvoice
                + " CPT.IDGRP,"                                   // GroupIdentifier
                + " CPT.LBSVCGES,"                                // BillingNetworkManagerLabel
                + "CPT.MNGCOD,"                                   // ManagementCode
                + " CPT.NUMSIREN,"                                // SirenNumber
                + "CPT.NUMSIRENTC,"                               // SirenLegalHolder
                + " CPT.NUMSIRETTC,"                              // SiretLegalHolder
                + " CPT.RIB,"                                     // RibNumber
                + " CPT.IDTTVACEEETS,"                            // FixedEstablishmentVATNumber
                + " DMI.DIVADR,"                                  // AdditionalCompanyName
                + " DMI.CODPAY,"                                  // CountryCode
                + " DMI.BURDIS,"                                  // RecipientCity
                + " DMI.CODPTL,"                                  // ZipCode
                + " DMI.VOIEBTEPTL,"                              // RecipientAddress
                + " DMI.CPLVOI,"                                  // RecipientAdditionalAddress1
                + " DMI.CPLVOISUI,"                               // RecipientAdditionalAddress2
                + " DMI.STATEID,"                                 // RecipientStateCode
                + " ETS.IDTRCO,"                                  // FixedEstablishmentCustomerID
                + " ETS.NUMSIRET,"                                // FixedEstablishmentSiretNumber
                + " CPT.IDTETAACF,"                               // CompanyCode
                + " DMI.RAISCL,"                                  // CompanyName
                + " CPT.CODDEVFAC,"                               // CurrencyCode
                + " CPT.CODEDG,"                                  // ManagementEntityCode
                + " CPT.CODMOTROU,"                               // RoutingReasonCode
                + " CPT.NUMSIRET,"                                // SiretNumber
                + " CPT.BILL_IN_ADVANCE,"                         // BillMonthAdvance
                + " CPT.INDCLIC,"                                 // IndicatorClickViewOffer
                + " CPT.INDEDI,"                                  // IndicatorDematEdiOffer
                + " CPT.INDPDF,"                                  // IndicatorDematPdfOffer
                + " CPT.LBEDG,"                                   // LabelManagementEntity
                + " CPT.REFFACCLI1,"                              // CustomerReference
                + " CPT.REFFACCLI2,"                              // AdditionalCustomerReference
                + " CPT.TYPFAC,"                                  // InvoiceType
                + " TJC.IDTRCO,"                                  // CustomerIdentifierOfLegalHolder
                + " CPT.NATRGT,"                                  // PaymentMethod
                + " CPT.CODALTCUR,"                               // DisplayCurrencyCode
                + " CPT.BILLPAGES,"                               // PrintedDocument
                + " CPT.RAISCLTITENT,"                            // LegalHolderName
                + " TJC.RAISCL,"                                  // RecipientAdditionalName
                + " TJC.CPLVOISUI,"                               // RecipientAdditionalAddress2
                + " TJC.VOIEBTEPTL,"                              // RecipientAddress
                + " TJC.CPLVOI,"                                  // RecipientAdditionalAddress1
                + " TJC.CODPTL,"                                  // RecipientZipCode
                + " TJC.BURDIS,"                                  // RecipientCity
                + " TJC.CODPAY,"                                  // RecipientCountryCode
                + " CPT.IDTTVACEE,"                               // VatCEECode
                + " CLI.RAISCL,"                                  // CustomerName
                + " SUBSTR(CPT.IDTRCO, 1, INSTR(CPT.IDTRCO, '_') - 1)" // CustomerNumber
                + " FROM T_RCF_CPTTPC CPT, "
                + " T_RCF_EXP DMI, "
                + " T_RCF_EXP TJC, "
                + " T_RCF_EXP ETS, "
                + " T_RCF_CLI CLI"
                + " WHERE"
                + " (CPT.REFCOCPT = LPAD(TO_CHAR(?),7,'0'))"
                + " AND (DMI.CODMEMADR(+) = 'DMI'"
                + " AND DMI.APLEMI(+) = CPT.APLEMI"
                + " AND DMI.REFCOCPT(+) = CPT.REFCOCPT)"
                + " AND (TJC.CODMEMADR(+) = 'TJC'"
                + " AND TJC.APLEMI(+) = CPT.APLEMI"
                + " AND TJC.REFCOCPT(+) = CPT.REFCOCPT)"
                + " AND (ETS.CODMEMADR(+) = 'ETS'"
                + " AND ETS.APLEMI(+) = CPT.APLEMI"
                + " AND ETS.REFCOCPT(+) = CPT.REFCOCPT)"
                + " AND (CLI.APLEMI(+) = CPT.APLEMI"
                + " AND CLI.REFCOCLI(+) = CPT.REFCOCLI)";

            // A scroll-insensitive, read-only result set is requested because beforeFirst is
            // called below, and JDBC rejects that call on a forward-only result set.
            preparedStatement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            /*
             * Bind variables
             */
            preparedStatement.setString(1, accountNumber);
            // The account number is bound as a string; the query converts it with TO_CHAR and pads
            // it before comparing.
            ResultSet resultSet = preparedStatement.executeQuery();

            // For a freshly opened result set the cursor is already before the first row, so this
            // call leaves the position unchanged.
            resultSet.beforeFirst();
            // Only the first row is read. With no row, accountInfo stays null, the contact
            // procedure is skipped and null is returned.
            if (resultSet.next()){
                accountInfo = new AccountInformationImpl(RCF_CONFIG);
                // ind is the 1-based column index and is advanced before each read, so the reads
                // must follow the SELECT list exactly; inserting a column shifts every read after
                // it. The last read leaves ind at 62, matching the 62 selected columns.
                int ind=0;
                ind++;
                accountInfo.setAccountNumber(resultSet.getString(ind));
                ind++;
                accountInfo.setBillingNetworkManagerIdentifier(resultSet.getString(ind));
                ind++;
                accountInfo.setGroupName(resultSet.getString(ind));
                ind++;
                accountInfo.setInvoicingFrequency(resultSet.getString(ind));
                ind++;
                accountInfo.setLanguageCode(resultSet.getString(ind));
                ind++;
                accountInfo.setCreationDate(resultSet.getDate(ind));
                ind++;
                accountInfo.setLastUpdateDate(resultSet.getDate(ind));
                ind++;
                accountInfo.setOPEID(resultSet.getString(ind));
                // Column 9 is the constant '0', so the flag is set to false directly and the two
                // increments that follow skip over that column to land on column 10.
                accountInfo.setBillingExempted(false);
                ind++;
                ind++;
                // Column 10 is the single third character of ACTBILMTH.
                accountInfo.setBillMonthPeriodicity(resultSet.getString(ind));
                ind++;
                accountInfo.setTransmittingApplication(resultSet.getString(ind));
                ind++;
                accountInfo.setBillingCategory(resultSet.getString(ind));
                ind++;
                accountInfo.setCustomerGrouping(resultSet.getString(ind));
                ind++;
                accountInfo.setCommercialCategory(resultSet.getString(ind));
                ind++;
                accountInfo.setRetainedNtiInvoice(resultSet.getString(ind));
                ind++;
                accountInfo.setGroupIdentifier(resultSet.getString(ind));
                ind++;
                accountInfo.setBillingNetworkManagerLabel(resultSet.getString(ind));
                ind++;
                accountInfo.setManagementCode(resultSet.getString(ind));
                ind++;
                accountInfo.setSirenNumber(resultSet.getString(ind));
                ind++;
                accountInfo.setSirenLegalHolder(resultSet.getString(ind));
                ind++;
                accountInfo.setSiretLegalHolder(resultSet.getString(ind));
                ind++;
                accountInfo.setRibNumber(resultSet.getString(ind));
                ind++;
                accountInfo.setFixedEstablishmentVATNumber(resultSet.getString(ind));
                ind++;
                // Columns 24 to 31 come from the outer-joined DMI row and are null when the
                // account has no such row.
                accountInfo.setAdditionalCompanyName(resultSet.getString(ind));
                ind++;
                accountInfo.setCountryCode(resultSet.getString(ind));
                ind++;
                accountInfo.setRecipientCity(resultSet.getString(ind));
                ind++;
                accountInfo.setZipCode(resultSet.getString(ind));
                ind++;
                accountInfo.setRecipientAdress(resultSet.getString(ind));
                ind++;
                accountInfo.setRecipientAdditionalAddress1(resultSet.getString(ind));
                ind++;
                accountInfo.setRecipientAdditionalAddress2(resultSet.getString(ind));
                ind++;
                accountInfo.setRecipientStateCode(resultSet.getString(ind));
                ind++;
                // Columns 32 and 33 come from the ETS row, again null when it is missing.
                accountInfo.setFixedEstablishmentCustomerID(resultSet.getString(ind));
                ind++;
                accountInfo.setFixedEstablishmentSiretNumber(resultSet.getString(ind));
                ind++;
                // Column 34 is the company code and column 35 the DMI company name, so the account
                // name here comes from the DMI address row.
                accountInfo.setCompanyCode(resultSet.getString(ind));
                ind++;     
                accountInfo.setCompanyName(resultSet.getString(ind));
                ind++;
                accountInfo.setCurrencyCode(resultSet.getString(ind));
                ind++;
                accountInfo.setManagementEntityCode(resultSet.getString(ind));
                ind++;
                accountInfo.setRoutingReasonCode(resultSet.getString(ind));
                ind++;
                accountInfo.setSiretNumber(resultSet.getString(ind));
                ind++;
                accountInfo.setBillMonthAdvance(resultSet.getString(ind));
                ind++;
                accountInfo.setIndicatorClickViewOffer(resultSet.getString(ind));
                ind++;
                accountInfo.setIndicatorDematEdiOffer(resultSet.getString(ind));
                ind++;
                accountInfo.setIndicatorDematPdfOffer(resultSet.getString(ind));
                ind++;
                accountInfo.setLabelManagementEntity(resultSet.getString(ind));
                ind++;
                accountInfo.setCustomerReference(resultSet.getString(ind));
                ind++;
                accountInfo.setAdditionalCustomerReference(resultSet.getString(ind));
                ind++;
                accountInfo.setInvoiceType(resultSet.getString(ind));
                ind++;
                // Column 48 is the TJC row's customer identifier, the last account-level field
                // before the nested objects are built.
                accountInfo.setCustomerIdentifierOfLegalHolder(resultSet.getString(ind));
                /*
                 * InvoiceDisplayInformation
                 */
                InvoiceDisplayInformationImpl invoiceDisplayInformationImpl = new InvoiceDisplayInformationImpl();
                ind++;
                // Columns 49 and 50 fill the display information and column 51 holds the printed
                // documents.
                invoiceDisplayInformationImpl.setPaymentMethod(resultSet.getString(ind));
                ind++;
                invoiceDisplayInformationImpl.setDisplayCurrencyCode(resultSet.getString(ind));
                ind++;
                
                //printedDocumentList
                List<InvoiceDocument> invoiceDocumentList = ApiRcfUtils.getInvoiceDocumentList(resultSet.getString(ind));
                // The printed document list is produced by ApiRcfUtils.getInvoiceDocumentList from
                // the single BILLPAGES string of column 51.
                invoiceDisplayInformationImpl.setPrintedDocuments(invoiceDocumentList);
                accountInfo.setInvoiceDisplayInformation(invoiceDisplayInformationImpl);
                /*
                 * LegalHolderInformation
                 */
                AddressImpl addressLegalHolder = new AddressImpl();
                ind++;
                // Column 52 is the account's legal holder name; columns 53 to 59 come from the TJC
                // row. Column 54 goes to AdditionalAddress2, 55 to Address and 56 to
                // AdditionalAddress1, following the SELECT order rather than the setter names, so
                // that order must be kept.
                addressLegalHolder.setName(resultSet.getString(ind));
                ind++;
                addressLegalHolder.setAdditionalName(resultSet.getString(ind));
                ind++;
                addressLegalHolder.setAdditionalAddress2(resultSet.getString(ind));
                ind++;
                addressLegalHolder.setAddress(resultSet.getString(ind));
                ind++;
                addressLegalHolder.setAdditionalAddress1(resultSet.getString(ind));
                ind++;
                addressLegalHolder.setZipCode(resultSet.getString(ind));
                ind++;
                addressLegalHolder.setCityCode(resultSet.getString(ind));
                ind++;
                addressLegalHolder.setCountryCode(resultSet.getString(ind));
                accountInfo.setLegalHolderInformation(addressLegalHolder);
                /*
                 * TaxationInformation
                 */
                TaxationInformationImpl taxationInformationImpl = new TaxationInformationImpl();
                ind++;
                // Column 60 is the account's VAT code, the only taxation field filled.
                taxationInformationImpl.setVATCEECode(resultSet.getString(ind));
                accountInfo.setTaxationInformation(taxationInformationImpl);
                /*
                 * CustomerInformation
                 */
                CustomerInformationImpl currentCustomerInfo = new CustomerInformationImpl();
                ind++;
                // Column 61 is the customer name from the outer-joined customer row, and column 62
                // the customer number prefix derived in the SELECT.
                currentCustomerInfo.setCustomerName(resultSet.getString(ind));
                ind++;
                currentCustomerInfo.setCustomerNumber(resultSet.getString(ind));
                accountInfo.setCustomerInformation(currentCustomerInfo);
            }
            
            /*
             * call stored procedure to get commercialContactInformation
             */
            if(accountInfo!=null){
                // The contact procedure runs on the same connection as the SELECT and only after
                // an account row was found, so a missing account never reaches it.
                sql = "BEGIN ? := PA_APICPT.F_APICPT_LIRECONTACT(?,?,?,?,?,?,?,?,?,?,?,?,?,?); END;";
                cs= connection.prepareCall(sql);
                cs.registerOutParameter(1, Types.VARCHAR); //Code Erreur
                // The account number is sent as an int, so it must parse as a decimal integer and
                // leading zeros are dropped; "0001234" is sent as 1234.
                cs.setInt(2, Integer.parseInt(accountNumber));
                cs.registerOutParameter(3, Types.VARCHAR); //Nom
                cs.registerOutParameter(4, Types.VARCHAR); //Tel
                cs.registerOutParameter(5, Types.VARCHAR);
                cs.registerOutParameter(6, Types.VARCHAR); //Tel Facturation
                cs.registerOutParameter(7, Types.VARCHAR);
                cs.registerOutParameter(8, Types.VARCHAR);
                cs.registerOutParameter(9, Types.VARCHAR);
                cs.registerOutParameter(10, Types.VARCHAR);
                cs.registerOutParameter(11, Types.VARCHAR);
                cs.registerOutParameter(12, Types.VARCHAR);
                cs.registerOutParameter(13, Types.VARCHAR);
                cs.registerOutParameter(14, Types.VARCHAR);
                cs.registerOutParameter(15, Types.VARCHAR); // Email Facturatio
                cs.execute();
                // Here the error arrives as a VARCHAR and is handled with the string overload of
                // handleErrorCode.
                String errorCode = cs.getString(1);
                log.debug("Stored procedure returned error message " + errorCode);
              
                try {
                    // A TooManyResultsException is ignored so the contact fields are still read;
                    // other exceptions from HandleErrors propagate, and the account built above is
                    // not returned.
                    HandleErrors.handleErrorCode(errorCode, sql, connection, accountNumber);
                }catch(TooManyResultsException e){
                    //ignore
                }
                
                // When the code equals NO_DATA_FOUND_STRING, the account is still returned,
                // without contact information, and only a warning is logged.
                if(!CommercialRepositoryConstants.NO_DATA_FOUND_STRING.equals(errorCode)){
                    CommercialContactInformationImpl commercialContactInformationImpl = new CommercialContactInformationImpl();
                    // Out parameters map as follows: 4 phone, 6 invoice contact number, 15 email;
                    // for the address, 3 name, 8 additional name, 9 to 11 the address lines, 12
                    // zip code and 13 city. Parameters 5, 7 and 14 are registered but not read.
                    commercialContactInformationImpl.setPhoneNumber(cs.getString(4));
                    commercialContactInformationImpl.setInvoiceContactNumber(cs.getString(6));
                    commercialContactInformationImpl.setEmail(cs.getString(15));
                    AddressImpl commercialContactAddress = new AddressImpl();
                    commercialContactAddress.setName(cs.getString(3));
                    commercialContactAddress.setAdditionalName(cs.getString(8));
                    commercialContactAddress.setAddress(cs.getString(9));
                    commercialContactAddress.setAdditionalAddress1(cs.getString(10));
                    commercialContactAddress.setAdditionalAddress2(cs.getString(11));
                    commercialContactAddress.setZipCode(cs.getString(12));
                    commercialContactAddress.setCityCode(cs.getString(13));
                    commercialContactInformationImpl.setCommercialContactAddress(commercialContactAddress);
                    accountInfo.setCommercialContactInformation(commercialContactInformationImpl);
                    
                }else{
                    log.warn("No result was found for stored procedure " +sql+ ", code: " + errorCode);
                }            
            }
        } catch (SQLException sqle){
            log.error("Unable to execute sql statement: " + sqle.getMessage(), sqle);
            // The message carries whichever statement text sql holds at the moment of failure,
            // along with the account number.
            throw DatabaseUtils.createRepositoryDataSourceException(sqle, connection, sql, accountNumber);
        } finally {
            // This closes both statements, then releases the session and the connection.
            ApiRcfUtils.releaseJdbcResources(null, preparedStatement);
            ApiRcfUtils.releaseJdbcResources(null, cs);
            ApiRcfUtils.releaseJdbcResources(session,connection);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End("+accountInfo+")");
        return accountInfo;
    }
    
    /**
     * The account number must be non-empty and match the account format; the int conversion used
     * for the contact procedure relies on that format.
     */
    private void preGetExtendedAccountInformation(String accountNumber) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty"); }
        if (!E_VALIDATOR.isValidAccount(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }
    }
    
    /**
     * Reads one project code; the result is null only when out parameter 8 holds a fixed text, and
     * a TooManyResultsException from HandleErrors is ignored.
     */
    @Override
    public ProjectCodeInformation getProjectCode(String projectCode) throws InvalidEntityIDException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        ProjectCodeInformationImpl pci = null;
        String sql= "BEGIN ? := PA_APIREFSMIS.F_APISMIS_LireProjectCode(?,?,?,?,?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+projectCode+")");
            //validate input
            preGetProjectCode(projectCode);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            // As for contract references, the return value is an integer error code and the
            // message is out parameter 8.
            cs.registerOutParameter(1, Types.INTEGER);
            cs.setString(2, projectCode);
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.registerOutParameter(4, Types.VARCHAR);
            cs.registerOutParameter(5, Types.VARCHAR);
            cs.registerOutParameter(6, Types.VARCHAR);
            cs.registerOutParameter(7, Types.VARCHAR);
            cs.registerOutParameter(8, Types.VARCHAR);
            cs.execute();
            int errorCode = cs.getInt(1);
            String errorMessage = cs.getString(8);
            log.debug("Exploit the result [errorCode="+errorCode+", errorMessage=" + errorMessage + "]");
            
            try {
                HandleErrors.handleErrorCode(errorCode, sql, con, projectCode);
            }catch(TooManyResultsException e){
                //ignore
            }
            
            // The literal is the receiver, so a null message builds the object; any other message
            // text also does.
            if(!"code projet inconnu".equals(errorMessage)){
               
                pci = new ProjectCodeInformationImpl();
                // Out parameters are read out of setter order: 3 code, 7 status, 4 contract
                // number, 5 name, 6 description.
                pci.setProjectCode(cs.getString(3));
                pci.setProjectCodeStatus(cs.getString(7));
                pci.setContractNumber(cs.getString(4));
                pci.setProjectName(cs.getString(5));
                pci.setProjectDescription(cs.getString(6));
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, projectCode);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + pci + ")");
        return pci;
    }

    /**
     * The code must be non-empty and match the project code format.
     */
    private void preGetProjectCode(String projectCode) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(projectCode)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty");  }
        if (!E_VALIDATOR.isValidProjectCode(projectCode)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }
    }

    /**
     * Lists project codes filtered by any valid combination of account, contract reference and
     * project code. The list is split into records of five tokens, and a TooManyResultsException
     * from HandleErrors is ignored.
     */
    @Override
    public List<ProjectCodeInformation> getProjectCodeList(String accountNumber, String contractReference, String projectCode) throws InvalidEntityIDException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<ProjectCodeInformation> result = new ArrayList<ProjectCodeInformation>();
        String sql = "BEGIN ? := PA_APIREFSMIS.F_APISMIS_ListePCSMIS(?,?,?,?,?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+accountNumber+", "+contractReference+", "+projectCode+")");
            //validate input
            preGetProjectCodeList(accountNumber, contractReference, projectCode);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            cs.registerOutParameter(1, Types.INTEGER);
            cs.setString(2, accountNumber);
            cs.setString(3, contractReference);
            cs.setString(4, projectCode);
            cs.registerOutParameter(5, Types.INTEGER);
            cs.registerOutParameter(6, Types.INTEGER);
            cs.registerOutParameter(7, Types.VARCHAR);
            cs.registerOutParameter(8, Types.VARCHAR);
            cs.execute();
            int errorCode = cs.getInt(1);
            String errorMessage = cs.getString(8);
            log.debug("Exploit the result [errorCode="+errorCode+", errorMessage=" + errorMessage + "]");
            
            try {
                // The arguments go to HandleErrors as account, project code, contract reference,
                // the same order used when wrapping SQL failures below.
                HandleErrors.handleErrorCode(errorCode, sql, con, accountNumber, projectCode, contractReference);
            }catch(TooManyResultsException e){
                //ignore
            }
            
            // Count is read from out parameter 6 and the list from 7, as in the contract reference
            // listing.
            int nbLignes = cs.getInt(6);
            String liste = cs.getString(7);
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                String[] elements = liste.split("[#;]");  
                ProjectCodeInformationImpl currentProjectCode = null; 
                // Each record takes five tokens in order: project code, contract number, name,
                // description, status; ten tokens give two records.
                for(int i = 0; i < elements.length; i = i + 5){
                    currentProjectCode = new ProjectCodeInformationImpl();
                    currentProjectCode.setProjectCode(elements[i]);
                    currentProjectCode.setContractNumber(elements[i+1]);
                    currentProjectCode.setProjectName(elements[i+2]);
                    currentProjectCode.setProjectDescription(elements[i+3]);
                    currentProjectCode.setProjectCodeStatus(elements[i+4]);
                    result.add(currentProjectCode);
                }
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, accountNumber, projectCode, contractReference);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }
    
    /**
     * Accepted combinations when the account is empty: only a project code on its own, which
     * passes with a warning. All three empty, or a contract reference without an account (with or
     * without a project code), is rejected. When the account is present, the other two are
     * optional; every non-empty value is then format-checked.
     */
    private void preGetProjectCodeList(String accountNumber, String contractReference, String projectCode) throws InvalidEntityIDException {
        // This case logs a warning but does not throw, so a lone project code is sent to the
        // procedure with an empty account number.
        if(ApiRcfUtils.isEmptyString(accountNumber) && ApiRcfUtils.isEmptyString(contractReference) && !ApiRcfUtils.isEmptyString(projectCode)){ log.warn("accountNumber can be NULL only for SAFIR INTERNATIONAL"); }
        if(ApiRcfUtils.isEmptyString(accountNumber) && ApiRcfUtils.isEmptyString(contractReference) && ApiRcfUtils.isEmptyString(projectCode)){ throw new InvalidEntityIDException("the parameter 1,2 and 3 can not be null or empty together"); }
        if(ApiRcfUtils.isEmptyString(accountNumber) && !ApiRcfUtils.isEmptyString(contractReference) && ApiRcfUtils.isEmptyString(projectCode)){ throw new InvalidEntityIDException("the functional case (parameter 1(null), parameter2(not null), parameter3(null)) is not possible"); }
        if(ApiRcfUtils.isEmptyString(accountNumber) && !ApiRcfUtils.isEmptyString(contractReference) && !ApiRcfUtils.isEmptyString(projectCode)){ throw new InvalidEntityIDException("the functional case (parameter 1(null), parameter2(not null), parameter3(not null)) is not possible"); }
        // Format checks run only after the combination rules, so a rejected combination is
        // reported before any format problem.
        if(!ApiRcfUtils.isEmptyString(accountNumber) && !E_VALIDATOR.isValidAccount(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }   
        if(!ApiRcfUtils.isEmptyString(contractReference) && !E_VALIDATOR.isValidContractReference(contractReference)){ throw new InvalidEntityIDException("the parameter 2 is not valid"); }
        if(!ApiRcfUtils.isEmptyString(projectCode) && !E_VALIDATOR.isValidProjectCode(projectCode)){ throw new InvalidEntityIDException("the parameter 3 is not valid"); }
    }

    /**
     * Lists the sub-accounts of one account; the list holds only sub-account numbers, each paired
     * with the input account number. A TooManyResultsException from HandleErrors propagates here.
     */
    @Override
    public List<SubAccountInformation> getSubAccountListFromAccount(String accountNumber) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<SubAccountInformation> result = new ArrayList<SubAccountInformation>();
        String sql = "BEGIN ? := PA_APICPT.F_APICPT_LIRECONTRATFROMCPT(?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+accountNumber+")");
            //validate input
            preGetSubAccountListFromAccount(accountNumber);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            cs.registerOutParameter(1, Types.VARCHAR);
            // As in the contact procedure, the account is sent as an int, so leading zeros are
            // dropped before the call.
            cs.setInt(2, Integer.parseInt(accountNumber));
            cs.registerOutParameter(3, Types.INTEGER);
            cs.registerOutParameter(4, Types.VARCHAR);
            cs.execute();
            String errorMessage = cs.getString(1);
            log.debug("Exploit the result [errorMessage="+errorMessage+"]");
            HandleErrors.handleErrorCode(errorMessage, sql, con, accountNumber);
            int nbLignes = cs.getInt(3);
            String liste = cs.getString(4);
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                // Only '#' separates tokens and there is no pairing: "A1#A2#A3" yields three
                // sub-accounts, all linked to the input account number.
                String[] elements = liste.split("[#]");  
                SubAccountInformationImpl currentSubAccount = null; 
                for(String subAccountNumber : elements){
                    currentSubAccount = new SubAccountInformationImpl(RCF_CONFIG);
                    currentSubAccount.setAccountNumber(accountNumber);
                    currentSubAccount.setSubAccountNumber(subAccountNumber);
                    result.add(currentSubAccount);
                }                
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, accountNumber);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    private void preGetSubAccountListFromAccount(String accountNumber) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty");  }
        if (!E_VALIDATOR.isValidAccount(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }
    }

    /**
     * Calls the procedure once per product type obtained from the range through the configuration,
     * adds up the counts, joins the lists, and then parses the combined string as pairs of product
     * number and subscriber number.
     */
    @Override
    public List<SubscriberInformation> getSubscriberListFromAccountNumber( String accountNumber,Range range) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<SubscriberInformation> result = new ArrayList<SubscriberInformation>();
        String sql = "BEGIN ? := PA_APIPRD.F_APIPRD_GetSubsListFromAcc(?,?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try { 
            log.debug("Begin ("+accountNumber+")");
            //validate input
            preGetSubscriberListFromAccountNumber(accountNumber, range);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            // Counts and list text are accumulated across every product type pass before any
            // parsing happens.
            int nbLignes=0;
            StringBuilder listeBuffer = new StringBuilder();
            for(String productType: ApiRcfUtils.getListProducType(range, RCF_CONFIG)){
                // A new CallableStatement is prepared on each pass, after the one of the pass
                // before is closed; the last one is handed to releaseJdbcResources.
                ApiRcfUtils.releaseJdbcResources(null, cs);
                cs= con.prepareCall(sql);
                cs.registerOutParameter(1, Types.VARCHAR);
                cs.setString(2, accountNumber);
                cs.setString(3, productType);
                cs.registerOutParameter(4, Types.INTEGER);
                cs.registerOutParameter(5, Types.VARCHAR);
                cs.execute();
                String errorMessage = cs.getString(1);
                log.debug("Exploit the result [errorMessage="+errorMessage+"]");
                // An error on any pass aborts the whole method, and nothing gathered from earlier
                // passes is returned.
                HandleErrors.handleErrorCode(errorMessage, sql, con, accountNumber, range);
                // Counts add up across passes; for example, 2 from one type and 0 from another
                // gives 2, enough to trigger parsing.
                nbLignes = nbLignes + cs.getInt(4);
                if(cs.getString(5)!=null){
                    // Each pass's list is appended unchanged with no separator added, so the
                    // delimiters inside each piece decide where tokens split.
                    listeBuffer.append(cs.getString(5));//ajout dans liste final 
                }    
            }
            
            String liste = listeBuffer.toString();
            // The combined list is empty when every pass returned a null or empty list; a summed
            // count of zero also skips parsing.
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                String[] elements = liste.split("[#;]");  
                SubscriberInformationImpl currentSubscriberInformation = null; 
                // Tokens pair up as product number then subscriber number; four tokens give two
                // subscribers.
                for(int i = 0; i < elements.length; i = i + 2){
                    currentSubscriberInformation = new SubscriberInformationImpl();
                    currentSubscriberInformation.setProductNumber(elements[i]);
                    currentSubscriberInformation.setSubscriberNumber(elements[i+1]);
                    result.add(currentSubscriberInformation);
                }
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, accountNumber, range);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }
    
    /**
     * Checks in order: non-empty account, valid account format, then a non-null range; the range's
     * content is not checked here.
     */
    private void preGetSubscriberListFromAccountNumber(String accountNumber, Range range) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty");  }
        if (!E_VALIDATOR.isValidAccount(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }
        if (range==null){ throw new InvalidEntityIDException("the parameter 2 can not be null"); }
    }

    /**
     * Subscriber search by product number pattern, using the same per-product-type loop,
     * accumulation and pair parsing as the account-based search, but a different procedure.
     */
    @Override
    public List<SubscriberInformation> getSubscriberListFromProductNumberPattern(String productNumberPattern,Range range) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<SubscriberInformation> result = new ArrayList<SubscriberInformation>();
        String sql = "BEGIN ? := PA_APIPRD.F_APIPRD_LIREABNFROMPRDTYPPRD(?,?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try { 
            log.debug("Begin ("+productNumberPattern+")");
            //validate input
            preGetSubscriberListFromProductNumberPattern(productNumberPattern, range);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            int nbLignes=0;
            StringBuilder listeBuffer = new StringBuilder();
            for(String productType: ApiRcfUtils.getListProducType(range, RCF_CONFIG)){
                // The previous pass's statement is handed to releaseJdbcResources before the next
                // one is prepared, and the last one is released in the finally block.
                ApiRcfUtils.releaseJdbcResources(null, cs);
                cs= con.prepareCall(sql);
                cs.registerOutParameter(1, Types.VARCHAR);
                cs.setString(2, productNumberPattern);
                cs.setString(3, productType);
                cs.registerOutParameter(4, Types.INTEGER);
                cs.registerOutParameter(5, Types.VARCHAR);
                cs.execute();
                String errorMessage = cs.getString(1);
                log.debug("Exploit the result [errorMessage="+errorMessage+"]");
                // Any error raised for one product type ends the whole search, including a
                // TooManyResultsException, which the method declares.
                HandleErrors.handleErrorCode(errorMessage, sql, con, productNumberPattern,range);
                nbLignes = nbLignes + cs.getInt(4);
                if(cs.getString(5)!=null){
                    listeBuffer.append(cs.getString(5));
                }  
            }
            
            String liste = listeBuffer.toString();
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                // Tokens are parsed as product number and subscriber number pairs, the same layout
                // as the other subscriber searches.
                String[] elements = liste.split("[#;]");  
                SubscriberInformationImpl currentSubscriberInformation = null; 
                for(int i = 0; i < elements.length; i = i + 2){
                    currentSubscriberInformation = new SubscriberInformationImpl();
                    currentSubscriberInformation.setProductNumber(elements[i]);
                    currentSubscriberInformation.setSubscriberNumber(elements[i+1]);
                    result.add(currentSubscriberInformation);
                }
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, productNumberPattern, range);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * The pattern must reach the configured product number minimum before the range is checked.
     */
    private void preGetSubscriberListFromProductNumberPattern(String productNumberPattern, Range range) throws InvalidEntityIDException {
        ApiRcfUtils.checkDataMin(productNumberPattern, RCF_CONFIG.getProductNumberPatternMinSize(),1);
        if (range==null){ throw new InvalidEntityIDException("the parameter 2 can not be null"); }
    }

    /**
     * Subscriber lookup by sub-account, with the same per-product-type loop, summed counts and
     * pair parsing as the other subscriber searches, using a procedure from the PA_APICTR package.
     */
    @Override
    public List<SubscriberInformation> getSubscriberListFromSubAccountNumber(String subAccountNumber,Range range) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        List<SubscriberInformation> result = new ArrayList<SubscriberInformation>();
        String sql = "BEGIN ? := PA_APICTR.F_APICTR_LIREPRDFROMCTRTYPPRD(?,?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try { 
            log.debug("Begin ("+subAccountNumber+")");
            //validate input
            preGetSubscriberListFromSubAccountNumber(subAccountNumber,range);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            int nbLignes=0;
            StringBuilder listeBuffer = new StringBuilder();
            for(String productType : ApiRcfUtils.getListProducType(range, RCF_CONFIG)){   
                ApiRcfUtils.releaseJdbcResources(null, cs);
                cs= con.prepareCall(sql);
                cs.registerOutParameter(1, Types.VARCHAR);
                cs.setString(2, subAccountNumber);
                cs.setString(3, productType);
                cs.registerOutParameter(4, Types.INTEGER);
                cs.registerOutParameter(5, Types.VARCHAR);
                cs.execute();
                String errorMessage = cs.getString(1);
                log.debug("Exploit the result [errorMessage="+errorMessage+"]");
                // The sub-account number and range are passed to HandleErrors so any exception it
                // raises identifies the failing input.
                HandleErrors.handleErrorCode(errorMessage, sql, con, subAccountNumber,range);
                nbLignes = nbLignes + cs.getInt(4);
                if(cs.getString(5)!=null){
                    listeBuffer.append(cs.getString(5)); 
                }
            }
            String liste = listeBuffer.toString();
            if(liste != null && liste.length() > 0 && nbLignes > 0){
                String[] elements = liste.split("[#;]");  
                SubscriberInformationImpl currentSubscriberInformation = null; 
                // Two tokens per subscriber: product number first, subscriber number second.
                for(int i = 0; i < elements.length; i = i + 2){
                    currentSubscriberInformation = new SubscriberInformationImpl();
                    currentSubscriberInformation.setProductNumber(elements[i]);
                    currentSubscriberInformation.setSubscriberNumber(elements[i+1]);
                    result.add(currentSubscriberInformation);
                }
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, subAccountNumber,range);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * The sub-account must be non-empty and match the sub-account format, and the range must be
     * non-null.
     */
    private void preGetSubscriberListFromSubAccountNumber(String subAccountNumber, Range range) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(subAccountNumber)){
            throw new InvalidEntityIDException("the parameter 1 can not be null or empty");
        }
        if (!E_VALIDATOR.isValidSubAccount(subAccountNumber)){
            throw new InvalidEntityIDException("the parameter 1 is not valid");
        }   
        if (range==null){
                throw new InvalidEntityIDException("the parameter 2 can not be null");
        }
    }
    
    /**
     * Existence here means the account resolves at entity level "CPT" for the date and has
     * invoicing status BILLABLE_ENTITY. No entity, or any other status, gives false. Only the
     * account format is checked locally; the date's null check and the timing log come from
     * getCommercialEntity.
     */
    @Override
    public boolean isAccountExist(String accountNumber, Date effectiveDate) throws InvalidEntityIDException, RepositoryDataSourceException{
        log.debug("Begin("+accountNumber+", "+effectiveDate+")");
        boolean exist = false;
        if(!E_VALIDATOR.isValidAccount(accountNumber)){
            throw new InvalidEntityIDException("the parameter 1 is not valid");
        }
        String entityLevel = "CPT";
        // Reuses the public entity lookup, so its pre-check also applies and a null effective date
        // raises InvalidEntityIDException.
        CommercialAPIResultContext ctx = getCommercialEntity(entityLevel, accountNumber, effectiveDate);
        if(ctx!=null){
            exist = InvoicingStatus.BILLABLE_ENTITY.equals(ctx.getInvoicingStatus());
        }   
        log.debug("End("+exist+")");
        return exist;
    }   
    
    /**
     * Tells whether any account number matches the pattern, without building a list: true when the
     * procedure reports a positive count or when HandleErrors raises TooManyResultsException.
     */
    @Override
    public boolean isAccountPatternExist(String accountNumberPattern) throws InvalidEntityIDException, RepositoryDataSourceException {
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        boolean result = false;
        String sql = "BEGIN ? := PA_APICPT.F_APICPT_LireNumCptFromMotif(?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try { 
            log.debug("Begin ("+accountNumberPattern+")");
            //validate input
            preIsAccountPatternExist(accountNumberPattern);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            cs.registerOutParameter(1, Types.VARCHAR);
            cs.setString(2, accountNumberPattern);
            cs.registerOutParameter(3, Types.INTEGER);
            cs.registerOutParameter(4, Types.VARCHAR);
            cs.execute();
            // The error arrives as a VARCHAR and is parsed to an int so the int overload of
            // handleErrorCode is used.
            int errorCode = Integer.parseInt(cs.getString(1));
            log.debug("Exploit the result [errorCode="+errorCode+"]");
            try {
                HandleErrors.handleErrorCode(errorCode, sql, con, accountNumberPattern);
            }catch(TooManyResultsException e){
                // Too many matches still proves at least one exists, so the exception is turned
                // into a true result.
                result = true;
            }
            int nbLignes = cs.getInt(3);
            // The or keeps a true set by the catch above even when the count output is zero.
            result = result || nbLignes > 0;
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, accountNumberPattern);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }
    
    /**
     * Minimum length comes from the account number pattern setting.
     */
    private void preIsAccountPatternExist(String accountNumberPattern) throws InvalidEntityIDException {
        ApiRcfUtils.checkDataMin(accountNumberPattern, RCF_CONFIG.getAccountNumberPatternMinSize(),1);
    }

    /**
     * Asks the procedure whether the combination of account, contract reference and project code
     * exists; the answer is out parameter 5, and true only when it equals 1.
     */
    @Override
    public boolean isProjectCodeAndContractReferenceExist(String accountNumber, String contractReference, String projectCode) throws InvalidEntityIDException, RepositoryDataSourceException{
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        boolean result = false;
        String sql = "BEGIN ? := PA_APIREFSMIS.F_APISMIS_IsPCRefcoExiste(?,?,?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+accountNumber+", "+contractReference+", "+projectCode+")");
            //validate input
            preIsProjectCodeAndContractReferenceExist(accountNumber, contractReference, projectCode);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            cs= con.prepareCall(sql);
            cs.registerOutParameter(1, Types.INTEGER);
            cs.setString(2, accountNumber);
            // The project code is bound to placeholder 3 and the contract reference to 4, the
            // reverse of the method's argument order, so swapping these lines would change the
            // query.
            cs.setString(3, projectCode);
            cs.setString(4, contractReference);
            cs.registerOutParameter(5, Types.INTEGER);
            cs.registerOutParameter(6, Types.VARCHAR);
            cs.execute();
            int errorCode = cs.getInt(1);
            String errorMessage = cs.getString(6);
            log.debug("Exploit the result [errorCode="+errorCode+", errorMessage=" + errorMessage + "]");
            
            try {
                HandleErrors.handleErrorCode(errorCode, sql, con, accountNumber, projectCode, contractReference);
            }catch(TooManyResultsException e){
                //ignore
            }
            
            // getInt returns 0 for an SQL NULL, so the boxed value is never null here; only
            // exactly 1 gives true, and 2 gives false.
            Integer existe = cs.getInt(5);
            result = (existe!=null && existe == 1);     
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, accountNumber, projectCode, contractReference);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * Same combination rules as the project code listing: with an empty account only a lone
     * project code passes, with a warning, and every non-empty value is format-checked.
     */
    private void preIsProjectCodeAndContractReferenceExist(String accountNumber,String contractReference, String projectCode) throws InvalidEntityIDException {
        if(ApiRcfUtils.isEmptyString(accountNumber) && ApiRcfUtils.isEmptyString(contractReference) && !ApiRcfUtils.isEmptyString(projectCode)){ log.warn("accountNumber can be NULL only for SAFIR INTERNATIONAL"); }
        if(ApiRcfUtils.isEmptyString(accountNumber) && ApiRcfUtils.isEmptyString(contractReference) && ApiRcfUtils.isEmptyString(projectCode)){ throw new InvalidEntityIDException("the parameter 1,2 and 3 can not be null or empty together"); }
        if(ApiRcfUtils.isEmptyString(accountNumber) && !ApiRcfUtils.isEmptyString(contractReference) && ApiRcfUtils.isEmptyString(projectCode)){ throw new InvalidEntityIDException("the functional case (parameter 1(null), parameter2(not null), parameter3(null)) is not possible"); }
        if(ApiRcfUtils.isEmptyString(accountNumber) && !ApiRcfUtils.isEmptyString(contractReference) && !ApiRcfUtils.isEmptyString(projectCode)){ throw new InvalidEntityIDException("the functional case (parameter 1(null), parameter2(not null), parameter3(not null)) is not possible"); }
        if(!ApiRcfUtils.isEmptyString(accountNumber) && !E_VALIDATOR.isValidAccount(accountNumber)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }   
        if(!ApiRcfUtils.isEmptyString(contractReference) && !E_VALIDATOR.isValidContractReference(contractReference)){ throw new InvalidEntityIDException("the parameter 2 is not valid"); }
        if(!ApiRcfUtils.isEmptyString(projectCode) && !E_VALIDATOR.isValidProjectCode(projectCode)){ throw new InvalidEntityIDException("the parameter 3 is not valid"); }
    }
    
    /**
     * Checks each product type from the range in turn and returns true as soon as one reports the
     * subscriber; false when none does or the range yields no product types.
     */
    @Override
    public boolean isSubscriberExist(String subscriberNumber, Range range) throws InvalidEntityIDException, RepositoryDataSourceException{
        Connection con =null; 
        Session session = null;
        CallableStatement cs = null;
        boolean result = false;
        String sql = "BEGIN ? := PA_APIABN.F_APIABN_ISNUMABNEXISTE(?,?,?); END;";
        long startTime = System.currentTimeMillis();
        try {
            log.debug("Begin ("+subscriberNumber+", "+range+")");
            //validate input
            preIsSubscriberExist(subscriberNumber, range);
            session = ApiRcfUtils.getSession(EMF);
            con = DatabaseUtils.getConnection(session);
            
            Iterator<String> iter = ApiRcfUtils.getListProducType(range, RCF_CONFIG).iterator();
            Integer existe=null;
            // stop at the first product type where the subscriber exists
            while(iter.hasNext() && !result){
                String productType = iter.next();
                ApiRcfUtils.releaseJdbcResources(null, cs);
                cs= con.prepareCall(sql);
                cs.registerOutParameter(1, Types.VARCHAR);
                cs.setString(2, subscriberNumber);
                cs.setString(3, productType);
                cs.registerOutParameter(4, Types.INTEGER);
                cs.execute();
                String errorMessage = cs.getString(1);
                log.debug("Exploit the result [errorMessage="+errorMessage+"]");
                try {
                    // A TooManyResultsException is ignored, so that pass's count is still read;
                    // other exceptions from HandleErrors end the method.
                    HandleErrors.handleErrorCode(errorMessage, sql, con, subscriberNumber, range);
                }catch(TooManyResultsException e){
                    //ignore
                }
                existe = cs.getInt(4);
                // Any positive count counts as existing; a count of 0, which is also what an SQL
                // NULL reads as, lets the loop try the next type.
                result = (existe!=null && existe > 0);     
            }
        } catch(SQLException se) {
            log.error("Unable to execute stored procedure: " + se.getMessage(), se);
            throw DatabaseUtils.createRepositoryDataSourceException(se, con, sql, subscriberNumber, range);
        } finally {
            ApiRcfUtils.releaseJdbcResources( session,cs);
        }
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * The subscriber number must be non-empty and valid, and the range non-null, before any
     * session is opened.
     */
    private void preIsSubscriberExist(String subscriberNumber,Range range) throws InvalidEntityIDException {
        if (ApiRcfUtils.isEmptyString(subscriberNumber)){ throw new InvalidEntityIDException("the parameter 1 can not be null or empty");  }
        if (!E_VALIDATOR.isValidSubscriber(subscriberNumber)){ throw new InvalidEntityIDException("the parameter 1 is not valid"); }
        if (range==null){ throw new InvalidEntityIDException("the parameter 2 can not be null"); }
    }

    /**
     * No local validation or session: the pattern and search mode go straight to DatabaseQueries
     * with null session and connection, and its list is returned.
     */
    @Override
    public List<CustomerInformation> getCustomerListFromCustomerNumberPattern(String customerNumberPattern, CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        log.debug("Begin ("+customerNumberPattern+", "+searchMode+")");
        List<CustomerInformation> result = new ArrayList<CustomerInformation>();
        long startTime = System.currentTimeMillis();
        result = DatabaseQueries.getCustomerListFromCustomerNumberPattern(RCF_CONFIG,EMF,null,null,customerNumberPattern,searchMode);
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }
    
    /**
     * Same delegation as the customer number search, with a name pattern; only the pattern is
     * logged at Begin.
     */
    @Override
    public List<CustomerInformation> getCustomerListFromCustomerNamePattern(String customerNamePattern, CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        log.debug("Begin ("+customerNamePattern+")");
        List<CustomerInformation> result = new ArrayList<CustomerInformation>();
        long startTime = System.currentTimeMillis();
        result = DatabaseQueries.getCustomerListFromCustomerNamePattern(RCF_CONFIG,EMF,null,null,customerNamePattern,searchMode);
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * Account number search by pattern and mode, delegated to DatabaseQueries with null session
     * and connection.
     */
    @Override
    public List<AccountInformation> getAccountListFromAccountNumberPattern(String accountNumberPattern, CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        List<AccountInformation> result = new ArrayList<AccountInformation>();
        long startTime = System.currentTimeMillis();
        log.debug("Begin ("+accountNumberPattern+", "+searchMode+")");
        result = DatabaseQueries.getAccountListFromAccountNumberPattern(RCF_CONFIG, EMF,null, null, accountNumberPattern,searchMode);
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * Overload taking a search mode: unlike the one-argument version, which calls a stored
     * procedure, this one delegates to a DatabaseQueries query.
     */
    @Override
    public List<AccountInformation> getAccountListFromCompanyNamePattern(String companyNamePattern, CommercialRepositorySearchMode searchMode) throws InvalidEntityIDException, TooManyResultsException, RepositoryDataSourceException {
        List<AccountInformation> result = new ArrayList<AccountInformation>();
        long startTime = System.currentTimeMillis();
        log.debug("Begin ("+companyNamePattern+", "+searchMode+")");
        result = DatabaseQueries.getAccountListFromCompanyNamePattern(RCF_CONFIG, EMF,null, null,companyNamePattern,searchMode);
        ApiRcfUtils.logMethodDuration(startTime);
        log.debug("End(" + result + ")");
        return result;
    }

    /**
     * Replaces the shared static factory for every instance and every later call. The static block
     * has already built the default factory by the time this runs.
     */
    public void overridePersistenceSettings(EntityManagerFactory emf){
        EMF = emf;
    }
}
