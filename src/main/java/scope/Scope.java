/*
 * Runs a Block, which returns a typed value, through execute.
 */
package scope;

public interface Scope {

    interface Block<T> {
        T run();
    }

    <T> T execute(Block<T> block);
}
