/*
 * Read-only subscriber view; CommercialEntityHelper fills its product number from the major
 * product number.
 */
package rcf.api.model.subscriber;

public interface SubscriberInformation {

    String getProductNumber();

    String getSubscriberNumber();
}
