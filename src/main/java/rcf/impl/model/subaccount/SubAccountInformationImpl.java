/*
 * Identifies a sub-account by an account number and a sub-account number, each left-padded on set
 * to the length given by the configuration supplied at construction.
 */
package rcf.impl.model.subaccount;

import java.io.Serializable;

import rcf.api.model.subaccount.SubAccountInformation;
import rcf.api.util.CommercialRepositoryConstants;
import rcf.configuration.RCFConfiguration;
import rcf.impl.util.ApiRcfUtils;

public class SubAccountInformationImpl implements SubAccountInformation, Serializable
{

	private static final long serialVersionUID = 3448366139667045735L;

	private String accountNumber;
    private String subAccountNumber;

    /**
     * Read on every padded set, so it must be non-null by then.
     */
    private final RCFConfiguration rcfConfiguration;
    
    public SubAccountInformationImpl(RCFConfiguration rcfConfiguration)
    {
    	this.rcfConfiguration = rcfConfiguration;
    }
    
    public String getAccountNumber()
    {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber)
    {
        // Values shorter than the account number size get padding characters in front, so a size
        // of 7 turns a 5-character value into 7 characters. Null, empty and already long enough
        // values are kept as given.
        this.accountNumber = ApiRcfUtils.paddingLeft(accountNumber, CommercialRepositoryConstants.PADDING_CHARACTER, rcfConfiguration.getAccountNumberSize());
    }

    public String getSubAccountNumber()
    {
        return subAccountNumber;
    }

    public void setSubAccountNumber(String subAccountNumber)
    {
        // Applies the same rule, using the sub-account size.
        this.subAccountNumber = ApiRcfUtils.paddingLeft(subAccountNumber, CommercialRepositoryConstants.PADDING_CHARACTER, rcfConfiguration.getSubAccountNumberSize());
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("SubAccountInformationImpl[");
        builder.append("accountNumber=").append(this.accountNumber);
        builder.append(", subAccountNumber=").append(this.subAccountNumber);
        builder.append("]");
        return builder.toString();
    }
}
