/*
 * Holds the data of one account as a mutable bean: scalar strings, two dates, one flag and five
 * nested value objects. Each value is read through a getter declared by AccountInformation and
 * written through a public setter that the interface does not declare. Callers create an instance
 * with an RCFConfiguration and then fill it field by field. Only setAccountNumber consults that
 * configuration, to decide whether the number is stored as given or passed through
 * ApiRcfUtils.paddingLeft. Setters store the references they receive without copying, and toString
 * renders the scalar fields first and the nested objects last.
 */
package rcf.impl.model.account;

import java.io.Serializable;
import java.util.Date;

import rcf.api.model.account.AccountInformation;
import rcf.api.model.account.Address;
import rcf.api.model.account.CommercialContactInformation;
import rcf.api.model.account.InvoiceDisplayInformation;
import rcf.api.model.account.TaxationInformation;
import rcf.api.model.customer.CustomerInformation;
import rcf.api.util.CommercialRepositoryConstants;
import rcf.configuration.RCFConfiguration;
import rcf.impl.model.customer.CustomerInformationImpl;
import rcf.impl.util.ApiRcfUtils;

public class AccountInformationImpl implements AccountInformation, Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it, or changing fields incompatibly,
	 * stops previously serialized instances from deserializing into this class.
	 */
	private static final long							serialVersionUID	= 8929636406201861753L;
	/**
	 * Written only by setAccountNumber, so the stored value can differ from the argument that was
	 * passed in, depending on the configuration at the time of the call.
	 */
	private String										accountNumber;
	private String										companyName;
	private String										additionalCompanyName;
	private String										siretNumber;
	private String										companyCode;
	private String										tariffGroup;
	private String										billingCategory;
	private String										commercialCategory;
	private String										opeId;
	private String										languageCode;
	private String										billingNetworkManagerIdentifier;
	private String										countryCode;
	private String										zipCode;
	/**
	 * Like creationDate, it holds the caller's Date instance itself, so later mutation of that
	 * Date object is visible through getLastUpdateDate.
	 */
	private Date										lastUpdateDate;
	private String										groupName;
	private String										managementEntityCode;
	private String										routingReasonCode;
	private String										routingReasonLabel;
	private String										invoicingFrequency;
	private String										currencyCode;
	/**
	 * Each of the five nested objects starts as a new, empty implementation owned by this
	 * instance, so its getter returns a non-null object until a setter replaces it.
	 */
	private Address										legalHolderInformation				= new AddressImpl();
	private CommercialContactInformation				commercialContactInformation		= new CommercialContactInformationImpl();
	private InvoiceDisplayInformation					invoiceDisplayInformation			= new InvoiceDisplayInformationImpl();
	private TaxationInformation							taxationInformation					= new TaxationInformationImpl();
	/**
	 * A primitive, so it defaults to false and can never be null, unlike every other value field
	 * here.
	 */
	private boolean										billingExempted;													// Facturation exemptee
	/**
	 * Built with the no-argument constructor of CustomerInformationImpl from the customer package,
	 * the only nested default that does not come from this package.
	 */
	private CustomerInformation							customerInformation					= new CustomerInformationImpl();
	private String										rscCode;															// Code rsc
	private String										managementCode;													// Code
																															// gestionnaire,

	private String										fixedEstablishmentCustomerID;										// ID
																															// client

	private String										fixedEstablishmentSiretNumber;										// N°siret
	private String										fixedEstablishmentVATNumber;
	private String										recipientAdress;													// Adresse
																															// destinataire
	private String										recipientAdditionalAddress1;
	private String										recipientAdditionalAddress2;
	private String										recipientCity;														// Ville
																															// optionnelle
	private String										recipientStateCode;												// Région
																															// optionnelle
																															// (ex
																															// :
																															// “76”)
	private Date										creationDate;
	/**
	 * Month periodicity and advance are kept as plain strings; nothing here parses them as
	 * numbers, so any text is accepted as it is.
	 */
	private String										billMonthPeriodicity;
	private String										transmittingApplication;
	private String										billMonthAdvance;
	private String										activityCode;
	private String										contractLocation;
	private String										customerSegment;
	private String										customerGrouping;
	private String										retainedNtiInvoice;
	private String										accountLevelGeocode;
	private String										groupIdentifier;
	private String										secondVatRegistrationNumber;
	private String										billingNetworkManagerLabel;
	private String										sirenNumber;
	private String										sirenLegalHolder;
	private String										siretLegalHolder;
	private String										ribNumber;
	private String										indicatorClickViewOffer;
	private String										indicatorDematEdiOffer;
	private String										indicatorDematPdfOffer;
	private String										labelManagementEntity;
	private String										invoiceType;
	private String										rscCountryCode;
	private String										customerReference;
	private String										additionalCustomerReference;
	private String										customerIdentifierOfLegalHolder;

	/**
	 * Final and set once by the constructor, and read only in setAccountNumber. Because it is
	 * neither static nor transient, default serialization writes it along with the account data,
	 * so its runtime class must itself be serializable for writeObject to succeed.
	 */
	private final RCFConfiguration						rcfConfiguration;

	/**
	 * No null check is made, so a null configuration is accepted here but makes any later
	 * setAccountNumber call throw NullPointerException. All other fields keep their declared
	 * defaults: null strings and dates, false for the flag, and fresh nested objects.
	 */
	public AccountInformationImpl(final RCFConfiguration rcfConfiguration) {
		this.rcfConfiguration = rcfConfiguration;
	}

	@Override
	public String getAccountNumber() {
		// Returns the value as it was normalized when it was set; a later change to the
		// configuration does not reformat a number that is already stored.
		return this.accountNumber;
	}

	/**
	 * Chooses the stored form at call time. When isRcfInternational() is true, "12345" is stored
	 * unchanged. Otherwise, the stored value is whatever paddingLeft returns for "12345", the
	 * PADDING_CHARACTER constant and getAccountNumberSize().
	 */
	public void setAccountNumber(final String accountNumber) {
		// The flag is read again on every call, so two accounts built with the same configuration
		// object can differ if the flag changes between their set calls.
		if (this.rcfConfiguration.isRcfInternational()) {
			this.accountNumber = accountNumber;
		} else {
			this.accountNumber = ApiRcfUtils.paddingLeft(accountNumber, CommercialRepositoryConstants.PADDING_CHARACTER, this.rcfConfiguration.getAccountNumberSize());
		}
	}

	@Override
	public String getCompanyName() {
		return this.companyName;
	}

	/**
	 * This setter, like the other plain setters below, stores the argument as it is: null, empty
	 * or untrimmed strings are kept without any check.
	 */
	public void setCompanyName(final String companyName) {
		this.companyName = companyName;
	}

	@Override
	public String getAdditionalCompanyName() {
		return this.additionalCompanyName;
	}

	public void setAdditionalCompanyName(final String additionalCompanyName) {
		this.additionalCompanyName = additionalCompanyName;
	}

	@Override
	public String getSiretNumber() {
		return this.siretNumber;
	}

	public void setSiretNumber(final String siretNumber) {
		this.siretNumber = siretNumber;
	}

	@Override
	public String getCompanyCode() {
		return this.companyCode;
	}

	public void setCompanyCode(final String companyCode) {
		this.companyCode = companyCode;
	}

	@Override
	public String getTariffGroup() {
		return this.tariffGroup;
	}

	public void setTariffGroup(final String tariffGroup) {
		this.tariffGroup = tariffGroup;
	}

	@Override
	public String getBillingCategory() {
		return this.billingCategory;
	}

	public void setBillingCategory(final String billingCategory) {
		this.billingCategory = billingCategory;
	}

	@Override
	public String getCommercialCategory() {
		return this.commercialCategory;
	}

	public void setCommercialCategory(final String commercialCategory) {
		this.commercialCategory = commercialCategory;
	}

	@Override
	public String getOPEID() {
		return this.opeId;
	}

	public void setOPEID(final String opeid) {
		this.opeId = opeid;
	}

	@Override
	public String getLanguageCode() {
		return this.languageCode;
	}

	public void setLanguageCode(final String languageCode) {
		this.languageCode = languageCode;
	}

	@Override
	public String getBillingNetworkManagerIdentifier() {
		return this.billingNetworkManagerIdentifier;
	}

	public void setBillingNetworkManagerIdentifier(final String billingNetworkManagerIdentifier) {
		this.billingNetworkManagerIdentifier = billingNetworkManagerIdentifier;
	}

	@Override
	public String getCountryCode() {
		return this.countryCode;
	}

	public void setCountryCode(final String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String getZipCode() {
		return this.zipCode;
	}

	public void setZipCode(final String zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public Date getLastUpdateDate() {
		return this.lastUpdateDate;
	}

	public void setLastUpdateDate(final Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	@Override
	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(final String groupName) {
		this.groupName = groupName;
	}

	@Override
	public String getManagementEntityCode() {
		return this.managementEntityCode;
	}

	public void setManagementEntityCode(final String managementEntityCode) {
		this.managementEntityCode = managementEntityCode;
	}

	@Override
	public String getRoutingReasonCode() {
		return this.routingReasonCode;
	}

	public void setRoutingReasonCode(final String routingReasonCode) {
		this.routingReasonCode = routingReasonCode;
	}

	@Override
	public String getRoutingReasonLabel() {
		return this.routingReasonLabel;
	}

	public void setRoutingReasonLabel(final String routingReasonLabel) {
		this.routingReasonLabel = routingReasonLabel;
	}

	@Override
	public String getInvoicingFrequency() {
		return this.invoicingFrequency;
	}

	public void setInvoicingFrequency(final String invoicingFrequency) {
		this.invoicingFrequency = invoicingFrequency;
	}

	@Override
	public String getCurrencyCode() {
		return this.currencyCode;
	}

	public void setCurrencyCode(final String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@Override
	public Address getLegalHolderInformation() {
		// Returns the live nested object, so changes made through its implementation's setters
		// show up in this account and in its toString output.
		return this.legalHolderInformation;
	}

	public void setLegalHolderInformation(final Address legalHolderInformation) {
		// Replaces the whole nested object rather than copying into it. Passing null makes the
		// getter return null and toString print "null" for that part.
		this.legalHolderInformation = legalHolderInformation;
	}

	@Override
	public CommercialContactInformation getCommercialContactInformation() {
		return this.commercialContactInformation;
	}

	public void setCommercialContactInformation(final CommercialContactInformation commercialContactInformation) {
		// The previous contact object is dropped, including its embedded commercial contact
		// address; nothing from it is merged into the new one.
		this.commercialContactInformation = commercialContactInformation;
	}

	@Override
	public InvoiceDisplayInformation getInvoiceDisplayInformation() {
		return this.invoiceDisplayInformation;
	}

	public void setInvoiceDisplayInformation(final InvoiceDisplayInformation invoiceDisplayInformation) {
		this.invoiceDisplayInformation = invoiceDisplayInformation;
	}

	@Override
	public TaxationInformation getTaxationInformation() {
		return this.taxationInformation;
	}

	public void setTaxationInformation(final TaxationInformation taxationInformation) {
		// Same replace-by-reference rule as the other nested setters; the object passed in is
		// shared with the caller afterwards.
		this.taxationInformation = taxationInformation;
	}

	@Override
	public boolean isBillingExempted() {
		return this.billingExempted;
	}

	public void setBillingExempted(final boolean billingExempted) {
		this.billingExempted = billingExempted;
	}

	@Override
	public CustomerInformation getCustomerInformation() {
		return this.customerInformation;
	}

	public void setCustomerInformation(final CustomerInformation customerInformation) {
		// Swaps the default CustomerInformationImpl for the caller's object; callers that still
		// hold the old default keep a detached copy that no longer affects this account.
		this.customerInformation = customerInformation;
	}

	@Override
	public String getRscCode() {
		return this.rscCode;
	}

	public void setRscCode(final String rscCode) {
		this.rscCode = rscCode;
	}

	/**
	 * The getters in this block and the setters further down are kept apart; the order of members
	 * has no effect on behaviour.
	 */
	@Override
	public String getFixedEstablishmentCustomerID() {
		return this.fixedEstablishmentCustomerID;
	}

	@Override
	public String getFixedEstablishmentSiretNumber() {
		return this.fixedEstablishmentSiretNumber;
	}

	@Override
	public String getFixedEstablishmentVATNumber() {
		return this.fixedEstablishmentVATNumber;
	}

	@Override
	public String getManagementCode() {
		return this.managementCode;
	}

	@Override
	public String getRecipientAdditionalAddress1() {
		return this.recipientAdditionalAddress1;
	}

	@Override
	public String getRecipientAdditionalAddress2() {
		return this.recipientAdditionalAddress2;
	}

	@Override
	public String getRecipientAdress() {
		// Field and accessor keep the single-d spelling recipientAdress, and toString uses the
		// same label.
		return this.recipientAdress;
	}

	@Override
	public String getRecipientCity() {
		return this.recipientCity;
	}

	@Override
	public String getRecipientStateCode() {
		return this.recipientStateCode;
	}

	/**
	 * Like setRecipientStateCode and the other setters in this block, it stores the value without
	 * trimming or validating it.
	 */
	public void setManagementCode(final String managementCode) {
		this.managementCode = managementCode;
	}

	public void setFixedEstablishmentCustomerID(final String fixedEstablishmentCustomerID) {
		this.fixedEstablishmentCustomerID = fixedEstablishmentCustomerID;
	}

	public void setFixedEstablishmentSiretNumber(final String fixedEstablishmentSiretNumber) {
		this.fixedEstablishmentSiretNumber = fixedEstablishmentSiretNumber;
	}

	public void setFixedEstablishmentVATNumber(final String fixedEstablishmentVATNumber) {
		this.fixedEstablishmentVATNumber = fixedEstablishmentVATNumber;
	}

	public void setRecipientAdress(final String recipientAdress) {
		this.recipientAdress = recipientAdress;
	}

	public void setRecipientAdditionalAddress1(final String recipientAdditionalAddress1) {
		this.recipientAdditionalAddress1 = recipientAdditionalAddress1;
	}

	public void setRecipientAdditionalAddress2(final String recipientAdditionalAddress2) {
		this.recipientAdditionalAddress2 = recipientAdditionalAddress2;
	}

	public void setRecipientCity(final String recipientCity) {
		this.recipientCity = recipientCity;
	}

	public void setRecipientStateCode(final String recipientStateCode) {
		this.recipientStateCode = recipientStateCode;
	}

	/**
	 * The getters from here on return null until the matching setter below is called, since none
	 * of these fields has an initializer.
	 */
	@Override
	public String getAccountLevelGeocode() {
		return this.accountLevelGeocode;
	}

	@Override
	public String getActivityCode() {
		return this.activityCode;
	}

	@Override
	public String getBillMonthAdvance() {
		return this.billMonthAdvance;
	}

	@Override
	public String getBillMonthPeriodicity() {
		return this.billMonthPeriodicity;
	}

	@Override
	public String getBillingNetworkManagerLabel() {
		return this.billingNetworkManagerLabel;
	}

	@Override
	public String getContractLocation() {
		return this.contractLocation;
	}

	@Override
	public Date getCreationDate() {
		return this.creationDate;
	}

	@Override
	public String getCustomerGrouping() {
		return this.customerGrouping;
	}

	@Override
	public String getCustomerSegment() {
		return this.customerSegment;
	}

	@Override
	public String getGroupIdentifier() {
		return this.groupIdentifier;
	}

	@Override
	public String getIndicatorClickViewOffer() {
		return this.indicatorClickViewOffer;
	}

	@Override
	public String getIndicatorDematEdiOffer() {
		return this.indicatorDematEdiOffer;
	}

	@Override
	public String getIndicatorDematPdfOffer() {
		return this.indicatorDematPdfOffer;
	}

	@Override
	public String getInvoiceType() {
		return this.invoiceType;
	}

	@Override
	public String getLabelManagementEntity() {
		return this.labelManagementEntity;
	}

	@Override
	public String getRetainedNtiInvoice() {
		// Returned as a String even though the name suggests a yes/no indicator; no boolean
		// conversion is done here.
		return this.retainedNtiInvoice;
	}

	@Override
	public String getRibNumber() {
		return this.ribNumber;
	}

	@Override
	public String getSecondVatRegistrationNumber() {
		return this.secondVatRegistrationNumber;
	}

	@Override
	public String getSirenLegalHolder() {
		return this.sirenLegalHolder;
	}

	@Override
	public String getSirenNumber() {
		return this.sirenNumber;
	}

	@Override
	public String getSiretLegalHolder() {
		return this.siretLegalHolder;
	}

	@Override
	public String getTransmittingApplication() {
		return this.transmittingApplication;
	}

	@Override
	public String getRscCountryCode() {
		return this.rscCountryCode;
	}

	@Override
	public String getAdditionalCustomerReference() {
		return this.additionalCustomerReference;
	}

	@Override
	public String getCustomerReference() {
		return this.customerReference;
	}

	@Override
	public String getCustomerIdentifierOfLegalHolder() {
		return this.customerIdentifierOfLegalHolder;
	}

	/**
	 * Keeps a reference to the caller's Date, so mutating that Date after this call changes the
	 * creation date seen by getCreationDate and toString.
	 */
	public void setCreationDate(final Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setBillMonthPeriodicity(final String billMonthPeriodicity) {
		this.billMonthPeriodicity = billMonthPeriodicity;
	}

	public void setTransmittingApplication(final String transmittingApplication) {
		this.transmittingApplication = transmittingApplication;
	}

	public void setBillMonthAdvance(final String billMonthAdvance) {
		this.billMonthAdvance = billMonthAdvance;
	}

	public void setActivityCode(final String activityCode) {
		this.activityCode = activityCode;
	}

	public void setContractLocation(final String contractLocation) {
		this.contractLocation = contractLocation;
	}

	public void setCustomerSegment(final String customerSegment) {
		this.customerSegment = customerSegment;
	}

	public void setCustomerGrouping(final String customerGrouping) {
		this.customerGrouping = customerGrouping;
	}

	public void setRetainedNtiInvoice(final String retainedNtiInvoice) {
		this.retainedNtiInvoice = retainedNtiInvoice;
	}

	public void setAccountLevelGeocode(final String accountLevelGeocode) {
		this.accountLevelGeocode = accountLevelGeocode;
	}

	public void setGroupIdentifier(final String groupIdentifier) {
		this.groupIdentifier = groupIdentifier;
	}

	/**
	 * Stored separately from fixedEstablishmentVATNumber; setting one never copies into or clears
	 * the other.
	 */
	public void setSecondVatRegistrationNumber(final String secondVatRegistrationNumber) {
		this.secondVatRegistrationNumber = secondVatRegistrationNumber;
	}

	public void setBillingNetworkManagerLabel(final String billingNetworkManagerLabel) {
		this.billingNetworkManagerLabel = billingNetworkManagerLabel;
	}

	/**
	 * Siren and siret values for the account and for the legal holder are four independent fields,
	 * and none of these setters derives one from another.
	 */
	public void setSirenNumber(final String sirenNumber) {
		this.sirenNumber = sirenNumber;
	}

	public void setSirenLegalHolder(final String sirenLegalHolder) {
		this.sirenLegalHolder = sirenLegalHolder;
	}

	public void setSiretLegalHolder(final String siretLegalHolder) {
		this.siretLegalHolder = siretLegalHolder;
	}

	public void setRibNumber(final String ribNumber) {
		this.ribNumber = ribNumber;
	}

	/**
	 * The three offer indicators are plain strings with no fixed set of allowed values in this
	 * class.
	 */
	public void setIndicatorClickViewOffer(final String indicatorClickViewOffer) {
		this.indicatorClickViewOffer = indicatorClickViewOffer;
	}

	public void setIndicatorDematEdiOffer(final String indicatorDematEdiOffer) {
		this.indicatorDematEdiOffer = indicatorDematEdiOffer;
	}

	public void setIndicatorDematPdfOffer(final String indicatorDematPdfOffer) {
		this.indicatorDematPdfOffer = indicatorDematPdfOffer;
	}

	public void setLabelManagementEntity(final String labelManagementEntity) {
		this.labelManagementEntity = labelManagementEntity;
	}

	public void setInvoiceType(final String invoiceType) {
		this.invoiceType = invoiceType;
	}

	/**
	 * Stored separately from rscCode and countryCode; no setter links these three values.
	 */
	public void setRscCountryCode(final String rscCountryCode) {
		this.rscCountryCode = rscCountryCode;
	}

	public void setCustomerReference(final String customerReference) {
		this.customerReference = customerReference;
	}

	public void setAdditionalCustomerReference(final String additionalCustomerReference) {
		this.additionalCustomerReference = additionalCustomerReference;
	}

	/**
	 * Stored separately from the nested customerInformation object; nothing keeps the two
	 * consistent.
	 */
	public void setCustomerIdentifierOfLegalHolder(final String customerIdentifierOfLegalHolder) {
		this.customerIdentifierOfLegalHolder = customerIdentifierOfLegalHolder;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// The class name in the label is written as a literal, so renaming the class does not
		// change this output.
		builder.append("AccountInformationImpl[accountNumber=");
		builder.append(this.accountNumber);
		builder.append(", companyName=");
		builder.append(this.companyName);
		builder.append(", siretNumber=");
		builder.append(this.siretNumber);
		builder.append(", companyCode=");
		builder.append(this.companyCode);
		builder.append(", tariffGroup=");
		builder.append(this.tariffGroup);
		builder.append(", billingCategory=");
		builder.append(this.billingCategory);
		builder.append(", commercialCategory=");
		builder.append(this.commercialCategory);
		builder.append(", opeId=");
		builder.append(this.opeId);
		builder.append(", languageCode=");
		builder.append(this.languageCode);
		builder.append(", billingNetworkManagerIdentifier=");
		builder.append(this.billingNetworkManagerIdentifier);
		builder.append(", countryCode=");
		builder.append(this.countryCode);
		builder.append(", zipCode=");
		builder.append(this.zipCode);
		builder.append(", lastUpdateDate=");
		builder.append(this.lastUpdateDate);
		builder.append(", groupName=");
		builder.append(this.groupName);
		builder.append(", managementEntityCode=");
		builder.append(this.managementEntityCode);
		builder.append(", routingReasonCode=");
		builder.append(this.routingReasonCode);
		builder.append(", routingReasonLabel=");
		builder.append(this.routingReasonLabel);
		builder.append(", invoicingFrequency=");
		builder.append(this.invoicingFrequency);
		builder.append(", currencyCode=");
		builder.append(this.currencyCode);
		builder.append(", billingExempted=");
		builder.append(this.billingExempted);
		builder.append(", rscCode=");
		builder.append(this.rscCode);
		builder.append(", managementCode=");
		builder.append(this.managementCode);
		builder.append(", fixedEstablishmentCustomerID=");
		builder.append(this.fixedEstablishmentCustomerID);
		builder.append(", fixedEstablishmentSiretNumber=");
		builder.append(this.fixedEstablishmentSiretNumber);
		builder.append(", fixedEstablishmentVATNumber=");
		builder.append(this.fixedEstablishmentVATNumber);
		builder.append(", recipientAdress=");
		builder.append(this.recipientAdress);
		builder.append(", recipientAdditionalAddress1=");
		builder.append(this.recipientAdditionalAddress1);
		builder.append(", recipientAdditionalAddress2=");
		builder.append(this.recipientAdditionalAddress2);
		builder.append(", recipientCity=");
		builder.append(this.recipientCity);
		builder.append(", recipientStateCode=");
		builder.append(this.recipientStateCode);
		builder.append(", creationDate=");
		builder.append(this.creationDate);
		builder.append(", billMonthPeriodicity=");
		builder.append(this.billMonthPeriodicity);
		builder.append(", transmittingApplication=");
		builder.append(this.transmittingApplication);
		builder.append(", billMonthAdvance=");
		builder.append(this.billMonthAdvance);
		builder.append(", activityCode=");
		builder.append(this.activityCode);
		builder.append(", contractLocation=");
		builder.append(this.contractLocation);
		builder.append(", customerSegment=");
		builder.append(this.customerSegment);
		builder.append(", customerGrouping=");
		builder.append(this.customerGrouping);
		builder.append(", retainedNtiInvoice=");
		builder.append(this.retainedNtiInvoice);
		builder.append(", accountLevelGeocode=");
		builder.append(this.accountLevelGeocode);
		builder.append(", groupIdentifier=");
		builder.append(this.groupIdentifier);
		builder.append(", secondVatRegistrationNumber=");
		builder.append(this.secondVatRegistrationNumber);
		builder.append(", billingNetworkManagerLabel=");
		builder.append(this.billingNetworkManagerLabel);
		builder.append(", sirenNumber=");
		builder.append(this.sirenNumber);
		builder.append(", sirenLegalHolder=");
		builder.append(this.sirenLegalHolder);
		builder.append(", siretLegalHolder=");
		builder.append(this.siretLegalHolder);
		builder.append(", ribNumber=");
		builder.append(this.ribNumber);
		builder.append(", indicatorClickViewOffer=");
		builder.append(this.indicatorClickViewOffer);
		builder.append(", indicatorDematEdiOffer=");
		builder.append(this.indicatorDematEdiOffer);
		builder.append(", indicatorDematPdfOffer=");
		builder.append(this.indicatorDematPdfOffer);
		builder.append(", labelManagementEntity=");
		builder.append(this.labelManagementEntity);
		builder.append(", invoiceType=");
		builder.append(this.invoiceType);
		builder.append(", customerReference=");
		builder.append(this.customerReference);
		builder.append(", additionalCustomerReference=");
		builder.append(this.additionalCustomerReference);
		// Nested objects come last and are rendered by their own toString. For example, with
		// default objects the output contains "legalHolderInformation=addressImpl[name=null,
		// ...]", and the contact part embeds its own address rendering in the same way.
		builder.append(", legalHolderInformation=");
		builder.append(this.legalHolderInformation);
		builder.append(", commercialContactInformation=");
		builder.append(this.commercialContactInformation);
		builder.append(", invoiceDisplayInformation=");
		builder.append(this.invoiceDisplayInformation);
		builder.append(", taxationInformation=");
		builder.append(this.taxationInformation);
		builder.append(", customerInformation=");
		builder.append(this.customerInformation);
		builder.append("]");
		// A new string is built on each call, and no state is cached between calls.
		return builder.toString();
	}

}
