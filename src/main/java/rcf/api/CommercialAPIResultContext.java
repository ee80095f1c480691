/*
 * Holds one commercial entity together with an invoicing status and an effect date.
 * CommercialRepository.getCommercialEntity returns it. The three fields are final, set once in the
 * constructor and then only read through getters.
 */
package rcf.api;

import java.util.Date;

import rcf.api.model.CommercialEntity;

public final class CommercialAPIResultContext 
{
	private final CommercialEntity commercialEntity;
	private final InvoicingStatus invoicingStatus;
	private final Date effectDate;
	public CommercialAPIResultContext(final CommercialEntity commercialEntity, final InvoicingStatus invoicingStatus, final Date effectDate) 
	{
		this.commercialEntity = commercialEntity;
		this.invoicingStatus = invoicingStatus;
		this.effectDate = effectDate;
	}
	public CommercialEntity getCommercialEntity() 
	{
		return commercialEntity;
	}
	public InvoicingStatus getInvoicingStatus() 
	{
		return invoicingStatus;
	}
	public Date getEffectDate() 
	{
		return effectDate;
	}
}
