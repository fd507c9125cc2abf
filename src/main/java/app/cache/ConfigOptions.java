/*
 * Holds a protobuf message with six fields: a nested HostConfig (field 1), two booleans (2 and 3),
 * an int32 count (4) and two UTF-8 strings (5 and 6). A Builder assembles the message. Bytes enter
 * through PARSER, which runs the private stream constructor; that loop fills the fields and keeps
 * unrecognised tags in unknownFields. Builder.mergeFrom(CodedInputStream) parses a whole message
 * and then folds it into the builder through mergeConfigOptions, which copies only non-default
 * values. writeTo and getSerializedSize walk the same fields in the same order, and the message
 * caches its size and hash code once they are computed.
 */
package app.cache;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ConfigOptions extends GeneratedMessageV3 implements MessageOrBuilder {
   /**
    * Null means field 1 is unset. getNested() then returns HostConfig's default, so hasNested() is
    * the only way to tell an unset field from a default one.
    */
   private HostConfig nested;
   private boolean enabled;
   private boolean verbose;
   private int count;
   /**
    * Holds either a String or a ByteString. getName() and getNameBytes() convert on demand and
    * store the converted form back, so the field can switch type between calls. Because it is
    * volatile, a value stored by one thread is visible to others.
    */
   private volatile Object name;
   private volatile Object label;
   /**
    * -1 means not yet checked, 1 means known initialized and 0 means known not; isInitialized()
    * reads and fills it.
    */
   private byte memoizedIsInitialized;
   /**
    * Shared empty instance built with the no-arg constructor. toBuilder() and mergeConfigOptions()
    * compare against it by reference to skip work.
    */
   private static final app.cache.ConfigOptions defaultInstance = new app.cache.ConfigOptions();
   private static final Parser<app.cache.ConfigOptions> PARSER;

   /**
    * Used by Builder.buildPartial(), which assigns every field after this constructor returns.
    */
   private ConfigOptions(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   /**
    * Sets both strings to "" so the getters never see null. The other fields keep Java defaults:
    * null, false and 0.
    */
   private ConfigOptions() {
      this.memoizedIsInitialized = -1;
      this.name = "";
      label = "";
   }

   /**
    * Parses one message from input. A tag is the field number times 8 plus the wire type: 10 =
    * 1×8+2, 42 = 5×8+2 and 50 = 6×8+2 are length-delimited, while 16, 24 and 32 are varints for
    * fields 2, 3 and 4. A null registry is rejected before any byte is read.
    */
   private ConfigOptions(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                  HostConfig.OptionsBuilder subBuilder;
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
                        // If field 1 appears more than once, the earlier value is kept in
                        // subBuilder and the newly read one is merged into it. Fields set later
                        // win, and fields set only earlier survive.
                        subBuilder = null;
                        if (this.nested != null) {
                           subBuilder = this.nested.toBuilder();
                        }

                        this.nested = input.readMessage(HostConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.nested);
                           this.nested = subBuilder.buildPartial();
                        }
                        break;
                    case 16:
                        // A repeated scalar tag simply overwrites the field, so the last
                        // occurrence wins.
                        this.enabled = input.readBool();
                        break;
                    case 24:
                        this.verbose = input.readBool();
                        break;
                    case 32:
                        this.count = input.readInt32();
                        break;
                    case 42:
                        // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes
                        // that are not valid UTF-8.
                        this.name = input.readStringRequireUtf8();
                        break;
                    case 50:
                        label = input.readStringRequireUtf8();
                  }
               } catch (InvalidProtocolBufferException ex) {
                  // Any failure leaves as InvalidProtocolBufferException carrying this partly read message.
                  throw ex.setUnfinishedMessage(this);
               } catch (IOException ex) {
                  throw (new InvalidProtocolBufferException(ex)).setUnfinishedMessage(this);
               }
            }
         } finally {
            // Runs even when parsing throws, so the unfinished message attached to the exception
            // still has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return ProtoDescriptors.textDescriptor;
   }

   @Override
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds this class and its Builder to the shared accessor table, which reflective calls such
      // as setField rely on.
      return ProtoDescriptors.textAccessor.ensureFieldAccessorsInitialized(app.cache.ConfigOptions.class, ConfigOptions.Builder.class);
   }

   public static Parser<app.cache.ConfigOptions> parser() {
      return PARSER;
   }

   @Override
   public Parser<app.cache.ConfigOptions> getParserForType() {
      return PARSER;
   }

   public static app.cache.ConfigOptions getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public app.cache.ConfigOptions getDefaultInstanceForType() {
      return defaultInstance;
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * True whenever field 1 has been set, even if it was set to HostConfig's default value.
    */
   public boolean hasNested() {
      return this.nested != null;
   }

   public HostConfig getNested() {
      return this.nested == null ? HostConfig.getDefaultInstance() : this.nested;
   }

   public boolean getEnabled() {
      return this.enabled;
   }

   public boolean getVerbose() {
      return this.verbose;
   }

   public int getCount() {
      return this.count;
   }

   /**
    * A parsed message holds a String here. A ByteString appears only after getNameBytes() or a
    * builder stored one; it is decoded once and the String is cached back.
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
    * Encodes the String as UTF-8 on first use and keeps the bytes, so writeTo and
    * getSerializedSize don't encode it again.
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
    * Same caching scheme as getName(), applied to field 6.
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

   /**
    * Same as getNameBytes(), applied to label.
    */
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

   /**
    * Returns a builder taken from the default instance, so every field starts unset.
    */
   public static app.cache.ConfigOptions.Builder newBuilder() {
      return defaultInstance.toBuilder();
   }

   /**
    * Copies prototype's non-default fields and unknown fields into a fresh builder.
    */
   public static app.cache.ConfigOptions.Builder newBuilder(app.cache.ConfigOptions prototype) {
      return defaultInstance.toBuilder().mergeConfigOptions(prototype);
   }

   @Override
   public app.cache.ConfigOptions.Builder toBuilder() {
      // The default instance has nothing to copy, so a bare Builder is returned; any other message
      // is merged in field by field.
      return this == defaultInstance ? new ConfigOptions.Builder() : (new ConfigOptions.Builder()).mergeConfigOptions(this);
   }

   @Override
   protected app.cache.ConfigOptions.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      // The parent link lets a builder held inside another builder report its changes upward.
      app.cache.ConfigOptions.Builder builder = new app.cache.ConfigOptions.Builder(parent);
      return builder;
   }

   @Override
   public app.cache.ConfigOptions.Builder newBuilderForType() {
      return newBuilder();
   }

   @Override
   public final boolean isInitialized() {
      // After the first call, the cached byte is returned without checking again.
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
      // nested is written whenever it is set, even if it equals the default. The scalar fields are
      // skipped at false, 0 or "", so those values read back as unset. The order 1 to 6, then
      // unknown fields, must match getSerializedSize().
      if (this.nested != null) {
         output.writeMessage(1, this.getNested());
      }

      if (this.enabled) {
         output.writeBool(2, this.enabled);
      }

      if (this.verbose) {
         output.writeBool(3, this.verbose);
      }

      if (this.count != 0) {
         output.writeInt32(4, this.count);
      }

      // getNameBytes() is called partly for its side effect. It leaves name as a ByteString, so
      // writeString receives bytes it need not encode.
      if (!this.getNameBytes().isEmpty()) {
         writeString(output, 5, this.name);
      }

      if (!this.getLabelBytes().isEmpty()) {
         writeString(output, 6, label);
      }

      this.unknownFields.writeTo(output);
   }

   @Override
   public int getSerializedSize() {
      // -1 means not yet computed. The cached size must count exactly the fields writeTo writes.
      int size = memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.nested != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size.
            size += CodedOutputStream.computeMessageSize(1, this.getNested());
         }

         if (this.enabled) {
            size += CodedOutputStream.computeBoolSize(2, this.enabled);
         }

         if (this.verbose) {
            size += CodedOutputStream.computeBoolSize(3, this.verbose);
         }

         if (this.count != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.count);
         }

         if (!this.getNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, this.name);
         }

         if (!this.getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, label);
         }

         size += this.unknownFields.getSerializedSize();
         // Stored in the base-class field so that later calls return at once.
         memoizedSize = size;
         return size;
      }
   }

   @Override
   public boolean equals(final Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof app.cache.ConfigOptions)) {
         return super.equals(obj);
      } else {
         app.cache.ConfigOptions other = (app.cache.ConfigOptions)obj;
         // Presence of field 1 is compared before its value, so an unset nested field and one set
         // to the default are unequal.
         if (this.hasNested() != other.hasNested()) {
            return false;
         } else if (this.hasNested() && !this.getNested().equals(other.getNested())) {
            return false;
         } else if (this.getEnabled() != other.getEnabled()) {
            return false;
         } else if (this.getVerbose() != other.getVerbose()) {
            return false;
         } else if (this.getCount() != other.getCount()) {
            return false;
         } else if (!this.getName().equals(other.getName())) {
            return false;
         } else if (!this.getLabel().equals(other.getLabel())) {
            return false;
         } else {
            // Unknown fields count too: two messages that differ only in unrecognised tags are
            // unequal.
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   @Override
   public int hashCode() {
      // 0 means not yet computed, so a hash that works out to exactly 0 is recomputed on every
      // call.
      int hash = memoizedHashCode;
      if (hash != 0) {
         return hash;
      } else {
         // For each field, the hash is first updated as 37 × hash + field number and then as 53 ×
         // hash + the value's hash, so the same value in different fields hashes differently.
         // Field 1 is skipped when unset, which matches equals().
         hash = 779 + getDescriptor().hashCode();
         if (this.hasNested()) {
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getNested().hashCode();
         }

         hash = 37 * hash + 2;
         // Internal.hashBoolean gives 1231 for true and 1237 for false, the same values
         // Boolean.hashCode gives.
         hash = 53 * hash + Internal.hashBoolean(this.getEnabled());
         hash = 37 * hash + 3;
         hash = 53 * hash + Internal.hashBoolean(this.getVerbose());
         hash = 37 * hash + 4;
         hash = 53 * hash + this.getCount();
         hash = 37 * hash + 5;
         hash = 53 * hash + this.getName().hashCode();
         hash = 37 * hash + 6;
         hash = 53 * hash + this.getLabel().hashCode();
         hash = 29 * hash + this.unknownFields.hashCode();
         memoizedHashCode = hash;
         return hash;
      }
   }

   static {
      // Each parse builds a new message through the stream constructor. AbstractParser supplies
      // the other parse entry points on top of parsePartialFrom.
      PARSER = new AbstractParser<app.cache.ConfigOptions>() {
         @Override
         public app.cache.ConfigOptions parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new app.cache.ConfigOptions(input, extensionRegistry);
         }
      };
   }

   /**
    * Mutable counterpart of the message. Each setter calls onChanged() and returns this, so calls
    * can be chained.
    */
   public static final class Builder extends GeneratedMessageV3.Builder<app.cache.ConfigOptions.Builder> implements MessageOrBuilder {
      private HostConfig nested;
      /**
       * When non-null, this replaces the nested field as the source of field 1; buildPartial() and
       * mergeNested() check it first.
       */
      private SingleFieldBuilderV3<HostConfig, HostConfig.OptionsBuilder, MessageOrBuilder> nestedBuilder;
      private boolean enabled;
      private boolean verbose;
      private int count;
      private Object name = "";
      private Object label = "";

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return ProtoDescriptors.textAccessor.ensureFieldAccessorsInitialized(app.cache.ConfigOptions.class, ConfigOptions.Builder.class);
      }

      private Builder() {
         maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         // The nested field builder is never created eagerly.
         if (GeneratedMessageV3.alwaysUseFieldBuilders) {
         }
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
         return ProtoDescriptors.textDescriptor;
      }

      @Override
      public app.cache.ConfigOptions getDefaultInstanceForType() {
         return app.cache.ConfigOptions.getDefaultInstance();
      }

      @Override
      public app.cache.ConfigOptions build() {
         // buildPartial() has no check of its own, so this is the only place isInitialized() is consulted.
         app.cache.ConfigOptions result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      @Override
      public app.cache.ConfigOptions buildPartial() {
         // Copies the builder's current values into a new message. name and label are passed as
         // stored, whether String or ByteString.
         app.cache.ConfigOptions result = new app.cache.ConfigOptions(this);
         if (this.nestedBuilder == null) {
            result.nested = this.nested;
         } else {
            result.nested = this.nestedBuilder.build();
         }

         result.enabled = this.enabled;
         result.verbose = this.verbose;
         result.count = this.count;
         result.name = this.name;
         result.label = label;
         this.onBuilt();
         return result;
      }

      @Override
      public app.cache.ConfigOptions.Builder clone() {
         return super.clone();
      }

      @Override
      public app.cache.ConfigOptions.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return super.setField(field, value);
      }

      @Override
      public app.cache.ConfigOptions.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return super.addRepeatedField(field, value);
      }

      @Override
      public final app.cache.ConfigOptions.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return super.setUnknownFields(unknownFields);
      }

      @Override
      public final app.cache.ConfigOptions.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return super.mergeUnknownFields(unknownFields);
      }

      @Override
      public app.cache.ConfigOptions.Builder mergeFrom(Message other) {
         // A ConfigOptions takes the typed path below; any other Message goes through the base
         // class's descriptor-driven merge.
         if (other instanceof app.cache.ConfigOptions) {
            return this.mergeConfigOptions((app.cache.ConfigOptions)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      public app.cache.ConfigOptions.Builder mergeConfigOptions(app.cache.ConfigOptions other) {
         // Merging the default instance would change nothing, so it is skipped by reference.
         if (other == app.cache.ConfigOptions.getDefaultInstance()) {
            return this;
         } else {
            // Only non-default values are copied: false, 0 and "" in other never clear what this
            // builder holds. For example, with count 5 here and other.count 0, count stays 5; with
            // other.count 7 it becomes 7.
            if (other.hasNested()) {
               // A set nested field is merged into the current one rather than replacing it.
               this.mergeNested(other.getNested());
            }

            if (other.getEnabled()) {
               this.setEnabled(other.getEnabled());
            }

            if (other.getVerbose()) {
               this.setVerbose(other.getVerbose());
            }

            if (other.getCount() != 0) {
               this.setCount(other.getCount());
            }

            if (!other.getName().isEmpty()) {
               // Copies the stored object, String or ByteString, without converting it.
               this.name = other.name;
               this.onChanged();
            }

            if (!other.getLabel().isEmpty()) {
               this.label = other.label;
               this.onChanged();
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      @Override
      public app.cache.ConfigOptions.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         app.cache.ConfigOptions parsedMessage = null;

         try {
            // parsePartialFrom returns the message without calling isInitialized().
            parsedMessage = (app.cache.ConfigOptions)app.cache.ConfigOptions.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException ex) {
            // On error, the fields read so far are taken from the exception. The finally block
            // merges them before the exception leaves, so this builder keeps the partial result.
            parsedMessage = (app.cache.ConfigOptions)ex.getUnfinishedMessage();
            // unwrapIOException() rethrows the underlying IOException when the stream itself
            // failed, and otherwise the parse exception.
            throw ex.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeConfigOptions(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Without a field builder: if nested is unset, value is taken as is; otherwise the two are
       * merged, with value's set fields winning, and the result is built without an initialization
       * check.
       */
      public app.cache.ConfigOptions.Builder mergeNested(HostConfig value) {
         if (this.nestedBuilder == null) {
            if (this.nested != null) {
               this.nested = HostConfig.newBuilderFrom(this.nested).mergeFrom(value).buildPartial();
            } else {
               this.nested = value;
            }

            this.onChanged();
         } else {
            this.nestedBuilder.mergeFrom(value);
         }

         return this;
      }

      /**
       * false is stored like any other value, though writeTo then leaves field 2 out.
       */
      public app.cache.ConfigOptions.Builder setEnabled(boolean value) {
         this.enabled = value;
         this.onChanged();
         return this;
      }

      public app.cache.ConfigOptions.Builder setVerbose(boolean value) {
         this.verbose = value;
         this.onChanged();
         return this;
      }

      public app.cache.ConfigOptions.Builder setCount(int value) {
         this.count = value;
         this.onChanged();
         return this;
      }
   }
}
