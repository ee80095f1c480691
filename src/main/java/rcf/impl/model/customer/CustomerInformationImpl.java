/*
 * A serializable holder that implements CustomerInformation with a settable customer number and
 * name, and a toString that lists both.
 */
package rcf.impl.model.customer;

import java.io.Serializable;

import rcf.api.model.customer.CustomerInformation;

/**
 * Holds a customer number and name, stored exactly as given.
 */
public class CustomerInformationImpl implements CustomerInformation, Serializable
{

	private static final long serialVersionUID = 2209533126468950817L;
	
	private String customerNumber;
    private String customerName;

    public String getCustomerNumber()
    {
        return this.customerNumber;
    }

    public void setCustomerNumber(String customerNumber)
    {
        this.customerNumber = customerNumber;
    }

    public String getCustomerName()
    {
        return this.customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }
    
    /**
     * A new instance prints CustomerInformationImpl[customerNumber=null, customerName=null], since
     * unset fields are null and append writes them as that word.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("CustomerInformationImpl[");
        builder.append("customerNumber=").append(this.customerNumber);
        builder.append(", customerName=").append(this.customerName);
        builder.append("]");
        return builder.toString();
    }
}
