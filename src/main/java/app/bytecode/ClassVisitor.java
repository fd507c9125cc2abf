package app.bytecode;

/**
 * Receives the methods that ClassReader.accept finds in a class file. Returning null from
 * visitMethod skips the method's local variables.
 */
public interface ClassVisitor {
    MethodVisitor visitMethod(int access, String name, String descriptor);
}
