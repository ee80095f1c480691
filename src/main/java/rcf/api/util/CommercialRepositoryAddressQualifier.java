package rcf.api.util;

/**
 * Describe different sets of addresses relative to a billing or technical entitie
 */
public enum CommercialRepositoryAddressQualifier {
    
    /**
     * Address used for the functional management
     */
    DMI,
    /**
     * Address used for technical implementation
     */
    ETS;
}
