/*
 * Getter-only view of one commercial entity at a level: its reference, creation and closure dates,
 * billing status, furnishing type, location and production environment number. It also links to
 * the related account, sub-account, product and subscriber information objects.
 */
package rcf.api.model;

import java.util.Date;

import rcf.api.model.account.AccountInformation;
import rcf.api.model.product.ProductInformation;
import rcf.api.model.subaccount.SubAccountInformation;
import rcf.api.model.subscriber.SubscriberInformation;

public interface CommercialEntity 
{
	String getReference();
	String getLevel();
	Date getCreationDate();
	Date getClosureDate();
	BillingStatus getBillingStatus();
	String getFurnishingType();
	String getCountryCode();
	String getZipCode();
	Integer getProductionEnvironmentNumber();
	AccountInformation getAccountInformation();
	SubAccountInformation getSubAccountInformation();
	ProductInformation getProductInformation();
	SubscriberInformation getSubscriberInformation();
}
