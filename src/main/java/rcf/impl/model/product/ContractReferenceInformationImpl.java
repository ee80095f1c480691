/*
 * Describes a contract reference with a number, label, signing date, domain and status. Values
 * pass through the accessors unchanged and unchecked, and toString lists all five for logging.
 */
package rcf.impl.model.product;

import java.io.Serializable;
import java.util.Date;

import rcf.api.model.product.ContractReferenceInformation;

public class ContractReferenceInformationImpl implements ContractReferenceInformation, Serializable
{	
	/**
	 * Kept constant so that instances serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = -4821147387057728429L;
	
	/**
	 * No format is enforced here; any string, including null or empty, is accepted.
	 */
	private String contractNumber;
    private String contractLabel;
    /**
     * The same Date object is stored and returned, so changing it through either reference also
     * changes this object's signing date.
     */
    private Date signingDate;
    private String contractDomain;
    private String contractStatus;
    
    public String getContractNumber()
    {
        return this.contractNumber;
    }

    public void setContractNumber(String contractNumber)
    {
        this.contractNumber = contractNumber;
    }

    public String getContractLabel()
    {
        return this.contractLabel;
    }

    public void setContractLabel(String contractLabel)
    {
        this.contractLabel = contractLabel;
    }

    public Date getSigningDate()
    {
        return this.signingDate;
    }

    public void setSigningDate(Date signingDate)
    {
        this.signingDate = signingDate;
    }

    public String getContractDomain()
    {
        return this.contractDomain;
    }

    public void setContractDomain(String contractDomain)
    {
        this.contractDomain = contractDomain;
    }

    public String getContractStatus()
    {
        return this.contractStatus;
    }

    public void setContractStatus(String contractStatus)
    {
        this.contractStatus = contractStatus;
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ContractReferenceInformationImpl[");
        builder.append("contractNumber=").append(this.contractNumber);
        builder.append(", contractLabel=").append(this.contractLabel);
        // The date is printed with Date.toString in the JVM default time zone, or as null when
        // unset.
        builder.append(", signingDate=").append(this.signingDate);
        builder.append(", contractDomain=").append(this.contractDomain);
        builder.append(", contractStatus=").append(this.contractStatus);
        builder.append("]");
        return builder.toString();
    }
}
