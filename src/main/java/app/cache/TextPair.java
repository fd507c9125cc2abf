/*
 * Holds a protobuf message with two UTF-8 string fields, name (1) and label (2), and a Builder
 * that assembles it. PARSER runs the private stream constructor, which reads both fields and keeps
 * other tags in unknownFields. Builder.mergeFrom parses a message and folds it in with
 * mergeTextPair, which copies only non-empty strings, so an empty string never clears a builder's
 * value. writeTo and getSerializedSize skip empty strings in the same way, and the message caches
 * its size and hash code after first computing them.
 */
package app.cache;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class TextPair extends GeneratedMessageV3 implements MessageOrBuilder {
   /**
    * Shared empty instance. toBuilder() and mergeTextPair() check for it by reference to skip
    * copying.
    */
   private static final TextPair defaultInstance = new TextPair();
   private static final Parser<app.cache.TextPair> PARSER;
   /**
    * -1 means not yet checked, 1 means initialized and 0 means not. The field initializer runs for
    * every constructor, including the one used by the builder.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * Holds a String or a ByteString. The getters convert it and store the other form back, and
    * volatile makes that stored value visible across threads.
    */
   private volatile Object name;
   private volatile Object label;

   /**
    * Reads tags until tag 0 (end of input) or until parseUnknownField returns false for a tag not handled here. A
    * tag is the field number times 8 plus the wire type: 10 = 1×8+2 and 18 = 2×8+2, so both are
    * length-delimited strings. Other tags are collected into unknownFields.
    */
   private TextPair(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      // Starts from empty strings, so a field missing from the input reads as "".
      this();
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

         boolean done = false;
         try {
            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                           done = true;
                        }
                        break;
                    case 10:
                        // readStringRequireUtf8 fails on bytes that are not valid UTF-8. A
                        // repeated tag overwrites the field, so the last occurrence wins.
                        this.name = input.readStringRequireUtf8();
                        break;
                    case 18:
                        label = input.readStringRequireUtf8();
                  }
               } catch (InvalidProtocolBufferException ex) {
                  // Every failure, including a plain IOException, leaves as InvalidProtocolBufferException carrying this
                  // partly read message.
                  throw ex.setUnfinishedMessage(this);
               } catch (IOException ex) {
                  throw (new InvalidProtocolBufferException(ex)).setUnfinishedMessage(this);
               }
            }
         } finally {
            // Runs even on failure, so the unfinished message attached to the exception carries
            // the unknown fields collected so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return ProtoDescriptors.patternConfigSecondDescriptor;
   }

   @Override
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds this class and its Builder to the accessor table that reflective field access uses.
      return ProtoDescriptors.patternConfigSecondAccessor.ensureFieldAccessorsInitialized(app.cache.TextPair.class, TextPair.Builder.class);
   }

   public static Parser<app.cache.TextPair> parser() {
      return PARSER;
   }

   @Override
   public Parser<app.cache.TextPair> getParserForType() {
      return PARSER;
   }

   public static app.cache.TextPair getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public app.cache.TextPair getDefaultInstanceForType() {
      return defaultInstance;
   }

   /**
    * Used by Builder.buildPartial(), which fills name and label after this constructor returns.
    */
   private TextPair(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
   }

   /**
    * Gives the default instance and each parsed message non-null empty strings to start from.
    */
   private TextPair() {
      this.name = "";
      label = "";
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Parsed messages hold a String. A ByteString is present only after getNameBytes() or a builder
    * stored one, and it is decoded and cached on the first call here.
    */
   public String getName() {
      Object ref = this.name;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         this.name = s;
         return s;
      }
   }

   /**
    * Encodes once and keeps the bytes, so writeTo and getSerializedSize reuse them.
    */
   public ByteString getNameBytes() {
      Object ref = this.name;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.name = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same scheme as getName(), applied to field 2.
    */
   public String getLabel() {
      Object ref = label;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         label = s;
         return s;
      }
   }

   public ByteString getLabelBytes() {
      Object ref = label;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         label = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public static app.cache.TextPair.Builder newBuilder() {
      return defaultInstance.toBuilder();
   }

   public static app.cache.TextPair.Builder newBuilder(app.cache.TextPair prototype) {
      // Returns a fresh builder with prototype's non-empty strings and unknown fields copied in.
      return defaultInstance.toBuilder().mergeTextPair(prototype);
   }

   @Override
   public app.cache.TextPair.Builder toBuilder() {
      // The default instance has nothing to copy, so a bare Builder is returned.
      return this == defaultInstance ? new TextPair.Builder() : (new TextPair.Builder()).mergeTextPair(this);
   }

   @Override
   protected app.cache.TextPair.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      TextPair.Builder builder = new TextPair.Builder(parent);
      return builder;
   }

   @Override
   public app.cache.TextPair.Builder newBuilderForType() {
      return newBuilder();
   }

   @Override
   public final boolean isInitialized() {
      // After the first call, the answer comes from the cached byte.
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Empty strings are not written, so an empty field and an absent one read back the same.
      // Fields go out as 1, then 2, then unknown fields, and getSerializedSize() must count the same ones.
      if (!getNameBytes().isEmpty()) {
         // The getNameBytes() check above has already left name as a ByteString, so writeString
         // need not encode it again.
         writeString(output, 1, this.name);
      }

      if (!getLabelBytes().isEmpty()) {
         writeString(output, 2, label);
      }

      this.unknownFields.writeTo(output);
   }

   @Override
   public int getSerializedSize() {
      // -1 means not yet computed. After the first call the cached size is returned, so it has to
      // match what writeTo writes.
      int size = memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!getNameBytes().isEmpty()) {
            // computeStringSize counts the tag, the length prefix and the bytes. For example, a
            // 3-byte name costs 1 + 1 + 3 = 5.
            size += GeneratedMessageV3.computeStringSize(1, this.name);
         }

         if (!getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, label);
         }

         size += this.unknownFields.getSerializedSize();
         memoizedSize = size;
         return size;
      }
   }

   @Override
   public boolean equals(final Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof app.cache.TextPair)) {
         // Anything that is not a TextPair goes to the base-class comparison.
         return super.equals(obj);
      } else {
         app.cache.TextPair other = (app.cache.TextPair)obj;
         // Compares decoded text, so a String and a ByteString holding the same value count as
         // equal.
         if (!this.getName().equals(other.getName())) {
            return false;
         } else if (!this.getLabel().equals(other.getLabel())) {
            return false;
         } else {
            // Unknown fields take part, so messages that differ only in unrecognised tags are
            // unequal.
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   @Override
   public int hashCode() {
      // 0 means not yet computed, so a hash that comes out as 0 is recomputed on each call.
      int hash = memoizedHashCode;
      if (hash != 0) {
         return hash;
      } else {
         // Field numbers are mixed in with 37 and values with 53, so swapping name and label
         // changes the hash.
         hash = 779 + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.getName().hashCode();
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getLabel().hashCode();
         hash = 29 * hash + this.unknownFields.hashCode();
         memoizedHashCode = hash;
         return hash;
      }
   }

   static {
      // Every parse creates a new TextPair through the stream constructor, and AbstractParser
      // builds its other parse methods on parsePartialFrom.
      PARSER = new AbstractParser<app.cache.TextPair>() {
         @Override
         public app.cache.TextPair parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new app.cache.TextPair(input, extensionRegistry);
         }
      };
   }

   /**
    * Mutable counterpart of the message, holding the same two strings until buildPartial() copies
    * them out.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<app.cache.TextPair.Builder> implements MessageOrBuilder {
      private Object name = "";
      private Object label = "";

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return ProtoDescriptors.patternConfigSecondAccessor.ensureFieldAccessorsInitialized(app.cache.TextPair.class, app.cache.TextPair.Builder.class);
      }

      private Builder() {
         maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         // This message has no nested field builders to create eagerly.
         if (GeneratedMessageV3.alwaysUseFieldBuilders) {
         }
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
         return ProtoDescriptors.patternConfigSecondDescriptor;
      }

      @Override
      public app.cache.TextPair getDefaultInstanceForType() {
         return app.cache.TextPair.getDefaultInstance();
      }

      @Override
      public app.cache.TextPair build() {
         // buildPartial() has no check of its own, so this is the only place isInitialized() is consulted.
         app.cache.TextPair result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      @Override
      public app.cache.TextPair buildPartial() {
         // Hands over name and label as stored, String or ByteString, without conversion.
         app.cache.TextPair result = new app.cache.TextPair(this);
         result.name = this.name;
         result.label = label;
         this.onBuilt();
         return result;
      }

      @Override
      public app.cache.TextPair.Builder clone() {
         return super.clone();
      }

      @Override
      public app.cache.TextPair.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      @Override
      public app.cache.TextPair.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      @Override
      public final app.cache.TextPair.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      @Override
      public final app.cache.TextPair.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }

      @Override
      public app.cache.TextPair.Builder mergeFrom(Message other) {
         // A TextPair takes the typed merge; other messages use the base class's descriptor-driven
         // merge.
         if (other instanceof app.cache.TextPair) {
            return this.mergeTextPair((app.cache.TextPair)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      public app.cache.TextPair.Builder mergeTextPair(app.cache.TextPair other) {
         if (other == app.cache.TextPair.getDefaultInstance()) {
            return this;
         } else {
            // An empty string in other never clears this builder's value: with name "a" here and
            // "" in other, name stays "a".
            if (!other.getName().isEmpty()) {
               this.name = other.name;
               this.onChanged();
            }

            if (!other.getLabel().isEmpty()) {
               label = other.label;
               this.onChanged();
            }

            // Unknown fields are merged in, and onChanged() runs even when nothing else changed.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      @Override
      public app.cache.TextPair.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         app.cache.TextPair parsedMessage = null;

         try {
            // parsePartialFrom skips the isInitialized() check that build() would make.
            parsedMessage = (app.cache.TextPair)app.cache.TextPair.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException ex) {
            // The fields read before the error come from the exception and are merged in the
            // finally block before the exception propagates, so the builder keeps them.
            parsedMessage = (app.cache.TextPair)ex.getUnfinishedMessage();
            throw ex.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeTextPair(parsedMessage);
            }

         }

         return this;
      }

   }
}
