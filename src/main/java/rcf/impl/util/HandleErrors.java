package rcf.impl.util;

import java.sql.Connection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

import rcf.api.exception.InvalidEntityIDException;
import rcf.api.exception.RepositoryDataSourceException;
import rcf.api.exception.RepositoryTimeoutException;
import rcf.api.exception.TooManyResultsException;
import rcf.api.util.CommercialRepositoryConstants;
import rcf.configuration.RCFConfiguration;
import rcf.impl.model.account.AccountInformationImpl;
import rcf.impl.model.customer.CustomerInformationImpl;

public class HandleErrors 
{
	private static final Logger log = Logger.getLogger(HandleErrors.class);
	
	
	/**
	 * <p>Checks stored procedure returned error code</p>
	 * 
	 * <p>The code is parsed as an integer and checked by
	 * {@link #handleErrorCode(int, String, Connection, Object...)}.<br/>
	 * If it is not a valid integer
	 * it will throw an {@code RepositoryDataSourceException}</p>
	 * 
	 * @param numberToCheck The error code returned by the stored procedure
	 * @param method The name of the stored procedure
	 * @param con The connection of the database
	 * @param parameters : The call parameters of the stored procedure
	 * 
	 * @throws RepositoryDataSourceException
	 * @throws TooManyResultsException
	 */
	public static void handleErrorCode (final String numberToCheck, 
											final String method, 
												final Connection con, 
													final Object... parameters)
														throws RepositoryDataSourceException, 
																TooManyResultsException
	{
		log.debug("Begin(" + numberToCheck + ", " + method + ")");
		
		int cvNumberToCheck;
		try
		{
			// A null or non-numeric code raises NumberFormatException, which is wrapped below as a
			// data source error with the call parameters attached.
			cvNumberToCheck	= Integer.valueOf(numberToCheck);
			
			// Called inside the try, so a NumberFormatException escaping the int overload would
			// also be reported as an invalid code.
			handleErrorCode(cvNumberToCheck, method, con, parameters);
		}
		catch (NumberFormatException nfe)
		{
			final String err    =	"No valid error code was returned "
									+ "from stored procedure "
									+ method
									+ ": "
									+ numberToCheck;
			
			log.error(err);
			
			final RepositoryDataSourceException rdse = 	DatabaseUtils.createRepositoryDataSourceException(
														nfe,
														con, 
														method, 
														parameters);
			
			throw rdse;
		}
		
		log.debug("End");
	}
	
	/**
	 * <p>Checks stored procedure returned error code</p>
	 * <p>
	 * 4 means too many results and throws a {@code TooManyResultsException}<br/>
	 * 15 means no result was found and is only logged<br/>
	 * 0 means success<br/>
	 * any other code
	 * will throw an {@code RepositoryDataSourceException}</p>
	 * 
	 * @param numberToCheck The error code returned by the stored procedure
	 * @param method The name of the stored procedure
	 * @param con The connection of the database
	 * @param parameters : The call parameters of the stored procedure
	 * 
	 * @throws RepositoryDataSourceException
	 * @throws TooManyResultsException 
	 */
	public static void handleErrorCode (final int 		numberToCheck, 
											final String 	method, 
												final Connection 	con, 
													final Object... parameters)
		throws RepositoryDataSourceException, TooManyResultsException
	{
		log.debug("Begin(" + numberToCheck + ", " + method + ")");
		
		// Checked before the 0 test, so code 4 raises TooManyResultsException and never reaches
		// the generic error branch.
		if (CommercialRepositoryConstants.TOO_MANY_RESULTS == numberToCheck)
		{
			final String err = "Too many results were returned from stored procedure " + method;

			log.debug(err);
			
			throw new TooManyResultsException(err);
		}
		else if (CommercialRepositoryConstants.NO_DATA_FOUND == numberToCheck)
		{
			// Code 15 is treated like success: the caller gets no exception and must handle the
			// empty result itself.
			log.debug("No result was found from stored procedure: " + method);
		}
		else if (CommercialRepositoryConstants.NO_ERROR != numberToCheck)
		{
			final String    err = 		"Following error code was returned "
										+ "from stored procedure "
										+ method
										+ ": "
										+ numberToCheck;
				
			log.error(err);
			
			final RepositoryDataSourceException rdse = 	DatabaseUtils.createRepositoryDataSourceException(
																									err,
																									con, 
																									method, 
																									parameters);
				
			throw rdse;
		}
		
		log.debug("End");
	}
	
	
	
	/**
	 * <p>
	 * Checks the list size against the maximum size configured
	 * for the given class
	 * </p>
	 * 
	 * <p>
	 * It throws an TooManyResultsException when the configured maximum size
	 * is smaller than the size of the list
	 * </p>
	 * <p>
	 * Otherwise: if the size is 0 it logs with debug
	 * level that no result was found
	 * </p>
	 * 
	 * @param numberToCheck The number to check
	 * @param classe The Class whose maximum list size applies,
	 * either {@code AccountInformationImpl} or {@code CustomerInformationImpl}
	 * @param rcfConfiguration The configuration holding the maximum list sizes
	 * @throws TooManyResultsException when we have more
	 * results than allowed for the given class
	 * 
	 */
	public static void handleErrorList (final int 	numberToCheck, 
											final Class<?> classe,
												final RCFConfiguration rcfConfiguration) 
													throws TooManyResultsException
	{
		log.debug("Begin(" + numberToCheck + ", " + classe + ")");

		boolean isMaxList = false;
		
		//checks either of two classes
		if (classe != AccountInformationImpl.class && classe != CustomerInformationImpl.class)
		{
			throw new IllegalArgumentException("A known Class or a non-null Class must be provided : " + classe);
		}
		
		if (classe == AccountInformationImpl.class)
		{
			// Strictly greater: a list exactly at the configured maximum passes. Example: with a
			// maximum of 100, 100 passes and 101 throws.
			if (numberToCheck > rcfConfiguration.getAccountInformationListMaxSize())
			{
				isMaxList = true;
			}
		}
		else if (classe == CustomerInformationImpl.class)
		{	
			if (numberToCheck > rcfConfiguration.getCustomerInformationListMaxSize())
			{
				isMaxList = true;
			}
		}
		
		if (isMaxList)
		{
			String err;
			try
			{
				//index 2 is the method that called this one
				final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
				err = "Too many results were returned from method " + ste[2].getMethodName();
			}
			catch (Exception e)
			{
				err = "Too many results were returned";
			}

			log.debug(err);
			
			throw new TooManyResultsException(err);
		}
		else if (numberToCheck == 0)
		{
			log.debug("No result was found");
		}
		
		log.debug("End");
	}
	
	/**
	 * Handles an Exception
	 * @param e
	 * @throws InvalidEntityIDException
	 * @throws TooManyResultsException
	 * @throws RepositoryTimeoutException
	 * @throws RepositoryDataSourceException
	 */
	public static void handleException(final Exception e) 
			throws 
				InvalidEntityIDException, 
				TooManyResultsException,  
				RepositoryDataSourceException
	{
		log.debug("Begin");
		
		if (e instanceof TimeoutException)
		{
			log.warn("Method timeouted: " + e.getMessage());
			// RepositoryTimeoutException is not declared in the throws clause, so it must be
			// unchecked or a subtype of a declared exception.
			throw new RepositoryTimeoutException(e);
		}
		else if (e instanceof InterruptedException)
		{
			// The thread's interrupt flag is not restored here before wrapping.
			throw new RepositoryDataSourceException(e, null);
		}
		else if (e instanceof ExecutionException)//something happened from the execution
		{
			// The cause is rewrapped in a new exception of the same type, so callers see the
			// original as a nested cause rather than the same instance.
			final Throwable cause = e.getCause();//now we get the real cause
				
			if (cause instanceof InvalidEntityIDException)
			{
				throw new InvalidEntityIDException(cause);
			}
			else if (cause instanceof TooManyResultsException)
			{
				throw new TooManyResultsException(cause);
			}
			else
			{
				// The second argument is passed as null, unlike the code-based paths that supply a
				// connection and parameters.
				throw new RepositoryDataSourceException(cause, null);
			}
		}
		else 
		{
			// Any other exception, runtime ones included, becomes a data source error, so this
			// method never returns normally.
			throw new RepositoryDataSourceException(e, null);
		}
	}
}
