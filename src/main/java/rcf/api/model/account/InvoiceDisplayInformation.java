/*
 * Invoice presentation settings: payment method, messages, display currency and printed document
 * types.
 */
package rcf.api.model.account;

import java.util.List;

public interface InvoiceDisplayInformation 
{
	String getPaymentMethod();
	List<String> getAccountMessages();
	String getDisplayCurrencyCode();
	List<InvoiceDocument> getPrintedDocuments();
}
