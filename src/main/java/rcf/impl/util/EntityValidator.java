package rcf.impl.util;

import org.apache.log4j.Logger;

/**
 * Validate a String in order to determine
 * if it is a correct entity reference or not.
 * 
 */
public class EntityValidator
{
    private static final Logger log = Logger.getLogger(EntityValidator.class);
    
    // Regular expressions indexed by mode: 0 = national, 1 = international
	public static final String[] REGEX_ACCOUNT = {"^[0-9]{7}$", ".*"};  
	public static final String[] REGEX_SUB_ACCOUNT = {"^[0-9]{9}$", "Not_applicable"};
	public static final String[] REGEX_CONTRACT_REFERENCE = {"^[0-9]{8}$", "Not_applicable"};
	public static final String[] REGEX_PROJECT_CODE = {"^[A-Za-z0-9]{7}$", "Not_applicable"};
	/**
	 * National subscribers may be empty, since the count starts at 0.
	 */
	public static final String[] REGEX_SUBSCRIBER = {"^[0-9A-Za-z_.-]{0,39}$", "Not_applicable"};

	/**
	 * Index into the regex arrays: 0 national, 1 international.
	 */
	private final int internationalMode;
	
	public EntityValidator(boolean internationalMode)
	{
		 this.internationalMode = internationalMode?1:0;
	}
	
	/**
	 * Validates if the account reference match the valid
	 * account format or not.
	 * @param account
	 * @return boolean
	 */
	public boolean isValidAccount(String account)
	{
		// In international mode any account string matches ".*".
		return isValidEntity(account, REGEX_ACCOUNT[internationalMode]);
	}
		
	/**
	 * Validates if the sub account reference match the valid
	 * sub account format or not.
	 * @param subAccount
	 * @return boolean
	 */
	public boolean isValidSubAccount(String subAccount)
	{
		// In international mode the pattern is the literal text "Not_applicable", so only that
		// exact string passes.
		return isValidEntity(subAccount, REGEX_SUB_ACCOUNT[internationalMode]);
	}
	
	/**
	 * Validates if the contract reference match the valid
	 * contract format or not.
	 * @param contractReference
	 * @return boolean
	 */
	public boolean isValidContractReference(String contractReference)
	{
		return isValidEntity(contractReference, REGEX_CONTRACT_REFERENCE[internationalMode]);
	}
	
	/**
	 * Validates if the project code match the valid
	 * project code format or not.
	 * @param projectCode
	 * @return boolean
	 */
	public boolean isValidProjectCode(String projectCode)
	{
		return isValidEntity(projectCode, REGEX_PROJECT_CODE[internationalMode]);
	}
	
	/**
	 * Validates if the subscriber reference match the valid
	 * subscriber format or not.
	 * @param subscriber
	 * @return boolean
	 */
	public boolean isValidSubscriber(String subscriber)
	{
		return isValidEntity(subscriber, REGEX_SUBSCRIBER[internationalMode]);
	}
	
	private boolean isValidEntity(String entityReference, String regexp) {
		log.debug("Begin(" + entityReference + ", " + regexp + ")");
		
		boolean ret = false;
		// Null input throws NullPointerException; matches requires the whole string to fit the
		// pattern.
		if (entityReference.matches(regexp)) {
			ret = true;
		}
		
		log.debug("End");
		return ret;
	}
}
