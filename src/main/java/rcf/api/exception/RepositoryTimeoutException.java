/*
 * Unchecked exception for repository timeouts. Being a RuntimeException, it needs no declaration
 * and appears in none of the CommercialRepository throws clauses.
 */
package rcf.api.exception;

public class RepositoryTimeoutException extends RuntimeException 
{
	private static final long serialVersionUID = -8948872692843207573L;
	public RepositoryTimeoutException() 
	{
		super();
	}
	public RepositoryTimeoutException(final String message, final Throwable cause) 
	{
		super(message, cause);
	}
	public RepositoryTimeoutException(final String message) 
	{
		super(message);
	}
	public RepositoryTimeoutException(final Throwable cause) 
	{
		super(cause);
	}
}
