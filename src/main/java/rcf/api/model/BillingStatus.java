/*
 * Billing states keyed by the integer codes 0 to 3, with a reverse lookup from code to constant.
 */
package rcf.api.model;

public enum BillingStatus 
{
	NOT_BILLED(0),
	PAYMENT_ON_ACCOUNT(1),
	STANDARD_BILLING(2),
	CANCELLATION_OF_THE_PAYMENT_ON_ACCOUNT(3);
	private Integer value;
	BillingStatus(final Integer value) 
	{
		this.value = value;
	}
	/**
	 * Scans the constants in order. getFromValue(2) returns STANDARD_BILLING, while an unknown
	 * code or null returns null because no equals call matches.
	 */
	public static BillingStatus getFromValue(final Integer value) 
	{
		BillingStatus ret = null;
		for (final BillingStatus status : BillingStatus.values()) 
		{
			if (status.getValue().equals(value)) 
			{
				ret = status;
				break;
			}
		}
		return ret;
	}
	public Integer getValue() 
	{
		return value;
	}
}
