/*
 * Callback receiving a message with a numeric type, a title and text.
 */
package unnamed;

public interface MessageListener
{
    void onMessage(int type, String normtitle, String message);
}
