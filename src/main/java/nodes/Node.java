package nodes;

/** A node whose references a ReferenceVisitor gathers. */
public class Node {
}
