/*
 * Pairs a product number with a subscriber number, both stored and returned unchanged, with no
 * padding or format check.
 */
package rcf.impl.model.subscriber;

import java.io.Serializable;

import rcf.api.model.subscriber.SubscriberInformation;

public class SubscriberInformationImpl implements SubscriberInformation, Serializable
{

	/**
	 * Kept constant so that earlier serialized instances remain readable.
	 */
	private static final long serialVersionUID = -7423269035003717318L;
	
	/**
	 * Both fields start null until their setters are called.
	 */
	private String productNumber;
    private String subscriberNumber;

    public String getProductNumber()
    {
        return this.productNumber;
    }

    public void setProductNumber(String productNumber)
    {
        this.productNumber = productNumber;
    }

    public String getSubscriberNumber()
    {
        return subscriberNumber;
    }

    public void setSubscriberNumber(String subscriberNumber)
    {
        this.subscriberNumber = subscriberNumber;
    }
    
    @Override
    public String toString()
    {
        // Prints both numbers, showing null for any that was never set.
        StringBuilder builder = new StringBuilder();
        builder.append("SubscriberInformationImpl[");
        builder.append("productNumber=").append(this.productNumber);
        builder.append(", subscriberNumber=").append(this.subscriberNumber);
        builder.append("]");
        return builder.toString();
    }
}
