package rcf.configuration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import rcf.api.model.Range;
import rcf.api.util.CommercialRepositoryConstants;

/**
 * Configuration read from the "rcf-configuration" bundle, one instance for France and one for international.
 */
public final class RCFConfiguration implements Serializable {

    /**
     * Both instances are built when the class loads; a missing bundle or key makes class
     * initialisation fail, so no configuration is available at all.
     */
    private static final long serialVersionUID = 2648947596706362297L;

    private static final RCFConfiguration INSTANCE_FRANCE = new RCFConfiguration(CommercialRepositoryConstants.FRANCE);
    private static final RCFConfiguration INSTANCE_INTERNATIONAL = new RCFConfiguration(
            CommercialRepositoryConstants.INTERNATIONAL);

    private final boolean rcfInternational;

    private final boolean bcdAndRcfCallsParallel;

    private final boolean bcdAravisDatabaseUsed;

    private final int accountNumberPatternMinSize;

    private final int companyCodePatternMinSize;

    private final int companyNamePatternMinSize;

    private final int entityPatternMinSize;

    private final int siretNumberPatternMinSize;

    private final int productNumberPatternMinSize;

    private final Map<Range, String[]> rangeMap = new HashMap<Range, String[]>();

    private final int accountNumberSize;

    private final int subAccountNumberSize;

    private final int slipNumberSize;

    private final int accountInformationListMaxSize;

    private final int customerNamePatternMinSize;

    private final int customerNumberPatternMinSize;

    private final int customerInformationListMaxSize;

    private final int internationalWrapperThreadPoolSize;

    private final int timeOutWrapperThreadPoolSize;

    /**
     * Private constructor, prevents instance creation from outside.
     * 
     * @param contexteInternational
     *            <code>true</code> for the international configuration, <code>false</code> for France.
     **/
    private RCFConfiguration(final boolean contexteInternational) {
        // Throws MissingResourceException if the bundle or any key read below is absent.
        ResourceBundle bdl = ResourceBundle.getBundle("rcf-configuration");
        // context part of the keys
        String template = null;

        // The template selects the context-specific keys, for example "account.fr.size" versus
        // "account.int.size".
        if (contexteInternational) {
            template = "int";
            rcfInternational = true;
        } else {
            template = "fr";
            rcfInternational = false;
        }
        // Bi call to bcd and rcf in parallel
        bcdAndRcfCallsParallel = Boolean.valueOf(bdl.getString("bcdAndRcfCallsParallel"));

        // Aravis database used for bcd
        bcdAravisDatabaseUsed = Boolean.valueOf(bdl.getString("bcdAravisDatabaseUsed"));

        // Integer.valueOf throws NumberFormatException on a non-numeric value, which aborts class
        // initialisation.
        accountNumberPatternMinSize = Integer.valueOf(bdl.getString("accountPatternMin." + template + ".size"));
        companyCodePatternMinSize = Integer.valueOf(bdl.getString("companyCodePatternMin." + template + ".size"));
        companyNamePatternMinSize = Integer.valueOf(bdl.getString("companyNamePatternMin." + template + ".size"));
        entityPatternMinSize = Integer.valueOf(bdl.getString("entityPatternMin." + template + ".size"));
        siretNumberPatternMinSize = Integer.valueOf(bdl.getString("siretNumberPatternMin." + template + ".size"));
        // The keys without a template are shared by both contexts, so both instances get the same
        // values for them.
        productNumberPatternMinSize = Integer
                .valueOf(bdl.getString("productNumberPatternMin." + template + ".size"));

        // ranges ipdial
        rangeMap.put(Range.IPDIAL, bdl.getString("ipdial.range").split(","));
        // ranges bew
        rangeMap.put(Range.BUSINESS_EVERYWHERE, bdl.getString("bew.range").split(","));
        // ranges next
        rangeMap.put(Range.NEXT_ENABLER, bdl.getString("next.range").split(","));
        // ranges x25
        rangeMap.put(Range.X25, bdl.getString("x25.range").split(","));

        // account number size
        accountNumberSize = Integer.valueOf(bdl.getString("account." + template + ".size"));

        // sub account number size
        subAccountNumberSize = Integer.valueOf(bdl.getString("subaccount." + template + ".size"));

        // slip number size
        slipNumberSize = Integer.valueOf(bdl.getString("slip." + template + ".size"));

        // account information list max size
        accountInformationListMaxSize = Integer.valueOf(bdl.getString("accountInformationListMax." + template
                + ".size"));

        // customer name min pattern size
        customerNamePatternMinSize = Integer.valueOf(bdl.getString("customerNamePatternMin." + template + ".size"));

        // customer number min pattern size
        customerNumberPatternMinSize = Integer.valueOf(bdl.getString("customerNumberPatternMin." + template + ".size"));

        // customer information list max size
        customerInformationListMaxSize = Integer.valueOf(bdl.getString("customerInformationListMax." + template
                + ".size"));

        // International Wrapper ThreadPool Size
        internationalWrapperThreadPoolSize = Integer.valueOf(bdl.getString("internationalWrapperThreadPoolSize"));

        // TimeOut Wrapper ThreadPool Size
        timeOutWrapperThreadPoolSize = Integer.valueOf(bdl.getString("timeOutWrapperThreadPoolSize"));

    }

    /**
     * @param contexteInternational
     *            <code>true</code> for the international configuration, <code>false</code> for France.
     * @return the configuration of the given context
     */
    public static RCFConfiguration getInstance(final boolean contexteInternational) {
        // Always returns one of the two shared instances, never a new one and never null.
        RCFConfiguration ret = null;

        if (contexteInternational) {
            ret = INSTANCE_INTERNATIONAL;
        } else {
            ret = INSTANCE_FRANCE;
        }
        return ret;
    }

    /**
     * Is rcf international
     * 
     * @return boolean
     */
    public boolean isRcfInternational() {
        return rcfInternational;
    }

    /**
     * @return the bcdAndRcfCallsParallel
     */
    public boolean isBcdAndRcfCallsParallel() {
        return bcdAndRcfCallsParallel;
    }

    /**
     * @return the bcdAravisDatabaseUsed
     */
    public boolean isBcdAravisDatabaseUsed() {
        return bcdAravisDatabaseUsed;
    }

    /**
     * @return the accountNumberPatternMinSize
     */
    public int getAccountNumberPatternMinSize() {
        return accountNumberPatternMinSize;
    }

    /**
     * @return the companyCodePatternMinSize
     */
    public int getCompanyCodePatternMinSize() {
        return companyCodePatternMinSize;
    }

    /**
     * @return the companyNamePatternMinSize
     */
    public int getCompanyNamePatternMinSize() {
        return companyNamePatternMinSize;
    }

    /**
     * @return the entityPatternMinSize
     */
    public int getEntityPatternMinSize() {
        return entityPatternMinSize;
    }

    /**
     * @return the siretNumberPatternMinSize
     */
    public int getSiretNumberPatternMinSize() {
        return siretNumberPatternMinSize;
    }

    /**
     * @return the productNumberPatternMinSize
     */
    public int getProductNumberPatternMinSize() {
        return productNumberPatternMinSize;
    }

    /**
     * @return the rangeMap
     */
    public Map<Range, String[]> getRangeMap() {
        // The live mutable map is returned; a caller's change is seen by every user of this shared
        // instance.
        return rangeMap;
    }

    /**
     * @return the accountNumberSize
     */
    public int getAccountNumberSize() {
        return accountNumberSize;
    }

    /**
     * @return the subAccountNumberSize
     */
    public int getSubAccountNumberSize() {
        return subAccountNumberSize;
    }

    /**
     * @return the slipNumberSize
     */
    public int getSlipNumberSize() {
        return slipNumberSize;
    }

    /**
     * @return the accountInformationListMaxSize
     */
    public int getAccountInformationListMaxSize() {
        return accountInformationListMaxSize;
    }

    /**
     * @return the customerNamePatternMinSize
     */
    public int getCustomerNamePatternMinSize() {
        return customerNamePatternMinSize;
    }

    /**
     * @return the customerNumberPatternMinSize
     */
    public int getCustomerNumberPatternMinSize() {
        return customerNumberPatternMinSize;
    }

    /**
     * @return the customerInformationListMaxSize
     */
    public int getCustomerInformationListMaxSize() {
        return customerInformationListMaxSize;
    }

    /**
     * @return the internationalWrapperThreadPoolSize
     */
    public int getInternationalWrapperThreadPoolSize() {
        return internationalWrapperThreadPoolSize;
    }

    /**
     * @return the timeOutWrapperThreadPoolSize
     */
    public int getTimeOutWrapperThreadPoolSize() {
        return timeOutWrapperThreadPoolSize;
    }

}
