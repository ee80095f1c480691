/*
 * Stores the tax data of an account: a VAT code, an exemption flag, a tax jurisdiction and a
 * remittance code, each kept exactly as set through plain accessors.
 */
package rcf.impl.model.account;

import java.io.Serializable;

import rcf.api.model.account.TaxationInformation;

public class TaxationInformationImpl implements TaxationInformation, Serializable
{
	/**
	 * Changing this value stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = -6911643379973465870L;

	private String vatCeeCode;
    /**
     * Being a primitive, the exemption flag reads false until it is set, while the three codes
     * read null.
     */
    private boolean taxExempted;
    private String taxJurisdiction;
    private String remittanceCode;
    
    public String getVATCEECode()
    {
        return this.vatCeeCode;
    }

    public void setVATCEECode(String vatCeeCode)
    {
        this.vatCeeCode = vatCeeCode;
    }

    public boolean isTaxExempted()
    {
        return this.taxExempted;
    }

    public void setTaxExempted(boolean taxExempted)
    {
        this.taxExempted = taxExempted;
    }

    public String getTaxJurisdiction()
    {
        return this.taxJurisdiction;
    }

    public void setTaxJurisdiction(String taxJurisdiction)
    {
        this.taxJurisdiction = taxJurisdiction;
    }

    public String getRemittanceCode()
    {
        return this.remittanceCode;
    }

    public void setRemittanceCode(String remittanceCode)
    {
        this.remittanceCode = remittanceCode;
    }
    
    @Override
    public String toString()
    {
        // Prints all four fields; a code that was never set appears as the text null, as in
        // vatCeeCode=null.
        StringBuilder builder = new StringBuilder();
        builder.append("TaxationInformationImpl[");
        builder.append("vatCeeCode=").append(this.vatCeeCode);
        builder.append(", taxExempted=").append(this.taxExempted);
        builder.append(", taxJurisdiction=").append(this.taxJurisdiction);
        builder.append(", remittanceCode=").append(this.remittanceCode);
        builder.append("]");
        return builder.toString();
    }
}
