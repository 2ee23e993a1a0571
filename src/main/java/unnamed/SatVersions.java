package unnamed;

/**
 * SAT version numbers where the record form changes.
 */
interface SatVersions {
  /** From here on: optional <code>-n</code> record numbers, <code>@len</code> strings, a history number in each record. */
  int RECORD_NUMBERS_FROM = 700;
  /** From here on (the ASM files): the data may end with <code>End-of-ASM-data</code>. */
  int ASM_FROM = 21200;
}
