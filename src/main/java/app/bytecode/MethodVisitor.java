package app.bytecode;

/**
 * Receives the LocalVariableTable entries of one method: the variable's name and its slot index.
 */
public interface MethodVisitor {
    void visitLocalVariable(String name, int index);
}
