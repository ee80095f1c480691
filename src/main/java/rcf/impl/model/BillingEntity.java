package rcf.impl.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import rcf.api.model.BillingStatus;

/**
 * Entité de facturation identifiée par sa clé primaire
 * 
 * ROLE   :   <BR>
 * <O> Reference : {@link BillingEntityPK}
 * <O> Classe pour les entités de facturation du modèle
 * <o>
 */
@Entity
@Table(name = "T_RCF_TMPIAAMVT")
public class BillingEntity implements Serializable {

    /** Serial version. */
    private static final long  serialVersionUID = -315968886882020577L;

    /**
     * Clé primaire de l'entité de facturation.
     */
    @EmbeddedId
    private BillingEntityPK    id;

    /**
     * Type de produit
     */
    @Column(name = "TYPPRD")
    private String             productType;

    /**
     * date de fin de facturation
     */
    @Temporal(value = TemporalType.DATE)
    @Column(name = "DATFINAFF")
    private Date               billingEndDate;

    /**
     * Type de fourniture
     */
    @Column(name = "CODTYPPRT")
    private String             furnishingType;

    /**
     * Numéro de compte facturation
     */
    @Column(name = "NUMCPTFAC")
    private String             accountNumber;

    /**
     * Numéro de sous-compte
     */
    @Column(name = "NUMSSC")
    private String             subAccountNumber;

    /**
     * Numéro de produit majeur
     */
    @Column(name = "IDTPRDMAJ")
    private String             majorProductNumber;

    /**
     * Numéro de produit mineur
     */
    @Column(name = "IDTPRDMIN")
    private String             minorProductNumber;

    /**
     * Critère de tri
     */
    @Column(name = "CRTRIFAC1")
    private String             sortingCriteria;

    /**
     * Code pays
     */
    @Column(name = "CODPAY")
    private String             countryCode;

    /**
     * Code postal
     */
    @Column(name = "CODPTL")
    private String             zipCode;

    /**
     * Identifiant de l'opérateur gestionaire de la facturation
     */
    @Column(name = "IDTENTGEST")
    private String             opeId;

    /**
     * Categorie de l'entité
     */
    @Column(name = "IDTCAT")
    private String             billingCategory;

    /**
     * Numéro de contrat
     */
    @Column(name = "IDREFCO")
    private String             contractNumber;

    /**
     * Code du pays du compte
     */
    @Column(name = "CODPAYCPT")
    private String             accountCountryCode;

    /**
     * Code postale du compte
     */
    @Column(name = "CODPTLCPT")
    private String             accountZipCode;

    /**
     * Code de la monnaie utilisée (€, $, £. .. )
     */
    @Column(name = "CODDEV")
    private String             currencyCode;

    /**
     * Clé de la grille tarifaire utilisée
     */
    @Column(name = "GRPTAR")
    private String             tariffGroup;

    /**
     * Dénominaton de la société du compte
     */
    @Column(name = "RAISCLCPT")
    private String             companyName;

    /**
     * Categorie commerciale
     */
    @Column(name = "IDTCATCOM")
    private String             commercialCategory;

    /**
     * Code langue
     */
    @Column(name = "CODLAN")
    private String             languageCode;

    /**
     * gestionnaire de la facture
     */
    @Column(name = "SVCGES")
    private String             billingNetworkManagerIdentifier;

    /**
     * Fréquence de facturation
     */
    @Column(name = "FREQFACT")
    private String             invoicingFrequency;

    /**
     * Numéro de l'abonné
     */
    @Column(name = "NUMABN")
    private String             subscriberNumber;

    /**
     * Numéro de feuillet
     */
    @Column(name = "NUMFEU")
    private String             slipNumber;

    /**
     * Indicateur facturable
     */
    @Column(name = "BILLABLE")
    private Boolean            billable;

    /**
     * Code d'état de la facturation
     */
    @Column(name = "CODETAFAC")
    private Integer            billingStatus;

    /**
     * Identifiant du projet
     */
    @Column(name = "IDPRJSMIS")
    private String             projectCode;

    /*******************************************************************************************************************
     * Getters / Setters
     ******************************************************************************************************************/
    /**
     * <B>Getter de id</B><BR>
     * 
     * @return id
     */
    public BillingEntityPK getId() {
        // The embedded key is the identity of the row: level, entity reference and billing start
        // date together, so one entity can have several rows with different start dates.
        return id;
    }

    /**
     * <B>Setter de id</B><BR>
     * 
     * @param id
     *            valeur à mettre à id
     */
    public void setPk(BillingEntityPK id) {
        // The setter is named setPk while the getter is getId, so bean tooling that pairs
        // accessors by name will see id as read-only; JPA reaches the field directly because
        // @EmbeddedId sits on it.
        this.id = id;
    }

    /**
     * <B>Getter de productType</B><BR>
     * 
     * @return productType
     */

    public String getProductType() {
        return productType;
    }

    /**
     * <B>Setter de productType</B><BR>
     * 
     * @param productType
     *            valeur à mettre à productType
     */
    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * <B>Getter de billingEndDate</B><BR>
     * 
     * @return billingEndDate
     */
    public Date getBillingEndDate() {
        // Stored as a DATE column, so any time of day set on this Date is dropped when it is
        // persisted and reloaded.
        return billingEndDate;
    }

    /**
     * <B>Setter de billingEndDate</B><BR>
     * 
     * @param billingEndDate
     *            valeur à mettre à billingEndDate
     */
    public void setBillingEndDate(Date billingEndDate) {
        // The Date object is kept as given, so changing it afterwards from outside also changes
        // this entity's state.
        this.billingEndDate = billingEndDate;
    }

    /**
     * <B>Getter de furnishingType</B><BR>
     * 
     * @return furnishingType
     */
    public String getFurnishingType() {
        return furnishingType;
    }

    /**
     * <B>Setter de furnishingType</B><BR>
     * 
     * @param furnishingType
     *            valeur à mettre à furnishingType
     */
    public void setFurnishingType(String furnishingType) {
        this.furnishingType = furnishingType;
    }

    /**
     * <B>Getter de accountNumber</B><BR>
     * 
     * @return accountNumber
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * <B>Setter de accountNumber</B><BR>
     * 
     * @param accountNumber
     *            valeur à mettre à accountNumber
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * <B>Getter de subAccountNumber</B><BR>
     * 
     * @return subAccountNumber
     */
    public String getSubAccountNumber() {
        return subAccountNumber;
    }

    /**
     * <B>Setter de subAccountNumber</B><BR>
     * 
     * @param subAccountNumber
     *            valeur à mettre à subAccountNumber
     */
    public void setSubAccountNumber(String subAccountNumber) {
        this.subAccountNumber = subAccountNumber;
    }

    /**
     * <B>Getter de majorProductNumber</B><BR>
     * 
     * @return majorProductNumber
     */
    public String getMajorProductNumber() {
        return majorProductNumber;
    }

    /**
     * <B>Setter de majorProductNumber</B><BR>
     * 
     * @param majorProductNumber
     *            valeur à mettre à majorProductNumber
     */
    public void setMajorProductNumber(String majorProductNumber) {
        this.majorProductNumber = majorProductNumber;
    }

    /**
     * <B>Getter de minorProductNumber</B><BR>
     * 
     * @return minorProductNumber
     */
    public String getMinorProductNumber() {
        return minorProductNumber;
    }

    /**
     * <B>Setter de minorProductNumber</B><BR>
     * 
     * @param minorProductNumber
     *            valeur à mettre à minorProductNumber
     */
    public void setMinorProductNumber(String minorProductNumber) {
        this.minorProductNumber = minorProductNumber;
    }

    /**
     * <B>Getter de sortingCriteria</B><BR>
     * 
     * @return sortingCriteria
     */
    public String getSortingCriteria() {
        return sortingCriteria;
    }

    /**
     * <B>Setter de sortingCriteria</B><BR>
     * 
     * @param sortingCriteria
     *            valeur à mettre à sortingCriteria
     */
    public void setSortingCriteria(String sortingCriteria) {
        this.sortingCriteria = sortingCriteria;
    }

    /**
     * <B>Getter de countryCode</B><BR>
     * 
     * @return countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * <B>Setter de countryCode</B><BR>
     * 
     * @param countryCode
     *            valeur à mettre à countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * <B>Getter de zipCode</B><BR>
     * 
     * @return zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * <B>Setter de zipCode</B><BR>
     * 
     * @param zipCode
     *            valeur à mettre à zipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * <B>Getter de opeId</B><BR>
     * 
     * @return opeId
     */
    public String getOpeId() {
        return opeId;
    }

    /**
     * <B>Setter de opeId</B><BR>
     * 
     * @param opeId
     *            valeur à mettre à opeId
     */
    public void setOpeId(String opeId) {
        this.opeId = opeId;
    }

    /**
     * <B>Getter de billingCategory</B><BR>
     * 
     * @return billingCategory
     */
    public String getBillingCategory() {
        return billingCategory;
    }

    /**
     * <B>Setter de billingCategory</B><BR>
     * 
     * @param billingCategory
     *            valeur à mettre à billingCategory
     */
    public void setBillingCategory(String billingCategory) {
        this.billingCategory = billingCategory;
    }

    /**
     * <B>Getter de contractNumber</B><BR>
     * 
     * @return contractNumber
     */
    public String getContractNumber() {
        return contractNumber;
    }

    /**
     * <B>Setter de contractNumber</B><BR>
     * 
     * @param contractNumber
     *            valeur à mettre à contractNumber
     */
    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    /**
     * <B>Getter de accountCountryCode</B><BR>
     * 
     * @return accountCountryCode
     */
    public String getAccountCountryCode() {
        return accountCountryCode;
    }

    /**
     * <B>Setter de accountCountryCode</B><BR>
     * 
     * @param accountCountryCode
     *            valeur à mettre à accountCountryCode
     */
    public void setAccountCountryCode(String accountCountryCode) {
        this.accountCountryCode = accountCountryCode;
    }

    /**
     * <B>Getter de accountZipCode</B><BR>
     * 
     * @return accountZipCode
     */
    public String getAccountZipCode() {
        return accountZipCode;
    }

    /**
     * <B>Setter de accountZipCode</B><BR>
     * 
     * @param accountZipCode
     *            valeur à mettre à accountZipCode
     */
    public void setAccountZipCode(String accountZipCode) {
        this.accountZipCode = accountZipCode;
    }

    /**
     * <B>Getter de currencyCode</B><BR>
     * 
     * @return currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * <B>Setter de currencyCode</B><BR>
     * 
     * @param currencyCode
     *            valeur à mettre à currencyCode
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * <B>Getter de tariffGroup</B><BR>
     * 
     * @return tariffGroup
     */
    public String getTariffGroup() {
        return tariffGroup;
    }

    /**
     * <B>Setter de tariffGroup</B><BR>
     * 
     * @param tariffGroup
     *            valeur à mettre à tariffGroup
     */

    public void setTariffGroup(String tariffGroup) {
        this.tariffGroup = tariffGroup;
    }

    /**
     * <B>Getter de companyName</B><BR>
     * 
     * @return companyName
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * <B>Setter de companyName</B><BR>
     * 
     * @param companyName
     *            valeur à mettre à companyName
     */

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * <B>Getter de commercialCategory</B><BR>
     * 
     * @return commercialCategory
     */
    public String getCommercialCategory() {
        return commercialCategory;
    }

    /**
     * <B>Setter de commercialCategory</B><BR>
     * 
     * @param commercialCategory
     *            valeur à mettre à commercialCategory
     */
    public void setCommercialCategory(String commercialCategory) {
        this.commercialCategory = commercialCategory;
    }

    /**
     * <B>Getter de languageCode</B><BR>
     * 
     * @return languageCode
     */
    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * <B>Setter de languageCode</B><BR>
     * 
     * @param languageCode
     *            valeur à mettre à languageCode
     */

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * <B>Getter de billingNetworkManagerIdentifier</B><BR>
     * 
     * @return billingNetworkManagerIdentifier
     */
    public String getBillingNetworkManagerIdentifier() {
        return billingNetworkManagerIdentifier;
    }

    /**
     * <B>Setter de billingNetworkManagerIdentifier</B><BR>
     * 
     * @param billingNetworkManagerIdentifier
     *            valeur à mettre à billingNetworkManagerIdentifier
     */

    public void setBillingNetworkManagerIdentifier(String billingNetworkManagerIdentifier) {
        this.billingNetworkManagerIdentifier = billingNetworkManagerIdentifier;
    }

    /**
     * <B>Getter de invoicingFrequency</B><BR>
     * 
     * @return invoicingFrequency
     */
    public String getInvoicingFrequency() {
        return invoicingFrequency;
    }

    /**
     * <B>Setter de invoicingFrequency</B><BR>
     * 
     * @param invoicingFrequency
     *            valeur à mettre à invoicingFrequency
     */

    public void setInvoicingFrequency(String invoicingFrequency) {
        this.invoicingFrequency = invoicingFrequency;
    }

    /**
     * <B>Getter de subscriberNumber</B><BR>
     * 
     * @return subscriberNumber
     */
    public String getSubscriberNumber() {
        return subscriberNumber;
    }

    /**
     * <B>Setter de subscriberNumber</B><BR>
     * 
     * @param subscriberNumber
     *            valeur à mettre à subscriberNumber
     */

    public void setSubscriberNumber(String subscriberNumber) {
        this.subscriberNumber = subscriberNumber;
    }

    /**
     * <B>Getter de slipNumber</B><BR>
     * 
     * @return slipNumber
     */
    public String getSlipNumber() {
        return slipNumber;
    }

    /**
     * <B>Setter de slipNumber</B><BR>
     * 
     * @param slipNumber
     *            valeur à mettre à slipNumber
     */
    public void setSlipNumber(String slipNumber) {
        this.slipNumber = slipNumber;
    }

    /**
     * <B>Getter de billable</B><BR>
     * 
     * @return billable
     */
    public Boolean getBillable() {
        // Boxed Boolean, so a null BILLABLE column reads as null rather than false; callers that
        // unbox must check for null first.
        return billable;
    }

    /**
     * <B>Setter de billable</B><BR>
     * 
     * @param billable
     *            valeur à mettre à billable
     */
    public void setBillable(Boolean billable) {
        this.billable = billable;
    }

    /**
     * <B>Getter de billingStatus</B><BR>
     * 
     * @return billingStatus
     */
    public BillingStatus getBillingStatus() {
        // The column holds the raw integer code and BillingStatus.getFromValue maps it back to the
        // enum on every read; what it returns for a code it does not know, or for a null column,
        // is decided by BillingStatus, not here.
        return BillingStatus.getFromValue(billingStatus);
    }

    /**
     * Setter de billingStatus
     * 
     * @param billingStatus
     *            nouvelle valeur
     */
    public void setBillingStatus(BillingStatus billingStatus) {
        // Only the integer from getValue() is stored, so the code written to CODETAFAC must stay
        // stable across enum changes; passing null throws a NullPointerException here, so this
        // setter cannot clear the status.
        this.billingStatus = billingStatus.getValue();
    }

    /**
     * <B>Getter de projectCode</B><BR>
     * 
     * @return projectCode
     */
    public String getProjectCode() {
        return projectCode;
    }

    /**
     * <B>Setter de projectCode</B><BR>
     * 
     * @param projectCode
     *            valeur à mettre à projectCode
     */
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    /******************************************************************************************************************
     * Autres méthodes
     *****************************************************************************************************************/

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The key alone describes the row in logs; when no key is set yet, the default Object form
        // is used instead so toString never fails on a new, unsaved instance.
        final String ret;
        if (this.id == null) {
            ret = super.toString();
        }
        else {
            ret = id.toString();
        }
        return ret;
    }

}
