package unnamed;

/**
 * Something table entries can be registered in (the TABLES section).
 */
public interface DxfItem
{
}
