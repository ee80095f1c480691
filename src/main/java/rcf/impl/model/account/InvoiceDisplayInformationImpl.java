/*
 * Holds the display settings of an account's invoice: a currency code, a payment method, free-text
 * account messages and the documents printed with the invoice. Values go through plain accessors
 * with no checks, so any field may be null.
 */
package rcf.impl.model.account;

import java.io.Serializable;
import java.util.List;

import rcf.api.model.account.InvoiceDisplayInformation;
import rcf.api.model.account.InvoiceDocument;

public class InvoiceDisplayInformationImpl implements InvoiceDisplayInformation, Serializable
{
    /**
     * Kept constant so that serialized instances stay readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -4264695177455512380L;

	private String displayCurrencyCode;
    private String paymentMethod;
    /**
     * Both lists start null and are stored and returned as the same instance, so callers share
     * them with this object.
     */
    private List<String> accountMessages = null;
    private List<InvoiceDocument> printedDocuments = null;

	public String getDisplayCurrencyCode()
    {
        return this.displayCurrencyCode;
    }

    public void setDisplayCurrencyCode(String displayCurrencyCode)
    {
        this.displayCurrencyCode = displayCurrencyCode;
    }

    public String getPaymentMethod()
    {
        return this.paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod)
    {
        this.paymentMethod = paymentMethod;
    }

    public List<String> getAccountMessages()
    {
        return accountMessages;
    }

    public void setAccountMessages(List<String> accountMessages)
    {
        this.accountMessages = accountMessages;
    }
    
    public List<InvoiceDocument> getPrintedDocuments()
    {
        return printedDocuments;
    }

    public void setPrintedDocuments(List<InvoiceDocument> printedDocuments)
    {
        this.printedDocuments = printedDocuments;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Only the currency code and payment method are printed; the two lists are left out.
        builder.append("InvoiceDisplayInformationImpl[");
        builder.append("displayCurrencyCode=").append(this.displayCurrencyCode);
        builder.append(", paymentMethod=").append(this.paymentMethod);
        builder.append("]");
        return builder.toString();
    }
}
