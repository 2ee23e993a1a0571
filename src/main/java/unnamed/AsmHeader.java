package unnamed;

/**
 * <code>asmheader</code>: the first record of the ASM versions, holding the modeler's version string.
 */
final class AsmHeader extends AcisEntity {
}
