package rcf.api.util;

/**
 * Describe the different way to search for a value in a set of value.
 * 
 */
public enum CommercialRepositorySearchMode {
    
    /**
     * The value must be strictly equals to the searched
     */
    EQUALS,
    /**
     * The value must start by the searched
     */
    STARTS_WITH,
    /**
     * The value must contain  the searched
     */
    CONTAINS;
}
