/*
 * Invoice document kinds that the display settings can list as printed.
 */
package rcf.api.model.account;

public enum InvoiceDocument 
{
	INVOICE,
	SUMMARY_OF_SERVICES,
	SUMMARY_OF_CHARGES,
	SUMMARY_OF_TRAFFIC,
	BREAKDOWN_OF_CHARGES,
	ANALYSIS_OF_TRAFFIC,
	TAX_SUMMARY_REPORT
}
