/*
 * Read-only product view; every getter returns a string.
 */
package rcf.api.model.product;

public interface ProductInformation {

    String getSubAccountNumber();

    String getMajorProductNumber();

    String getMinorProductNumber();

    String getSortingCriteria();

    String getProjectCode();

    /**
     * CommercialEntityHelper fills this from the billing entity's contract number.
     */
    String getContractReference();

    String getSlipNumber();

}
