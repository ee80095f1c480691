package rcf.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import rcf.api.CommercialAPIResultContext;
import rcf.api.InvoicingStatus;
import rcf.api.model.CommercialEntity;
import rcf.api.model.account.AccountInformation;
import rcf.api.model.product.ProductInformation;
import rcf.api.model.subaccount.SubAccountInformation;
import rcf.api.model.subscriber.SubscriberInformation;
import rcf.api.util.CommercialRepositoryConstants;
import rcf.configuration.RCFConfiguration;
import rcf.impl.model.BillingEntity;
import rcf.impl.model.BillingEntityComparator;
import rcf.impl.model.BillingEntityPK;
import rcf.impl.model.CommercialEntityImpl;
import rcf.impl.model.account.AccountInformationImpl;
import rcf.impl.model.product.ProductInformationImpl;
import rcf.impl.model.subaccount.SubAccountInformationImpl;
import rcf.impl.model.subscriber.SubscriberInformationImpl;

/**
 * Helps to find the most suitable billing entity among a set to fit the commercial API rules. This is the searched
 * entity regarding a given date:
 * <ol>
 * <li>The opened entity if it exists at the searched date.
 * <li>If not, the youngest closed in the past.
 * <li>If not, the oldest in the future.
 * <li>If not, an error as one should have been found.
 * </ol>
 */
public class CommercialEntityHelper {
    private static final Logger log = Logger.getLogger(CommercialEntityHelper.class);

    /** The set of entities to sort among. */
    private final List<BillingEntity> entities;

    /** The searched date. */
    private final Date effectDate;

    /** The configuration used to establish the relations between account, subAccount, product and subscriber. */
    private final RCFConfiguration rcfConfiguration;

    /**
     * Constructor.
     * 
     * @param entities
     *            The non-empty set of entities to sort among.
     * @param effectDate
     *            The searched date to select an entity.
     * @param rcfConfiguration
     *            The configuration used to establish the relations between account, subAccount, product and subscriber.
     */
    public CommercialEntityHelper(final List<BillingEntity> entities, final Date effectDate,
            final RCFConfiguration rcfConfiguration) {
        // Checked here because getCommercialEntity relies on a non-empty list to always find an
        // entity.
        if ((entities == null) || entities.isEmpty() || (effectDate == null)) {
            throw new IllegalArgumentException(
                    "A non-empty list and a non-null date must be provided: " + entities + ", " + effectDate);
        }
        // The list is kept, not copied, and the search methods sort it in place, so the caller's
        // list order changes.
        this.entities = entities;
        this.effectDate = effectDate;
        this.rcfConfiguration = rcfConfiguration;
    }

    /**
     * Main method. Tries successively to find the right entity to return to the caller of the commercial API.
     * 
     * @return The first selected entity from the given set. Never <code>null</code> as at least one
     *         entity should have been found.
     */
    public CommercialAPIResultContext getCommercialEntity() {
        // Tries the three rules in priority order; a later rule runs only when the previous one
        // found nothing.
        log.debug("Begin(" + effectDate + ")");
        CommercialAPIResultContext ret = searchOpenedEntity();
        if (ret == null) {
            ret = searchYoungestInThePast();
        }
        if (ret == null) {
            ret = searchOldestInTheFuture();
        }
        // Cannot happen with a non-empty list, because every entity either covers the date, ends
        // before it or starts after it.
        if (ret == null) {
            final String message = "A billing entity should have been found as the returned list is not empty: "
                    + entities;
            log.error(message);
            throw new IllegalStateException(message);
        }
        log.debug("End(" + ret + ")");
        return ret;
    }

    /**
     * Tries to find the opened entity in the local set regarding effectDate.
     * 
     * @return The opened entity.
     */
    private CommercialAPIResultContext searchOpenedEntity() {
        log.debug("Begin");
        CommercialAPIResultContext ret = null;
        for (final BillingEntity entity : entities) {
            final Date startDate = entity.getId().getBillingStartDate();
            final Date endDate = entity.getBillingEndDate();
            // Both bounds are inclusive and a null end date means still open; the first matching
            // entity in list order wins.
            final boolean startOk = startDate.equals(effectDate) || startDate.before(effectDate);
            final boolean endOk = (endDate == null) || endDate.equals(effectDate) || endDate.after(effectDate);
            if (startOk && endOk) {
                final CommercialEntity found = createCommercialEntity(entity);
                // An opened entity is reported as billable or not billable depending on its flag.
                InvoicingStatus status = entity.getBillable() ? InvoicingStatus.BILLABLE_ENTITY
                        : InvoicingStatus.NOT_BILLABLE_ENTITY;
                ret = new CommercialAPIResultContext(found, status, effectDate);
                break;
            }
        }
        log.debug("End(" + ret + ")");
        return ret;
    }

    /**
     * Tries to find the entity closed before effectDate.
     * 
     * @return The entity closed before effectDate.
     */
    private CommercialAPIResultContext searchYoungestInThePast() {
        log.debug("Begin");
        CommercialAPIResultContext ret = null;
        // Sorting with BillingEntityComparator puts the past entities first, which the early break
        // below depends on.
        Collections.sort(entities, new BillingEntityComparator());
        BillingEntity youngestInThePast = null;
        // The Long.MIN_VALUE sentinel lets the first past entity always be taken.
        Date youngestStartDate = new Date(Long.MIN_VALUE);
        boolean effectDateReached = false;
        for (final BillingEntity entity : entities) {
            final Date startDate = entity.getId().getBillingStartDate();
            final Date endDate = entity.getBillingEndDate();

            // An entity ending on or after the date, or never ending, is not in the past.
            effectDateReached = endDate == null || endDate.after(effectDate) || endDate.equals(effectDate);

            // youngestStartDate is never updated, so every later past entity in sorted order
            // replaces the previous one; the last one before the break wins.
            if (startDate.after(youngestStartDate) && (!effectDateReached)) {
                youngestInThePast = entity;
            }

            // No need to browse further as the sorted list is over effectDate
            if (effectDateReached) {
                break;
            }
        }
        if (youngestInThePast != null) {
            final CommercialEntity found = createCommercialEntity(youngestInThePast);
            // A billable entity in the past is reported as disconnected.
            final InvoicingStatus status = youngestInThePast.getBillable() ? InvoicingStatus.DISCONNECTED_ENTITY
                    : InvoicingStatus.NOT_BILLABLE_ENTITY;
            ret = new CommercialAPIResultContext(found, status, effectDate);
        }
        log.debug("End(" + ret + ")");
        return ret;
    }

    /**
     * Tries to find the entity created after effectDate.
     * 
     * @return The entity created after effectDate.
     */
    private CommercialAPIResultContext searchOldestInTheFuture() {
        log.debug("Begin");
        CommercialAPIResultContext ret = null;
        // The reverse order puts the latest entities first, so the loop stops at the first one
        // starting on or before the date.
        Collections.sort(entities, Collections.reverseOrder(new BillingEntityComparator()));
        BillingEntity oldestInTheFuture = null;
        // The Long.MAX_VALUE sentinel lets the first future entity always be taken.
        Date oldestStartDate = new Date(Long.MAX_VALUE);
        boolean effectDateReached = false;
        for (final BillingEntity entity : entities) {
            final Date startDate = entity.getId().getBillingStartDate();

            effectDateReached = startDate.before(effectDate) || startDate.equals(effectDate);

            // oldestStartDate is never updated, so the last future entity met before the break is
            // the one kept.
            if (startDate.before(oldestStartDate) && (!effectDateReached)) {
                oldestInTheFuture = entity;
            }

            // No need to browse further as the reverse-sorted list is under effectDate
            if (effectDateReached) {
                break;
            }
        }
        if (oldestInTheFuture != null) {
            final CommercialEntity found = createCommercialEntity(oldestInTheFuture);
            // A billable entity starting after the date is reported as billable only from its
            // start.
            final InvoicingStatus status = oldestInTheFuture.getBillable() ? InvoicingStatus.BILLABLE_AFTER_BILLING_DATE_ENTITY
                    : InvoicingStatus.NOT_BILLABLE_ENTITY;
            ret = new CommercialAPIResultContext(found, status, effectDate);
        }
        log.debug("End(" + ret + ")");
        return ret;
    }

    /**
     * Creates the commercial entity from the databases beans.
     * 
     * @param billingEntity
     *            The billing entity found in the RCF database.
     * @return The commercial entity.
     */
    private CommercialEntity createCommercialEntity(final BillingEntity billingEntity) {
        // Copies the database bean into the API model and fills in only the information blocks
        // that apply at or below its level.
        final CommercialEntityImpl ret = new CommercialEntityImpl();

        final BillingEntityPK id = billingEntity.getId();
        final String level = id.getEntityLevel();
        ret.setReference(id.getEntityReference());
        ret.setLevel(level);
        ret.setCreationDate(id.getBillingStartDate());
        ret.setClosureDate(billingEntity.getBillingEndDate());
        ret.setFurnishingType(billingEntity.getFurnishingType());
        ret.setBillingStatus(billingEntity.getBillingStatus());
        ret.setZipCode(billingEntity.getZipCode());
        ret.setCountryCode(billingEntity.getCountryCode());

        // hard coded: production environment
        ret.setProductionEnvironmentNumber(Integer.valueOf(CommercialRepositoryConstants.PRODUCTION_ENV_NUMBER));

        // Unspecified entities are >= account

        final AccountInformation accountInfo = createAccountInformation(billingEntity);
        ret.setAccountInformation(accountInfo);

        // For example, a PRD entity gets sub-account and product information but no subscriber
        // information.
        if (isEntityOfAtLeastLevel(billingEntity, CommercialRepositoryConstants.SUB_ACCOUNT_ENTITY_LEVEL)) {
            final SubAccountInformation subAccountInfo = createSubAccountInformation(billingEntity);
            ret.setSubAccountInformation(subAccountInfo);
        }
        if (isEntityOfAtLeastLevel(billingEntity, CommercialRepositoryConstants.PRODUCT_ENTITY_LEVEL)) {
            final ProductInformation productInfo = createProductInformation(billingEntity);
            ret.setProductInformation(productInfo);
        }
        if (isEntityOfAtLeastLevel(billingEntity, CommercialRepositoryConstants.SUBSCRIBER_ENTITY_LEVEL)) {
            final SubscriberInformation subcriberInfo = createSubscriberInformation(billingEntity);
            ret.setSubscriberInformation(subcriberInfo);
        }
        return ret;
    }

    /**
     * Initializes the account information.
     * 
     * @param billingEntity
     *            The billing entity found in the RCF database.
     * @return The account information.
     */
    private AccountInformation createAccountInformation(final BillingEntity billingEntity) {
        final AccountInformationImpl ret = new AccountInformationImpl(rcfConfiguration);
        ret.setAccountNumber(billingEntity.getAccountNumber());
        ret.setCompanyName(billingEntity.getCompanyName());
        ret.setTariffGroup(billingEntity.getTariffGroup());
        ret.setBillingCategory(billingEntity.getBillingCategory());
        ret.setCommercialCategory(billingEntity.getCommercialCategory());
        ret.setOPEID(billingEntity.getOpeId());
        ret.setLanguageCode(billingEntity.getLanguageCode());
        ret.setBillingNetworkManagerIdentifier(billingEntity.getBillingNetworkManagerIdentifier());

        ret.setCountryCode(billingEntity.getAccountCountryCode());
        ret.setZipCode(billingEntity.getAccountZipCode());
        ret.setInvoicingFrequency(billingEntity.getInvoicingFrequency());
        ret.setCurrencyCode(billingEntity.getCurrencyCode());
        return ret;
    }

    /**
     * Initializes the subaccount information.
     * 
     * @param billingEntity
     *            The billing entity found in the RCF database.
     * @return The subaccount information.
     */
    private SubAccountInformation createSubAccountInformation(final BillingEntity billingEntity) {
        final SubAccountInformationImpl ret = new SubAccountInformationImpl(rcfConfiguration);
        ret.setAccountNumber(billingEntity.getAccountNumber()); // NOSONAR
        ret.setSubAccountNumber(billingEntity.getSubAccountNumber());
        return ret;
    }

    /**
     * Initializes the product information.
     * 
     * @param billingEntity
     *            The billing entity found in the RCF database.
     * @return The product information.
     */
    private ProductInformation createProductInformation(final BillingEntity billingEntity) {
        final ProductInformationImpl ret = new ProductInformationImpl(rcfConfiguration);
        ret.setMajorProductNumber(billingEntity.getMajorProductNumber());
        ret.setMinorProductNumber(billingEntity.getMinorProductNumber());
        ret.setSortingCriteria(billingEntity.getSortingCriteria());
        ret.setProjectCode(billingEntity.getProjectCode());
        ret.setContractReference(billingEntity.getContractNumber());
        ret.setSlipNumber(billingEntity.getSlipNumber());
        ret.setSubAccountNumber(billingEntity.getSubAccountNumber());
        return ret;
    }

    /**
     * Initializes the subscriber information.
     * 
     * @param billingEntity
     *            The billing entity found in the RCF database.
     * @return The subscriber information.
     */
    private SubscriberInformation createSubscriberInformation(final BillingEntity billingEntity) {
        final SubscriberInformationImpl ret = new SubscriberInformationImpl();
        // The subscriber's product number comes from the major product number.
        ret.setProductNumber(billingEntity.getMajorProductNumber());
        ret.setSubscriberNumber(billingEntity.getSubscriberNumber());
        return ret;
    }

    /**
     * Checks if the given billing entity is of the given level or of a level below it in the hierarchy.
     * 
     * @param entity
     *            The entity to test.
     * @param entityLevel
     *            The level to reference.
     * @return <code>true</code> if the entity is on the given level or below it.
     */
    private boolean isEntityOfAtLeastLevel(final BillingEntity entity, final String entityLevel) {
        log.debug("Begin(" + entity + ", " + entityLevel + ")");
        // Only these four levels can be asked for; SER, FEU and CTR are accepted only as the
        // entity's own level.
        final boolean validLevel = Arrays.asList(CommercialRepositoryConstants.ACCOUNT_ENTITY_LEVEL,
                CommercialRepositoryConstants.SUB_ACCOUNT_ENTITY_LEVEL,
                CommercialRepositoryConstants.PRODUCT_ENTITY_LEVEL,
                CommercialRepositoryConstants.SUBSCRIBER_ENTITY_LEVEL).contains(entityLevel);

        if ((entity == null) || !validLevel) {
            throw new IllegalArgumentException(
                    "Given entity must not be null and given level must belong to: "
                            + CommercialRepositoryConstants.ACCOUNT_ENTITY_LEVEL + ", "
                            + CommercialRepositoryConstants.SUB_ACCOUNT_ENTITY_LEVEL + ", "
                            + CommercialRepositoryConstants.PRODUCT_ENTITY_LEVEL + ", "
                            + CommercialRepositoryConstants.SUBSCRIBER_ENTITY_LEVEL + ". Received: " + entity + ", "
                            + entityLevel);
        }

        // The map is rebuilt on every call; each level maps to itself and every level beneath it.
        final Map<String, List<String>> levelMap = new HashMap<String, List<String>>();

        // hierarchy "list by level"
        final List<String> accountLevels = Arrays.asList(CommercialRepositoryConstants.ACCOUNT_ENTITY_LEVEL,
                CommercialRepositoryConstants.SUB_ACCOUNT_ENTITY_LEVEL,
                CommercialRepositoryConstants.PRODUCT_ENTITY_LEVEL,
                CommercialRepositoryConstants.SERVICE_ENTITY_LEVEL, CommercialRepositoryConstants.SLIP_ENTITY_LEVEL,
                CommercialRepositoryConstants.SUBSCRIBER_ENTITY_LEVEL);

        final List<String> subaccountLevels = Arrays.asList(CommercialRepositoryConstants.SUB_ACCOUNT_ENTITY_LEVEL,
                CommercialRepositoryConstants.PRODUCT_ENTITY_LEVEL,
                CommercialRepositoryConstants.SERVICE_ENTITY_LEVEL, CommercialRepositoryConstants.SLIP_ENTITY_LEVEL,
                CommercialRepositoryConstants.SUBSCRIBER_ENTITY_LEVEL);

        final List<String> productLevels = Arrays.asList(CommercialRepositoryConstants.PRODUCT_ENTITY_LEVEL,
                CommercialRepositoryConstants.SERVICE_ENTITY_LEVEL, CommercialRepositoryConstants.SLIP_ENTITY_LEVEL,
                CommercialRepositoryConstants.SUBSCRIBER_ENTITY_LEVEL);

        final List<String> subscriberLevels = Arrays.asList(CommercialRepositoryConstants.SUBSCRIBER_ENTITY_LEVEL);

        levelMap.put(CommercialRepositoryConstants.ACCOUNT_ENTITY_LEVEL, accountLevels);
        levelMap.put(CommercialRepositoryConstants.SUB_ACCOUNT_ENTITY_LEVEL, subaccountLevels);
        levelMap.put(CommercialRepositoryConstants.PRODUCT_ENTITY_LEVEL, productLevels);
        levelMap.put(CommercialRepositoryConstants.SUBSCRIBER_ENTITY_LEVEL, subscriberLevels);

        // For instance : SSC, accounts not ok, subaccounts, products, services, feus & subscribers ok
        final boolean ret = levelMap.get(entityLevel).contains(entity.getId().getEntityLevel());
        log.debug("End(" + ret + ")");
        return ret;
    }

}
