/*
 * Shared constants for entity levels, invoicing frequencies, language codes, return codes,
 * separators and date formats; CommercialEntityHelper uses the levels to decide which information
 * blocks an entity gets.
 */
package rcf.api.util;

/**
 * Defines various constants used in the billing module.
 */
public final class CommercialRepositoryConstants {

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private CommercialRepositoryConstants() {
    }

    public static final char PADDING_CHARACTER = '0';

    /**
     * Entity level (used in both input and output).
     */
    public static final String ACCOUNT_ENTITY_LEVEL = "CPT";
    /**
     * CommercialEntityHelper orders these levels as account, sub-account, product, service, slip,
     * subscriber.
     */
    public static final String SUB_ACCOUNT_ENTITY_LEVEL = "SSC";
    /**
     * CTR appears in none of CommercialEntityHelper's level lists, so such an entity gets only
     * account information.
     */
    public static final String SPECIFIC_SUB_ACCOUNT_ENTITY_LEVEL = "CTR";
    public static final String PRODUCT_ENTITY_LEVEL = "PRD";
    public static final String SERVICE_ENTITY_LEVEL = "SER";
    public static final String SLIP_ENTITY_LEVEL = "FEU";
    public static final String SUBSCRIBER_ENTITY_LEVEL = "ABN";

    /**
     * Invoicing frequency reference (used in both input and output).
     */
    public static final String ONE_MONTH_INVOICING_FREQUENCY = "M";
    public static final String TWO_MONTHS_INVOICING_FREQUENCY = "B";
    public static final String THREE_MONTHS_INVOICING_FREQUENCY = "T";

    // production environment number
    public static final String PRODUCTION_ENV_NUMBER = "01";

    /**
     * Language codes.
     */
    public static final String FRENCH_LANGUAGE_CODE = "FRA";
    public static final String ENGLISH_LANGUAGE_CODE = "GBR";

    // RCF Return Codes
    public static final int NO_ERROR = 0;
    /**
     * Each numeric return code has a string twin with the same digits.
     */
    public static final String NO_ERROR_STRING = "0";
    public static final int NO_DATA_FOUND = 15;
    public static final String NO_DATA_FOUND_STRING = "15";
    public static final int TOO_MANY_RESULTS = 4;
    public static final String TOO_MANY_RESULTS_STRING = "4";

    /**
     * Separators.
     */
    public static final String SEPARATORS_FIELD = "[#]";
    /**
     * These are regex character classes: splitting "a#b;c" on "[#;]" gives a, b and c.
     */
    public static final String SEPARATORS_FIELD_SUBFIELD = "[#;]";

    /**
     * Both formats give a two-digit day, month and year.
     */
    public static final String DATE_FORMAT_LIST_REFCO = "dd/MM/yy";
    public static final String DATE_FORMAT_LIST_CSV = "dd/MM/yy";
    /**
     * RCFConfiguration.getInstance takes these: true selects the international configuration and
     * false the French one.
     */
    public static final boolean INTERNATIONAL = true;
    public static final boolean FRANCE = false;
    public static final int NO_DATA_FOUND_LIST = 0;

    // Values used in RCF
    public static final String FALSE = "0";
    public static final String TRUE = "1";
    public static final String BILLABLE = "B";

}
