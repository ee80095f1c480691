/*
 * Checked exception for data-source failures that carries the ConnectionInformation in use and,
 * optionally, a procedure name and its parameters. The four-argument constructors chain to the
 * two-argument ones, so every constructor stores the connection. When a two-argument form is used,
 * the procedure name and parameters stay null.
 */
package rcf.api.exception;

import rcf.configuration.ConnectionInformation;

public class RepositoryDataSourceException extends Exception 
{
	private static final long serialVersionUID = -1833604106242573712L;
	private ConnectionInformation connectionInformation;
	private String procedureName;
	/**
	 * The array reference is stored and returned as given, with no copy, so later changes to the
	 * caller's array show through getProcedureParameters.
	 */
	private Object[] procedureParameters;
	public RepositoryDataSourceException(final Throwable cause, 
			final ConnectionInformation connectionInformation) 
	{
		super(cause);
		this.connectionInformation = connectionInformation;
	}
	public RepositoryDataSourceException(final String message, 
			final ConnectionInformation connectionInformation) 
	{
		super(message);
		this.connectionInformation = connectionInformation;
	}
	public RepositoryDataSourceException(final Throwable cause, 
			final ConnectionInformation connectionInformation, final String procedureName, 
			final Object[] procedureParameters) 
	{
		this(cause, connectionInformation);
		this.procedureName = procedureName;
		this.procedureParameters = procedureParameters;
	}
	public RepositoryDataSourceException(final String message, 
			final ConnectionInformation connectionInformation, final String procedureName, 
			final Object[] procedureParameters) 
	{
		this(message, connectionInformation);
		this.procedureName = procedureName;
		this.procedureParameters = procedureParameters;
	}
	public ConnectionInformation getConnectionInformation() 
	{
		return connectionInformation;
	}
	public String getProcedureName() 
	{
		return procedureName;
	}
	public Object[] getProcedureParameters() 
	{
		return procedureParameters;
	}
}
