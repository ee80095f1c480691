/*
 * Getter-only view of an account. It holds identifiers such as account number, SIRET, SIREN,
 * company and customer references, billing and invoicing settings, flat recipient address fields
 * and legal-holder data. Nested objects cover the commercial contact, invoice display, taxation
 * and the related customer. Instances are returned by the account searches and by
 * CommercialEntity.getAccountInformation.
 */
package rcf.api.model.account;

import java.util.Date;

import rcf.api.model.customer.CustomerInformation;

public interface AccountInformation 
{
	String getAccountNumber();
	String getCompanyName();
	String getAdditionalCompanyName();
	String getSiretNumber();
	String getCompanyCode();
	String getTariffGroup();
	String getBillingCategory();
	String getCommercialCategory();
	String getOPEID();
	String getLanguageCode();
	String getBillingNetworkManagerIdentifier();
	String getCountryCode();
	String getZipCode();
	Date getLastUpdateDate();
	String getGroupName();
	String getManagementEntityCode();
	String getRoutingReasonCode();
	String getRoutingReasonLabel();
	String getInvoicingFrequency();
	String getCurrencyCode();
	/**
	 * Billing exemption is a primitive boolean and so always has a value, unlike the surrounding
	 * String and Date getters, which return reference types.
	 */
	boolean isBillingExempted();
	String getRscCode();
	String getManagementCode();
	String getFixedEstablishmentCustomerID();
	String getFixedEstablishmentSiretNumber();
	String getFixedEstablishmentVATNumber();
	/**
	 * The recipient address is exposed here as flat fields, while the legal holder's address comes
	 * back as a nested Address from getLegalHolderInformation.
	 */
	String getRecipientAdress();
	String getRecipientAdditionalAddress1();
	String getRecipientAdditionalAddress2();
	String getRecipientCity();
	String getRecipientStateCode();
	Date getCreationDate();
	String getBillMonthPeriodicity();
	String getTransmittingApplication();
	String getBillMonthAdvance();
	String getActivityCode();
	String getContractLocation();
	String getCustomerSegment();
	String getCustomerGrouping();
	String getRetainedNtiInvoice();
	String getAccountLevelGeocode();
	String getGroupIdentifier();
	String getSecondVatRegistrationNumber();
	String getBillingNetworkManagerLabel();
	String getSirenNumber();
	String getSirenLegalHolder();
	String getSiretLegalHolder();
	String getRibNumber();
	String getIndicatorClickViewOffer();
	String getIndicatorDematEdiOffer();
	String getIndicatorDematPdfOffer();
	String getLabelManagementEntity();
	String getInvoiceType();
	String getRscCountryCode();
	String getCustomerReference();
	String getAdditionalCustomerReference();
	String getCustomerIdentifierOfLegalHolder();
	/**
	 * Uses the shared Address type, the same one returned for the commercial contact address.
	 */
	Address getLegalHolderInformation();
	CommercialContactInformation getCommercialContactInformation();
	InvoiceDisplayInformation getInvoiceDisplayInformation();
	TaxationInformation getTaxationInformation();
	CustomerInformation getCustomerInformation();
}
