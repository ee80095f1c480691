/*
 * A serializable bean that records a connection's URL, user, driver and closed flag. Setters store
 * the values as given, and toString renders all four fields in one bracketed line for messages.
 */
package rcf.configuration;

import java.io.Serializable;

/**
 * Describes the JDBC connection in use when a data-source error occurred: its URL, user, driver
 * and whether it was closed.
 */
public class ConnectionInformation implements Serializable
{
	/**
	 * Fixed serialization id; changing it makes instances serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -2043716535420198146L;

	private String url;
    private String user;
    private String driver;
    private boolean closed;

    public String getUrl()
    {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUser()
    {
        return this.user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getDriver()
    {
        return this.driver;
    }

    public void setDriver(String driver)
    {
        this.driver = driver;
    }

    public boolean isClosed()
    {
        return this.closed;
    }

    public void setClosed(boolean closed)
    {
        this.closed = closed;
    }

    /**
     * Null fields print as the word null, because StringBuilder.append of a null String appends
     * that text.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ConnectionInformation[");
        builder.append("url=").append(this.url);
        builder.append(", user=").append(this.user);
        builder.append(", driver=").append(this.driver);
        builder.append(", closed=").append(this.closed);
        builder.append("]");
        return builder.toString();
    }
}
