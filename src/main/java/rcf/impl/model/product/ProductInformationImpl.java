/*
 * Holds the product identifiers of an entry, from major and minor product numbers to a slip number
 * and a sub-account number. Most setters store their value as given. The slip and sub-account
 * setters left-pad their value to a length read from the configuration passed to the constructor,
 * so those two fields come back from their getters already padded. The configuration is kept for
 * the object's lifetime and consulted on each of those calls.
 */
package rcf.impl.model.product;

import java.io.Serializable;

import rcf.api.model.product.ProductInformation;
import rcf.api.util.CommercialRepositoryConstants;
import rcf.configuration.RCFConfiguration;
import rcf.impl.util.ApiRcfUtils;

public class ProductInformationImpl implements ProductInformation, Serializable
{
	
	private static final long serialVersionUID = 5859737453887075201L;

	private String majorProductNumber;
    private String minorProductNumber;
    private String sortingCriteria;
    private String projectCode;
    private String contractReference;
    private String slipNumber;
    private String subAccountNumber;

    /**
     * Must be non-null before setSlipNumber or setSubAccountNumber is called, since both read
     * their target size from it.
     */
    private final RCFConfiguration rcfConfiguration;
    
    public ProductInformationImpl(RCFConfiguration rcfConfiguration)
    {
    	this.rcfConfiguration = rcfConfiguration;
    }
    
    public String getMajorProductNumber()
    {
        return majorProductNumber;
    }

    public void setMajorProductNumber(String majorProductNumber)
    {
        this.majorProductNumber = majorProductNumber;
    }

    public String getMinorProductNumber()
    {
        return minorProductNumber;
    }

    public void setMinorProductNumber(String minorProductNumber)
    {
        this.minorProductNumber = minorProductNumber;
    }

    public String getSortingCriteria()
    {
        return sortingCriteria;
    }

    public void setSortingCriteria(String sortingCriteria)
    {
        this.sortingCriteria = sortingCriteria;
    }

    public String getProjectCode()
    {
        return projectCode;
    }

    public void setProjectCode(String projectCode)
    {
        this.projectCode = projectCode;
    }

    public String getContractReference()
    {
        return contractReference;
    }

    public void setContractReference(String contractReference)
    {
        this.contractReference = contractReference;
    }

    public String getSlipNumber()
    {
        return slipNumber;
    }

    public void setSlipNumber(String slipNumber)
    {
        // Padding applies only when the value is non-empty and shorter than the configured size.
        // With a size of 9, a 7-character slip gains two padding characters in front. Null, empty
        // or longer values are stored unchanged.
        this.slipNumber = ApiRcfUtils.paddingLeft(slipNumber, CommercialRepositoryConstants.PADDING_CHARACTER, rcfConfiguration.getSlipNumberSize());
    }

    public String getSubAccountNumber()
    {
        return this.subAccountNumber;
    }

    public void setSubAccountNumber(String subAccountNumber)
    {
        // Uses the sub-account size, not the slip size, so each field is padded to its own
        // configured length.
        this.subAccountNumber = ApiRcfUtils.paddingLeft(subAccountNumber, CommercialRepositoryConstants.PADDING_CHARACTER, rcfConfiguration.getSubAccountNumberSize());
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ProductInformationImpl[");
        builder.append("majorProductNumber=").append(this.majorProductNumber);
        builder.append(", minorProductNumber=").append(this.minorProductNumber);
        builder.append(", sortingCriteria=").append(this.sortingCriteria);
        builder.append(", projectCode=").append(this.projectCode);
        builder.append(", contractReference=").append(this.contractReference);
        builder.append(", slipNumber=").append(this.slipNumber);
        builder.append(", subAccountNumber=").append(this.subAccountNumber);
        builder.append("]");
        return builder.toString();
    }
}
