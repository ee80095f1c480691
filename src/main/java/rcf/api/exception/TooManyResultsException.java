package rcf.api.exception;

/**
 * Checked exception for a search that matches more rows than the repository will return.
 */
public class TooManyResultsException extends Exception 
{
	private static final long serialVersionUID = 5327390468167730561L;
	public TooManyResultsException(final String message) 
	{
		super(message);
	}
	/**
	 * Keeps the cause; the message becomes the cause's toString.
	 */
	public TooManyResultsException(final Throwable cause) 
	{
		super(cause);
	}
}
