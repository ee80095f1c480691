/*
 * A serializable data holder implementing ProjectCodeInformation, with five string properties:
 * code, status, contract number, name and description. Each setter stores its value unchecked and
 * each getter returns it, and toString prints the five in declaration order. The France repository
 * test reads a project's contract number and status back after a lookup by code, and its name and
 * description after a list search.
 */
package rcf.impl.model.product;

import java.io.Serializable;

import rcf.api.model.product.ProjectCodeInformation;

/**
 * Holds a project code with its status, the contract number it belongs to, its name and its
 * description.
 */
public class ProjectCodeInformationImpl implements ProjectCodeInformation, Serializable
{	
	/**
	 * Fixed serialization id; changing it breaks deserializing instances written before the
	 * change.
	 */
	private static final long serialVersionUID = 6183024927535940128L;
	
	private String projectCode;
    private String projectCodeStatus;
    /**
     * Ties the project to a contract; the France test expects it to equal the number of the
     * contract the project row was inserted under.
     */
    private String contractNumber;
    private String projectName;
    private String projectDescription;
    
    public String getProjectCode()
    {
        return this.projectCode;
    }

    public void setProjectCode(String projectCode)
    {
        this.projectCode = projectCode;
    }

    public String getProjectCodeStatus()
    {
        return this.projectCodeStatus;
    }

    public void setProjectCodeStatus(String projectCodeStatus)
    {
        this.projectCodeStatus = projectCodeStatus;
    }

    public String getContractNumber()
    {
        return this.contractNumber;
    }

    public void setContractNumber(String contractNumber)
    {
        this.contractNumber = contractNumber;
    }

    public String getProjectName()
    {
        return this.projectName;
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    public String getProjectDescription()
    {
        return this.projectDescription;
    }

    public void setProjectDescription(String projectDescription)
    {
        this.projectDescription = projectDescription;
    }
    
    /**
     * Unset fields show as null, for example ProjectCodeInformationImpl[projectCode=X,
     * projectCodeStatus=null, ...] when only the code is set.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("ProjectCodeInformationImpl[");
        builder.append("projectCode=").append(this.projectCode);
        builder.append(", projectCodeStatus=").append(this.projectCodeStatus);
        builder.append(", contractNumber=").append(this.contractNumber);
        builder.append(", projectName=").append(this.projectName);
        builder.append(", projectDescription=").append(this.projectDescription);
        builder.append("]");
        return builder.toString();
    }
}
