/*
 * Declares one move operation that takes a single String.
 */
package unnamed;

public interface Navigator {
    void move(String str);
}
