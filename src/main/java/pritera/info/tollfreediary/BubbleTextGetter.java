/*
 * Declares one call that returns the text to show in a bubble for a given list position.
 */
package pritera.info.tollfreediary;

public interface BubbleTextGetter {
    String getTextToShowInBubble(int pos);
}
