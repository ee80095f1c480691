package rcf.impl.model;

import java.util.Comparator;

/**
 * Comparateur de la classe {@link BillingEntity}.
 * 
 * 
 * ROLE   :   <BR>
 * <O> Comparable: {@link BillingEntity}
 * <O> Classe pour trier les entités de facturation par date de début de facturation croissante
 * <o>
 */
public class BillingEntityComparator implements Comparator<BillingEntity> {

    /*******************************************************************************************************************
     * Méthode(s)
     ******************************************************************************************************************/
    @Override
    public int compare(BillingEntity o1, BillingEntity o2) {
        // Sorts by the key's billing start date, earliest first; a null key or a null start date
        // on either side throws a NullPointerException, and equal dates compare as 0, so sorting
        // keeps their previous order.
        return o1.getId().getBillingStartDate().compareTo(o2.getId().getBillingStartDate());
    }
}
