/*
 * Read-only customer view exposing its number and name as strings.
 */
package rcf.api.model.customer;

public interface CustomerInformation {
	String getCustomerNumber();
	String getCustomerName();
}
