/*
 * Holds a commercial contact's email, invoice contact number and phone number, plus a nested
 * Address that starts as an empty AddressImpl, so its getter returns non-null until replaced.
 * toString embeds that address's own rendering.
 */
package rcf.impl.model.account;

import java.io.Serializable;

import rcf.api.model.account.Address;
import rcf.api.model.account.CommercialContactInformation;

public class CommercialContactInformationImpl implements CommercialContactInformation, Serializable {
	private static final long	serialVersionUID	= 5920931643089476015L;
	private String				email;
	private String				invoiceContactNumber;
	private String				phoneNumber;
	/**
	 * Each instance owns a new AddressImpl, so two contacts never share a default address object.
	 */
	private Address				commercialContactAddress	= new AddressImpl();

	@Override
	public String getEmail() {
		return this.email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}
	
    @Override
    public String getInvoiceContactNumber() {
	return this.invoiceContactNumber;
    }

    public void setInvoiceContactNumber(String invoiceContactNumber) {
	this.invoiceContactNumber = invoiceContactNumber;
    }

	@Override
	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public void setPhoneNumber(final String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public Address getCommercialContactAddress() {
		return this.commercialContactAddress;
	}

	/**
	 * Replaces the reference without copying; passing null makes the getter return null and
	 * toString print "null".
	 */
	public void setCommercialContactAddress(final Address commercialContactAddress) {
		this.commercialContactAddress = commercialContactAddress;
	}

    @Override
    public String toString() {
	// Fields print in declaration order, with the nested address rendered last by its own
	// toString.
	StringBuilder builder = new StringBuilder();
	builder.append("CommercialContactInformationImpl[email=");
	builder.append(email);
	builder.append(", invoiceContactNumber=");
	builder.append(invoiceContactNumber);
	builder.append(", phoneNumber=");
	builder.append(phoneNumber);
	builder.append(", commercialContactAddress=");
	builder.append(commercialContactAddress);
	builder.append("]");
	return builder.toString();
    }

}
