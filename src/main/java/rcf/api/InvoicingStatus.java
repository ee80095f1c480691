/*
 * Four invoicing states of a commercial entity, carried back in CommercialAPIResultContext.
 */
package rcf.api;

public enum InvoicingStatus 
{
	BILLABLE_ENTITY,
	DISCONNECTED_ENTITY,
	BILLABLE_AFTER_BILLING_DATE_ENTITY,
	NOT_BILLABLE_ENTITY
}
