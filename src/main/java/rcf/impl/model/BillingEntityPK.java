package rcf.impl.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Clé primaire de la classe {@link BillingEntity}.
 * 
 * 
 * ROLE   :   <BR>
 * <O> Reference : {@link BillingEntity}
 * <O> Classe tampon pour la clé primaire du modèle (juste des getters et setters)
 * <o>
 */
@Embeddable
public class BillingEntityPK implements Serializable {

    /**
     * Serial version
     */
    private static final long serialVersionUID = -5882879206458996006L;

    /**
     * Niveau de l'entité de facturation
     */
    @Column(name = "NIVENTFAC")
    private String            entityLevel;

    /**
     * Identifiant de l'entité rattachée
     */
    @Column(name = "IDTENTFAC")
    private String            entityReference;

    /**
     * date de début de facturation de l'entité
     */
    @Temporal(value = TemporalType.DATE)
    @Column(name = "DATDEBAFF")
    private Date              billingStartDate;

    /**
     * <B>Getter de entityLevel</B><BR>
     * 
     * @return entityLevel
     */
    public String getEntityLevel() {
        return entityLevel;
    }

    /**
     * <B>Setter de entityLevel</B><BR>
     * 
     * @param entityLevel
     *            valeur à mettre à entityLevel
     */
    public void setEntityLevel(String entityLevel) {
        this.entityLevel = entityLevel;
    }

    /**
     * <B>Getter de entityReference</B><BR>
     * 
     * @return entityReference
     */
    public String getEntityReference() {
        return entityReference;
    }

    /**
     * <B>Setter de entityReference</B><BR>
     * 
     * @param entityReference
     *            valeur à mettre à entityReference
     */

    public void setEntityReference(String entityReference) {
        this.entityReference = entityReference;
    }

    /**
     * <B>Getter de billingStartDate</B><BR>
     * 
     * @return billingStartDate
     */
    public Date getBillingStartDate() {
        // Part of the key and used by BillingEntityComparator for ordering; the DATE mapping drops
        // any time of day, so two values on the same day can be identical keys after a reload.
        return billingStartDate;
    }

    /**
     * <B>Setter de billingStartDate</B><BR>
     * 
     * @param billingStartDate
     *            valeur à mettre à billingStartDate
     */

    public void setBillingStartDate(Date billingStartDate) {
        this.billingStartDate = billingStartDate;
    }

    /******************************************************************************************************************
     * Autres méthodes
     *****************************************************************************************************************/

    /**
     * Deux clés sont égales quand leurs trois parties le sont.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BillingEntityPK)) {
            return false;
        }
        final BillingEntityPK pk = (BillingEntityPK) other;
        return Objects.equals(this.entityLevel, pk.entityLevel) && Objects.equals(this.entityReference, pk.entityReference)
                && Objects.equals(this.billingStartDate, pk.billingStartDate);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.entityLevel, this.entityReference, this.billingStartDate);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints all three key parts, since together they identify the row; a null part prints as
        // "null" and does not throw.
        return new StringBuilder()
                .append("BillingEntityPK#[entityLevel=")
                .append(this.entityLevel)
                .append(", entityReference=")
                .append(this.entityReference)
                .append(", billingStartDate=")
                .append(this.billingStartDate)
                .append("]")
                .toString();
    }
}
