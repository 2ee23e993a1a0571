/*
 * An unchecked Error subclass declaring no fields or constructors.
 */
package unnamed;

public final class UpdateError extends Error
{
}
