/*
 * Parses a Java class file held in memory and reports each method, with the local variables named
 * in its debug tables, to a ClassVisitor. The constructor reads the whole stream, then walks the
 * constant pool once to record where every entry starts and how large the largest Utf8 entry is.
 * accept then starts from the header offset, steps over the interfaces and fields, and hands each
 * method_info to readMethod, which returns the offset of the next one. Utf8 constants are decoded
 * lazily through readStringConst and cached per constant pool index, so a repeated name is decoded
 * only once.
 */
package app.bytecode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClassReader {

    /**
     * The whole class file; every offset used in this class indexes into this array.
     */
    public final byte[] classFileBuffer;

    /**
     * Indexed by constant pool index; each value points one byte past the entry's tag, so for a
     * Utf8 entry it points at its 2-byte length. Slot 0 and the second slot of each Long or Double
     * stay 0.
     */
    private final int cpInfoOffsets[];

    /**
     * Cache of decoded Utf8 constants with the same indexing as cpInfoOffsets; null means not
     * decoded yet.
     */
    private final String constantUtf8Values[];

    /**
     * Offset of access_flags, the first byte after the constant pool.
     */
    public final int headerOffset;

    /**
     * Largest Utf8 entry size in bytes, including its 3-byte header; decoding yields at most one
     * char per byte, so a char buffer this long fits any Utf8 constant.
     */
    private final int maxStringLength;

    public ClassReader(InputStream inputStream) throws IOException {
        byte[] buf = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (; ; ) {
            int len = inputStream.read(buf);
            if (len == -1) {
                break;
            }
            if (len > 0) {
                baos.write(buf, 0, len);
            }
        }
        // The constructor closes the caller's stream itself.
        inputStream.close();

        this.classFileBuffer = baos.toByteArray();

        // The first entry starts at byte 10, after the 4-byte magic, two 2-byte version fields and
        // the 2-byte constant_pool_count at offset 8; valid indices run from 1 to count minus 1.
        int offset = 10;
        this.cpInfoOffsets = new int[readUnsignedShort(8)];
        int currentMaxStringLength = 0;

        for (int index = 1; index < this.cpInfoOffsets.length; index++) {
            this.cpInfoOffsets[index] = offset + 1;
            int tag = (int) classFileBuffer[offset];
            int size;
            switch (tag) {
                // Field, method and interface method references, Integer, Float, NameAndType,
                // Dynamic and InvokeDynamic entries are the tag plus 4 bytes.
                case 9:
                case 10:
                case 11:
                case 3:
                case 4:
                case 12:
                case 17:
                case 18:
                    size = 5;
                    break;
                // Long and Double take 1 + 8 bytes and occupy two constant pool slots, so the
                // index is bumped past the unusable second slot.
                case 5:
                case 6:
                    size = 9;
                    ++index;
                    break;
                // Utf8 is the tag, a 2-byte length and that many bytes; "Code" has length 4, so
                // size 7.
                case 1:
                    size = 3 + readUnsignedShort(offset + 1);
                    if (size > currentMaxStringLength) {
                        currentMaxStringLength = size;
                    }
                    break;
                case 15:
                    size = 4;
                    break;
                // Remaining tags such as Class, String, MethodType, Module and Package are the tag
                // plus one 2-byte index.
                default:
                    size = 3;
            }
            offset += size;
        }
        this.maxStringLength = currentMaxStringLength;
        this.headerOffset = offset;
        this.constantUtf8Values = new String[this.cpInfoOffsets.length];
    }

    private int readInt(final int offset) {
        byte[] classBuffer = classFileBuffer;
        return ((classBuffer[offset] & 0xFF) << 24)
                | ((classBuffer[offset + 1] & 0xFF) << 16)
                | ((classBuffer[offset + 2] & 0xFF) << 8)
                | (classBuffer[offset + 3] & 0xFF);
    }

    /**
     * Takes the offset of a method_info and returns the offset just past it, so accept can chain
     * calls. The method is visited even without Code, but local variables are reported only when
     * the visitor is non-null and a Code attribute exists.
     */
    private int readMethod(final ClassVisitor classVisitor, final char[] charBuffer, int offset) {
        int accessFlags = readUnsignedShort(offset);
        String name = readStringConst(offset + 2, charBuffer);
        String descriptor = readStringConst(offset + 4, charBuffer);
        int attributesCount = readUnsignedShort(offset + 6);
        // The method_info header is 8 bytes: access flags, name index, descriptor index and
        // attributes count.
        offset += 8;

        int codeOffset = 0;
        while (attributesCount-- > 0) {
            String attributeName = readStringConst(offset, charBuffer);
            int attributeLength = readInt(offset + 2);
            // Each attribute has a 6-byte header (2-byte name index, 4-byte length); codeOffset is
            // taken after it, so it points at the Code body.
            offset += 6;
            if (attributeName.equals("Code")) {
                codeOffset = offset;
            }

            offset += attributeLength;
        }

        MethodVisitor methodVisitor = classVisitor.visitMethod(accessFlags, name, descriptor);
        // A method without a Code attribute leaves codeOffset at 0, which cannot be a real body
        // offset, so 0 means absent.
        if (methodVisitor == null || codeOffset == 0) {
            return offset;
        }

        // end of the method_info, returned after the Code attribute has been read
        int methodEndOffset = offset;
        offset = codeOffset;
        // The Code body starts with max_stack and max_locals (2 bytes each), then the 4-byte
        // code_length, hence +4 here and +8 to step over all three.
        int codeLength = readInt(offset + 4);
        offset += 8;

        offset += codeLength;
        int exceptionTableLength = readUnsignedShort(offset);
        offset += 2;
        // Each exception table entry is 8 bytes: start, end, handler and catch type, 2 bytes each.
        offset += 8 * exceptionTableLength;
        attributesCount = readUnsignedShort(offset);
        offset += 2;
        int localVariableTableOffset = 0;
        int localVariableTypeTableOffset = 0;
        while (attributesCount-- > 0) {
            String attributeName = readStringConst(offset, charBuffer);
            if (attributeName.equals("LocalVariableTable")) {
                // The +6 skips the attribute header, so both offsets point at the table's 2-byte
                // entry count.
                localVariableTableOffset = offset + 6;
            } else if (attributeName.equals("LocalVariableTypeTable")) {
                localVariableTypeTableOffset = offset + 6;
            }

            offset += readInt(offset + 2) + 6;
        }

        if (localVariableTableOffset != 0) {
            int currentFrameLocalTypeSize = 0;
            if (localVariableTypeTableOffset != 0) {
                int typeTableOffset;
                typeTableOffset = localVariableTypeTableOffset + 2;
                currentFrameLocalTypeSize = readUnsignedShort(localVariableTypeTableOffset);
                // Holds three ints per LocalVariableTypeTable entry, filled from the end
                // backwards: start_pc, slot index, then offset of the signature index. With 2
                // entries the array has 6 ints and the first entry fills positions 3, 4 and 5.
                int[] typeTable = new int[currentFrameLocalTypeSize * 3];
                currentFrameLocalTypeSize *= 3;
                while (currentFrameLocalTypeSize > 0) {
                    typeTable[--currentFrameLocalTypeSize] = typeTableOffset + 6;
                    typeTable[--currentFrameLocalTypeSize] = readUnsignedShort(typeTableOffset + 8);
                    typeTable[--currentFrameLocalTypeSize] = readUnsignedShort(typeTableOffset);
                    // Entries are 10 bytes: start_pc, length, name, signature and index, 2 bytes
                    // each.
                    typeTableOffset += 10;
                }
            }

            int localVariableTableLength = readUnsignedShort(localVariableTableOffset);
            localVariableTableOffset += 2;
            while (localVariableTableLength > 0) {
                // In a 10-byte LocalVariableTable entry the name index is at +4 and the slot index
                // at +8.
                int localVariableSlotIndex = readUnsignedShort(localVariableTableOffset + 8);
                methodVisitor.visitLocalVariable(readStringConst(localVariableTableOffset + 4, charBuffer), localVariableSlotIndex);
                localVariableTableOffset += 10;
                localVariableTableLength--;
            }
        }

        // Returns the end of the whole method_info saved before jumping into Code, not a position
        // inside the Code attribute.
        return methodEndOffset;
    }

    // decodes a modified UTF-8 constant
    private String readUtf(final int utfOffset, final int utfLength, final char[] charBuffer) {
        int currentOffset = utfOffset;
        int endOffset = currentOffset + utfLength;
        int strLength = 0;
        byte[] classBuffer = classFileBuffer;
        int c;
        int st = 0;
        char cc = (char) 0;
        // st is the decoding state: 0 expects a lead byte, 2 expects the first of two continuation
        // bytes, 1 the last one; each continuation adds its low 6 bits to cc.
        while (currentOffset < endOffset) {
            switch (st) {
                case 0 -> {
                    c = classBuffer[currentOffset++] & 0xFF;
                    if (c < 128) {
                        charBuffer[strLength++] = (char) c;
                    } else if (c < 224 && c > 191) {
                        cc = (char) (c & 31);
                        st = 1;
                    } else {
                        cc = (char) (c & 15);
                        st = 2;
                    }
                }
                case 1 -> {
                    // The byte is sign-extended, but & 63 keeps only its low 6 bits.
                    c = classBuffer[currentOffset++];
                    charBuffer[strLength++] = (char) ((cc << 6) | (c & 63));
                    st = 0;
                }
                case 2 -> {
                    c = classBuffer[currentOffset++];
                    cc = (char) ((cc << 6) | (c & 63));
                    st = 1;
                }
                default -> {
                }
            }
        }
        // The String copies the chars, so charBuffer can be reused for the next constant.
        return new String(charBuffer, 0, strLength);
    }

    /**
     * cpInfoOffset points at a 2-byte constant pool index that must name a Utf8 entry; the shared
     * charBuffer is written only on the first lookup of each index.
     */
    private String readStringConst(final int cpInfoOffset, final char[] charBuffer) {
        int constantPoolEntryIndex = readUnsignedShort(cpInfoOffset);
        String value = this.constantUtf8Values[constantPoolEntryIndex];
        if (value != null) {
            return value;
        }
        int cpInfoOffset2 = this.cpInfoOffsets[constantPoolEntryIndex];
        return (this.constantUtf8Values[constantPoolEntryIndex] =
                readUtf(cpInfoOffset2 + 2, readUnsignedShort(cpInfoOffset2), charBuffer));
    }

    private int readUnsignedShort(final int offset) {
        byte[] classBuffer = this.classFileBuffer;
        return ((classBuffer[offset] & 0xFF) << 8) | (classBuffer[offset + 1] & 0xFF);
    }

    public void accept(final ClassVisitor classVisitor) {
        // One buffer per accept call, shared by every readUtf call within it.
        char[] charBuffer = new char[this.maxStringLength];
        int currentOffset = this.headerOffset;
        // From headerOffset: access_flags, this_class, super_class at +4, interfaces_count at +6,
        // then 2 bytes per interface.
        int constantPoolEntryIndex = readUnsignedShort(currentOffset + 4);
        int superClassCpInfoOffset = this.cpInfoOffsets[constantPoolEntryIndex];
        int interfacesCount = readUnsignedShort(currentOffset + 6);
        currentOffset += 8;
        for (int i = 0; i < interfacesCount; i++) {
            currentOffset += 2;
        }
        int fieldsOffset = currentOffset;

        // first pass: skip fields, methods and class attributes
        int fieldsCount = readUnsignedShort(currentOffset);
        currentOffset += 2;
        // Each field_info is an 8-byte header plus attributes of 6 + length bytes; one with a
        // single 2-byte ConstantValue attribute spans 8 + 6 + 2 = 16 bytes.
        while (fieldsCount > 0) {
            int attributesCount = readUnsignedShort(currentOffset + 6);
            currentOffset += 8;
            while (attributesCount > 0) {
                currentOffset += 6 + readInt(currentOffset + 2);
                --attributesCount;
            }
            --fieldsCount;
        }
        int methodsCount = readUnsignedShort(currentOffset);
        currentOffset += 2;
        while (methodsCount > 0) {
            int attributesCount = readUnsignedShort(currentOffset + 6);
            currentOffset += 8;
            while (attributesCount > 0) {
                currentOffset += 6 + readInt(currentOffset + 2);
                --attributesCount;
            }
            --methodsCount;
        }
        int attributesCount = readUnsignedShort(currentOffset);
        currentOffset += 2;
        while (attributesCount > 0) {
            currentOffset += 6 + readInt(currentOffset + 2);
            --attributesCount;
        }

        // second pass: skip the fields again, then read each method
        currentOffset = fieldsOffset;

        fieldsCount = readUnsignedShort(currentOffset);
        currentOffset += 2;

        while (fieldsCount > 0) {
            int attributesCount2 = readUnsignedShort(currentOffset + 6);
            currentOffset += 8;
            while (attributesCount2 > 0) {
                int attributeLength = readInt(currentOffset + 2);
                currentOffset += attributeLength + 6;
                --attributesCount2;
            }
            --fieldsCount;
        }
        methodsCount = readUnsignedShort(currentOffset);
        currentOffset += 2;
        while (methodsCount > 0) {
            // Method sizes are only known by parsing them, so methods are read strictly in order.
            currentOffset = readMethod(classVisitor, charBuffer, currentOffset);
            methodsCount--;

        }
    }

}
