/*
 * Declares two abstract operations: collect fills a caller's set from a Node, and count returns an
 * int.
 */
package app.core;

import java.util.Set;
import nodes.Node;

public abstract class ReferenceVisitor {
    public abstract void collect(Node node, Set results);

    public abstract int count(Node node);
}
