package rcf.impl.model;

import java.io.Serializable;
import java.util.Date;

import rcf.api.model.BillingStatus;
import rcf.api.model.CommercialEntity;
import rcf.api.model.account.AccountInformation;
import rcf.api.model.product.ProductInformation;
import rcf.api.model.subaccount.SubAccountInformation;
import rcf.api.model.subscriber.SubscriberInformation;

/**
 * Implémentation de l'interface {@link CommercialEntity}.
 * 
 * 
 * ROLE   :   <BR>
 * <O> Interface : {@link CommercialEntity}
 * <O> Classe tampon pour le modèle (juste des getters et setters)
 * <o>
 */
public class CommercialEntityImpl implements CommercialEntity, Serializable {

    /** SerialVersionUID. */
    private static final long    serialVersionUID = -2129761869094843311L;

    /**
     * Référence de l'entité
     */
    private String               reference;

    /**
     * Niveau de l'entité
     */
    private String               level;

    /**
     * Date de création
     */
    private Date                 creationDate;

    /**
     * Date de resiliation
     */
    private Date                 closureDate;

    /**
     * Type de fourniture
     */
    private String               furnishingType;

    /**
     * Code du pays
     */
    private String               countryCode;

    /**
     * Code postal
     */
    private String               zipCode;

    /**
     * Numéro de l'environnement de production
     */
    private Integer              productionEnvironmentNumber;

    /**
     * Statut de facturation
     */
    private BillingStatus        billingStatus;

    /**
     * informations sur le compte
     */
    private AccountInformation   accountInformation;

    /**
     * informations sur le sous-compte
     */
    private SubAccountInformation     subAccountInformation;

    /**
     * informations sur le produit
     */
    private ProductInformation         productInformation;

    /**
     * informations sur l'abonné
     */
    private SubscriberInformation subscriberInformation;

    /*******************************************************************************************************************
     * Getters / Setters
     ******************************************************************************************************************/
    /**
     * <B>Getter de reference</B><BR>
     * 
     * @return reference
     */
    @Override
    public String getReference() {
        return reference;
    }

    /**
     * <B>Setter de reference</B><BR>
     * 
     * @param reference
     *            valeur à mettre à reference
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * <B>Getter de level</B><BR>
     * 
     * @return level
     */
    @Override
    public String getLevel() {
        return level;
    }

    /**
     * <B>Setter de level</B><BR>
     * 
     * @param level
     *            valeur à mettre à level
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * <B>Getter de creationDate</B><BR>
     * 
     * @return creationDate
     */
    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * <B>Setter de creationDate</B><BR>
     * 
     * @param creationDate
     *            valeur à mettre à creationDate
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * <B>Getter de closureDate</B><BR>
     * 
     * @return closureDate
     */
    @Override
    public Date getClosureDate() {
        return closureDate;
    }

    /**
     * <B>Setter de closureDate</B><BR>
     * 
     * @param closureDate
     *            valeur à mettre à closureDate
     */
    public void setClosureDate(Date closureDate) {
        this.closureDate = closureDate;
    }

    /**
     * <B>Getter de furnishingType</B><BR>
     * 
     * @return furnishingType
     */
    @Override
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
     * <B>Getter de countryCode</B><BR>
     * 
     * @return countryCode
     */
    @Override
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
    @Override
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
     * <B>Getter de productionEnvironmentNumber</B><BR>
     * 
     * @return productionEnvironmentNumber
     */
    @Override
    public Integer getProductionEnvironmentNumber() {
        // Boxed Integer, so the value may be null; unboxing it without a check throws a
        // NullPointerException.
        return productionEnvironmentNumber;
    }

    /**
     * <B>Setter de productionEnvironmentNumber</B><BR>
     * 
     * @param productionEnvironmentNumber
     *            valeur à mettre à productionEnvironmentNumber
     */
    public void setProductionEnvironmentNumber(Integer productionEnvironmentNumber) {
        this.productionEnvironmentNumber = productionEnvironmentNumber;
    }

    /**
     * <B>Getter de billingStatus</B><BR>
     * 
     * @return billingStatus
     */
    @Override
    public BillingStatus getBillingStatus() {
        // Holds the enum directly, unlike BillingEntity, which stores the integer code; no
        // conversion happens here and the value may be null.
        return billingStatus;
    }

    /**
     * <B>Setter de billingStatus</B><BR>
     * 
     * @param billingStatus
     *            valeur à mettre à billingStatus
     */
    public void setBillingStatus(BillingStatus billingStatus) {
        // Stored as given with no check, so null is allowed here, while
        // BillingEntity.setBillingStatus rejects null.
        this.billingStatus = billingStatus;
    }

    /**
     * <B>Getter de accountInformation</B><BR>
     * 
     * @return accountInformation
     */
    @Override
    public AccountInformation getAccountInformation() {
        return accountInformation;
    }

    /**
     * <B>Setter de accountInformation</B><BR>
     * 
     * @param accountInformation
     *            valeur à mettre à accountInformation
     */
    public void setAccountInformation(AccountInformation accountInformation) {
        // The reference is kept as given; changes made to that object later are seen through this
        // entity.
        this.accountInformation = accountInformation;
    }

    /**
     * <B>Getter de subAccountInformation</B><BR>
     * 
     * @return subAccountInformation
     */
    @Override
    public SubAccountInformation getSubAccountInformation() {
        return subAccountInformation;
    }

    /**
     * <B>Setter de subAccountInformation</B><BR>
     * 
     * @param subAccountInformation
     *            valeur à mettre à subAccountInformation
     */

    public void setSubAccountInformation(SubAccountInformation subAccountInformation) {
        this.subAccountInformation = subAccountInformation;
    }

    /**
     * <B>Getter de productInformation</B><BR>
     * 
     * @return productInformation
     */
    @Override
    public ProductInformation getProductInformation() {
        return productInformation;
    }

    /**
     * <B>Setter de productInformation</B><BR>
     * 
     * @param productInformation
     *            valeur à mettre à productInformation
     */
    public void setProductInformation(ProductInformation productInformation) {
        this.productInformation = productInformation;
    }

    /**
     * <B>Getter de subscriberInformation</B><BR>
     * 
     * @return subscriberInformation
     */
    @Override
    public SubscriberInformation getSubscriberInformation() {
        return subscriberInformation;
    }

    /**
     * <B>Setter de subscriberInformation</B><BR>
     * 
     * @param subscriberInformation
     *            valeur à mettre à subscriberInformation
     */
    public void setSubscriberInformation(SubscriberInformation subscriberInformation) {
        this.subscriberInformation = subscriberInformation;
    }

    /******************************************************************************************************************
     * Autres méthodes
     *****************************************************************************************************************/

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The nested information objects are printed through their own toString, so the output
        // length depends on them; null fields print as "null". Country code, zip code and
        // production environment number are not printed.
        return new StringBuilder()
                .append("CommercialEntityImpl[reference=")
                .append(this.reference).append(", level=")
                .append(this.level).append(", creationDate=")
                .append(this.creationDate).append(", closureDate=")
                .append(this.closureDate).append(", furnishingType=")
                .append(this.furnishingType).append(", accountInformation=")
                .append(this.accountInformation).append(", billingStatus=")
                .append(this.billingStatus).append(", productInformation=")
                .append(this.productInformation).append(", subAccountInformation=")
                .append(this.subAccountInformation).append(", subscriberInformation=")
                .append(this.subscriberInformation).append("]")
                .toString();
    }
}
