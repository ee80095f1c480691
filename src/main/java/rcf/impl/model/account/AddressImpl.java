/*
 * Stores a postal address as eight independent strings, read through the Address interface and
 * written through public setters that the interface does not declare. No value is checked or
 * normalized, and toString lists all eight in declaration order.
 */
package rcf.impl.model.account;

import java.io.Serializable;

import rcf.api.model.account.Address;

/**
 * Used as the empty default address inside account and commercial-contact objects, where it is
 * filled in through its setters.
 */
public class AddressImpl implements Address, Serializable {
	/**
	 * Fixed stream version for Java serialization; it must stay unchanged for previously
	 * serialized addresses to keep deserializing.
	 */
	private static final long	serialVersionUID	= -1600952669440690819L;
	private String				name;
	private String				additionalName;
	private String				address;
	private String				additionalAddress1;
	private String				additionalAddress2;
	private String				zipCode;
	private String				cityCode;
	private String				countryCode;

	@Override
	public String getAdditionalAddress1() {
		return this.additionalAddress1;
	}

	@Override
	public String getAdditionalAddress2() {
		return this.additionalAddress2;
	}

	@Override
	public String getAdditionalName() {
		return this.additionalName;
	}

	@Override
	public String getAddress() {
		return this.address;
	}

	@Override
	public String getCityCode() {
		return this.cityCode;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getZipCode() {
		return this.zipCode;
	}

	@Override
	public String getCountryCode() {
		return this.countryCode;
	}

	/**
	 * Each setter stores its argument as given, including null, and never touches the other
	 * fields.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	public void setAdditionalName(final String additionalName) {
		this.additionalName = additionalName;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setAdditionalAddress1(final String additionalAddress1) {
		this.additionalAddress1 = additionalAddress1;
	}

	public void setAdditionalAddress2(final String additionalAddress2) {
		this.additionalAddress2 = additionalAddress2;
	}

	public void setZipCode(final String zipCode) {
		this.zipCode = zipCode;
	}

	public void setCityCode(final String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCountryCode(final String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// The label starts with a lowercase letter, unlike the class name, and appears as written
		// inside the account and contact toString outputs.
		builder.append("addressImpl[name=");
		builder.append(this.name);
		builder.append(", additionalName=");
		builder.append(this.additionalName);
		builder.append(", address=");
		builder.append(this.address);
		builder.append(", additionalAddress1=");
		builder.append(this.additionalAddress1);
		builder.append(", additionalAddress2=");
		builder.append(this.additionalAddress2);
		builder.append(", zipCode=");
		builder.append(this.zipCode);
		builder.append(", cityCode=");
		builder.append(this.cityCode);
		builder.append(", countryCode=");
		builder.append(this.countryCode);
		builder.append("]");
		return builder.toString();
	}

}
