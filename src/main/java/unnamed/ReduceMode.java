package unnamed;

public enum ReduceMode {

    /** No reduce. */
    NO_REDUCE,

    /** Statically reduced. */
    STATICALLY_REDUCED,

    /** Dynamically reduced. */
    DYNAMICALLY_REDUCED;


    /** Cloned values of this enumeration. */
    public static final ReduceMode[] valuesCopy() {
        // Each call returns a separate array that callers may change freely.
        return values().clone();
    }
}
