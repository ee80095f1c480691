/*
 * Checked exception for rejected entity identifiers or arguments, with ready-made messages that
 * name arguments by their position 1, 2 or 3. The public constants cover fixed null, empty,
 * invalid and impossible-combination cases. The two static helpers build the same style of message
 * for any position or for a too-short value. The four constructors simply delegate to Exception.
 */
package rcf.api.exception;

public class InvalidEntityIDException extends Exception 
{
	private static final long serialVersionUID = 860482462918790179L;
	public static final String PARAMETER_1_NULL_OR_EMPTY_MESSAGE = 
			"the parameter 1 can not be null or empty";
	public static final String PARAMETER_2_NULL_OR_EMPTY_MESSAGE = 
			"the parameter 2 can not be null or empty";
	public static final String PARAMETER_2_NULL_MESSAGE = 
			"the parameter 2 can not be null";
	public static final String PARAMETER_3_NULL_MESSAGE = 
			"the parameter 3 can not be null";
	public static final String PARAMETER_2_CONTAINS_NULL_MESSAGE = 
			"the parameter 2 contains a element null or empty";
	public static final String PARAMETER_1_2_3_NULL_MESSAGE = 
			"the parameter 1,2 and 3 can not be null or empty together";
	public static final String PARAMETER_1_NOT_VALID_MESSAGE = 
			"the parameter 1 is not valid";
	public static final String PARAMETER_2_NOT_VALID_MESSAGE = 
			"the parameter 2 is not valid";
	public static final String PARAMETER_3_NOT_VALID_MESSAGE = 
			"the parameter 3 is not valid";
	public static final String PARAMETER_1_NULL_2_NOT_NULL_3_NULL_MESSAGE = 
			"the functional case (parameter 1(null), parameter2(not null), parameter3(null)) is not possible";
	public static final String PARAMETER_1_NULL_2_NOT_NULL_3_NOT_NULL_MESSAGE = 
			"the functional case (parameter 1(null), parameter2(not null), parameter3(not null)) is not possible";
	private static final String PARAMETER = "the parameter ";
	private static final String NULL_OR_EMPTY = " can not be null or empty";
	private static final String LENGTH_OF = "the length of ";
	private static final String TOO_SHORT = " is too short";
	public InvalidEntityIDException() 
	{
		super();
	}
	public InvalidEntityIDException(final String message, final Throwable cause) 
	{
		super(message, cause);
	}
	public InvalidEntityIDException(final String message) 
	{
		super(message);
	}
	public InvalidEntityIDException(final Throwable cause) 
	{
		super(cause);
	}
	/**
	 * Builds the null-or-empty message for any position. For 4 it yields "the parameter 4 can not
	 * be null or empty", matching the wording of PARAMETER_1_NULL_OR_EMPTY_MESSAGE.
	 */
	public static String getNullOrEmptyParameterMessage(final int dataNumber) 
	{
		return PARAMETER + dataNumber + NULL_OR_EMPTY;
	}
	/**
	 * Places the given text between the two fixed parts, so "abc" yields "the length of abc is too
	 * short". A null argument is concatenated as the text null.
	 */
	public static String getTooShortParameterMessage(final String data) 
	{
		return LENGTH_OF + data + TOO_SHORT;
	}
}
