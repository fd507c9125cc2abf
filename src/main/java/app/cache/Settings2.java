/*
 * Defines an immutable protobuf message holding a list of Rule entries, five text fields (label,
 * description, category, owner, source), start and end times, a priority, a timeout and
 * enabled/hidden flags, plus its mutable Builder. Bytes come in through the parser, which runs the
 * stream constructor to decode fields tag by tag. Bytes go out through writeTo, whose field checks
 * getSerializedSize mirrors. Each text field holds either a String or a ByteString, and its
 * getters swap in whichever form they last returned. Builder collects values, buildPartial copies
 * them into a new message that shares the item list, and mergeFrom overlays non-default values
 * from another message or from a stream.
 */
package app.cache;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Settings2 extends GeneratedMessageV3 implements MessageOrBuilder {
  /**
   * Never mutated once the message exists: it is the empty list from the no-arg constructor, a
   * list wrapped unmodifiable at the end of parsing, or the list handed over by buildPartial.
   */
  private List<Rule> items;

  /**
   * Holds a String or a ByteString; volatile makes the converted reference that a getter stores
   * visible to other threads.
   */
  private volatile Object label;

  private long startTime;

  private long endTime;

  private volatile Object description;

  private int priority;

  private long timeout;

  private boolean enabled;

  private volatile Object category;

  private volatile Object owner;

  private boolean hidden;

  private volatile Object source;

  /**
   * -1 means not yet checked and 1 means initialized; isInitialized reads and sets it.
   */
  private byte memoizedIsInitialized;

  /**
   * Leaves the fields at Java defaults; buildPartial assigns every one right after this call.
   */
  private Settings2(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
    this.memoizedIsInitialized = (byte) -1;
  }

  /**
   * Used for defaultInstance and as the first step of parsing, so text fields start as "" and no
   * getter ever sees null.
   */
  private Settings2() {
    this.memoizedIsInitialized = (byte) -1;
    this.items = Collections.emptyList();
    this.label = "";
    this.description = "";
    this.category = "";
    this.owner = "";
    this.source = "";
  }

  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  // Reads the fields tag by tag; unrecognised tags are kept as unknown fields.
  private Settings2(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
    this();
    // Throws NullPointerException for a null registry before any input is read.
    extensionRegistry.getClass();
    // Bit 0 records that items was replaced by a fresh ArrayList in this parse, so later field 1
    // records append instead of touching the immutable empty list.
    int mutable_bitField0_ = 0;
    com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type, as number << 3 | type; for example, field 1
        // length-delimited is 1 << 3 | 2 = 10, and readTag returns 0 at end of input.
        int tag = input.readTag();
        switch (tag) {
          default:
            // parseUnknownField stores the field in unknownFields and returns false on an
            // end-group tag, which stops the loop.
            if (!super.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              done = true;
              break;
            }
            break;
          case 0:
            done = true;
            break;
          // Each field 1 record appends one Rule, so entries keep the order in which they appear
          // on the wire.
          case 10:
            if ((mutable_bitField0_ & 0x1) == 0) {
              this.items = new ArrayList<>();
              mutable_bitField0_ |= 0x1;
            }
            this.items.add(
                input.readMessage(app.cache.Rule.parser(), extensionRegistry));
            break;
          case 18:
            this.label = input.readStringRequireUtf8();
            break;
          case 24:
            // Decoded as an unsigned varint into a signed long, so values above Long.MAX_VALUE
            // read back as negative numbers.
            this.startTime = input.readUInt64();
            break;
          case 32:
            this.endTime = input.readInt64();
            break;
          case 42:
            this.description = input.readStringRequireUtf8();
            break;
          // Tag 48 is field 6 as a varint: 6 << 3 | 0.
          case 48:
            this.priority = input.readInt32();
            break;
          // Tag 64 is field 8 as a varint: 8 << 3 | 0 = 64.
          case 64:
            this.timeout = input.readInt64();
            break;
          case 72:
            this.enabled = input.readBool();
            break;
          case 82:
            this.category = input.readStringRequireUtf8();
            break;
          case 90:
            this.owner = input.readStringRequireUtf8();
            break;
          case 96:
            this.hidden = input.readBool();
            break;
          // Tag 106 is field 13 length-delimited: 13 << 3 | 2 = 106.
          case 106:
            this.source = input.readStringRequireUtf8();
            break;
        } 
      } 
    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
      // Attaches the partly filled message so Builder.mergeFrom can keep whatever was decoded
      // before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw (new com.google.protobuf.InvalidProtocolBufferException(e))
        .setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even a partial message gets a read-only list and
      // built unknown fields.
      if ((mutable_bitField0_ & 0x1) != 0) {
        this.items = Collections.unmodifiableList(this.items);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    } 
  }

  public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
    return ProtoDescriptors.fetchResponseDescriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
    return ProtoDescriptors.fetchResponseAccessor
      .ensureFieldAccessorsInitialized(app.cache.Settings2.class, Builder.class);
  }

  public List<Rule> getItemsList() {
    return this.items;
  }

  public int getItemsCount() {
    return this.items.size();
  }

  /**
   * A ByteString left by parsing is decoded once and the String is cached, so later calls return
   * it directly.
   */
  public String getLabel() {
    Object ref = this.label;
    if (ref instanceof String)
      return (String)ref; 
    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
    String s = bs.toStringUtf8();
    this.label = s;
    return s;
  }

  /**
   * The reverse of getLabel: it encodes a String to UTF-8 once and caches the ByteString, which
   * writeTo and getSerializedSize rely on.
   */
  public com.google.protobuf.ByteString getLabelBytes() {
    Object ref = this.label;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.label = b;
      return b;
    } 
    return (com.google.protobuf.ByteString)ref;
  }

  public long getStartTime() {
    return this.startTime;
  }

  public long getEndTime() {
    return this.endTime;
  }

  public String getDescription() {
    Object ref = this.description;
    if (ref instanceof String)
      return (String)ref; 
    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
    String s = bs.toStringUtf8();
    this.description = s;
    return s;
  }

  public com.google.protobuf.ByteString getDescriptionBytes() {
    Object ref = this.description;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.description = b;
      return b;
    } 
    return (com.google.protobuf.ByteString)ref;
  }

  public int getPriority() {
    return this.priority;
  }

  public long getTimeout() {
    return this.timeout;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public String getCategory() {
    Object ref = this.category;
    if (ref instanceof String)
      return (String)ref; 
    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
    String s = bs.toStringUtf8();
    this.category = s;
    return s;
  }

  public com.google.protobuf.ByteString getCategoryBytes() {
    Object ref = this.category;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.category = b;
      return b;
    } 
    return (com.google.protobuf.ByteString)ref;
  }

  public String getOwner() {
    Object ref = this.owner;
    if (ref instanceof String)
      return (String)ref; 
    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
    String s = bs.toStringUtf8();
    this.owner = s;
    return s;
  }

  public com.google.protobuf.ByteString getOwnerBytes() {
    Object ref = this.owner;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.owner = b;
      return b;
    } 
    return (com.google.protobuf.ByteString)ref;
  }

  public boolean isHidden() {
    return this.hidden;
  }

  public String getSource() {
    Object ref = this.source;
    if (ref instanceof String)
      return (String)ref; 
    com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
    String s = bs.toStringUtf8();
    this.source = s;
    return s;
  }

  public com.google.protobuf.ByteString getSourceBytes() {
    Object ref = this.source;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
      this.source = b;
      return b;
    } 
    return (com.google.protobuf.ByteString)ref;
  }

  @Override
  public final boolean isInitialized() {
    // Any value other than 0 or 1 means the check has not run yet.
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized == 1)
      return true; 
    if (isInitialized == 0)
      return false; 
    // No field is checked first, so this always records and returns true.
    this.memoizedIsInitialized = (byte)1;
    return true;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    // Writes one field 1 record per Rule, in list order; an empty list writes nothing.
    for (int i = 0; i < this.items.size(); i++)
      output.writeMessage(1, this.items.get(i)); 
    // Testing emptiness through getLabelBytes also caches the ByteString form, so this.label is a
    // ByteString when writeString receives it.
    if (!getLabelBytes().isEmpty())
      GeneratedMessageV3.writeString(output, 2, this.label); 
    // Zero numbers, false flags and empty strings are skipped, so a default field costs no bytes
    // and reads back as its default.
    if (this.startTime != 0L)
      output.writeUInt64(3, this.startTime); 
    if (this.endTime != 0L)
      output.writeInt64(4, this.endTime); 
    if (!getDescriptionBytes().isEmpty())
      GeneratedMessageV3.writeString(output, 5, this.description); 
    if (this.priority != 0)
      output.writeInt32(6, this.priority); 
    if (this.timeout != 0L)
      output.writeInt64(8, this.timeout); 
    if (this.enabled)
      output.writeBool(9, this.enabled); 
    if (!getCategoryBytes().isEmpty())
      GeneratedMessageV3.writeString(output, 10, this.category); 
    if (!getOwnerBytes().isEmpty())
      GeneratedMessageV3.writeString(output, 11, this.owner); 
    if (this.hidden)
      output.writeBool(12, this.hidden); 
    if (!getSourceBytes().isEmpty())
      GeneratedMessageV3.writeString(output, 13, this.source); 
    // Unknown fields kept from parsing are written last, so a round trip keeps data this class
    // does not recognise.
    this.unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not computed; the message never changes, so a cached size stays valid.
    int size = this.memoizedSize;
    if (size != -1)
      return size; 
    size = 0;
    // Uses the same skip conditions as writeTo; if the two disagreed, a length prefix written from
    // this size would not match the bytes actually written.
    for (int i = 0; i < this.items.size(); i++)
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, this.items.get(i)); 
    if (!getLabelBytes().isEmpty())
      size += GeneratedMessageV3.computeStringSize(2, this.label); 
    if (this.startTime != 0L)
      size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, this.startTime); 
    if (this.endTime != 0L)
      size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, this.endTime); 
    if (!getDescriptionBytes().isEmpty())
      size += GeneratedMessageV3.computeStringSize(5, this.description); 
    if (this.priority != 0)
      size += com.google.protobuf.CodedOutputStream.computeInt32Size(6, this.priority); 
    if (this.timeout != 0L)
      size += com.google.protobuf.CodedOutputStream.computeInt64Size(8, this.timeout); 
    if (this.enabled)
      size += com.google.protobuf.CodedOutputStream.computeBoolSize(9, this.enabled); 
    if (!getCategoryBytes().isEmpty())
      size += GeneratedMessageV3.computeStringSize(10, this.category); 
    if (!getOwnerBytes().isEmpty())
      size += GeneratedMessageV3.computeStringSize(11, this.owner); 
    if (this.hidden)
      size += com.google.protobuf.CodedOutputStream.computeBoolSize(12, this.hidden); 
    if (!getSourceBytes().isEmpty())
      size += GeneratedMessageV3.computeStringSize(13, this.source); 
    size += this.unknownFields.getSerializedSize();
    this.memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this)
      return true; 
    // Anything that is not a Settings2 falls back to the superclass comparison.
    if (!(obj instanceof Settings2))
      return super.equals(obj); 
    Settings2 other = (Settings2)obj;
    // Text fields are compared through their String getters, so a String and a ByteString holding
    // the same text compare equal.
    if (!getItemsList().equals(other.getItemsList()))
      return false; 
    if (!getLabel().equals(other.getLabel()))
      return false; 
    if (getStartTime() != other
      .getStartTime())
      return false; 
    if (getEndTime() != other
      .getEndTime())
      return false; 
    if (!getDescription().equals(other.getDescription()))
      return false; 
    if (getPriority() != other
      .getPriority())
      return false; 
    if (getTimeout() != other
      .getTimeout())
      return false; 
    if (isEnabled() != other
      .isEnabled())
      return false; 
    if (!getCategory().equals(other.getCategory()))
      return false; 
    if (!getOwner().equals(other.getOwner()))
      return false; 
    if (isHidden() != other
      .isHidden())
      return false; 
    if (!getSource().equals(other.getSource()))
      return false; 
    // Messages that differ only in unrecognised data are unequal.
    if (!this.unknownFields.equals(other.unknownFields))
      return false; 
    return true;
  }

  @Override
  public int hashCode() {
    // 0 is the "not yet computed" marker.
    int h = this.memoizedHashCode;
    if (h != 0)
      return h; 
    // Each field adds 37 times the running hash plus its number, then 53 times that plus its
    // value; items are mixed in only when the list is non-empty, which matches equals treating all
    // empty lists as equal.
    h = 779 + getDescriptor().hashCode();
    if (getItemsCount() > 0) {
      h = 37 * h + 1;
      h = 53 * h + getItemsList().hashCode();
    } 
    h = 37 * h + 2;
    h = 53 * h + getLabel().hashCode();
    h = 37 * h + 3;
    h = 53 * h + Internal.hashLong(
        getStartTime());
    h = 37 * h + 4;
    h = 53 * h + Internal.hashLong(
        getEndTime());
    h = 37 * h + 5;
    h = 53 * h + getDescription().hashCode();
    h = 37 * h + 6;
    h = 53 * h + getPriority();
    h = 37 * h + 8;
    h = 53 * h + Internal.hashLong(
        getTimeout());
    h = 37 * h + 9;
    h = 53 * h + Internal.hashBoolean(
        isEnabled());
    h = 37 * h + 10;
    h = 53 * h + getCategory().hashCode();
    h = 37 * h + 11;
    h = 53 * h + getOwner().hashCode();
    h = 37 * h + 12;
    h = 53 * h + Internal.hashBoolean(
        isHidden());
    h = 37 * h + 13;
    h = 53 * h + getSource().hashCode();
    h = 29 * h + this.unknownFields.hashCode();
    this.memoizedHashCode = h;
    return h;
  }

  /**
   * Runs the stream constructor through parser and throws InvalidProtocolBufferException on
   * malformed input.
   */
  public static app.cache.Settings2 parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
    return parser.parseFrom(data);
  }

  @Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  @Override
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    return new Builder(parent);
  }

  @Override
  public Builder toBuilder() {
    // The default instance gets a fresh builder, since merging it would do nothing anyway:
    // mergeFrom returns early for it.
    return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
  }

  public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
    /**
     * Bit 0 set means items is a mutable ArrayList owned by this builder; clear means the list may
     * be shared or read-only and must be copied before any change.
     */
    private int bitField0_;
    private List<Rule> items = Collections.emptyList();
    /**
     * Once created it owns the entries and items is set to null, so the entries then live only
     * here.
     */
    private RepeatedFieldBuilderV3<Rule, app.cache.Rule.Builder, MessageOrBuilder> itemsBuilder;
    private Object label;
    private long startTime;
    private long endTime;
    private Object description;
    private int priority;
    private long timeout;
    private boolean enabled;
    private Object category;
    private Object owner;
    private boolean hidden;
    private Object source;

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.fetchResponseAccessor
        .ensureFieldAccessorsInitialized(app.cache.Settings2.class, Builder.class);
    }

    private Builder() {
      this.label = "";
      this.description = "";
      this.category = "";
      this.owner = "";
      this.source = "";
      maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      this.label = "";
      this.description = "";
      this.category = "";
      this.owner = "";
      this.source = "";
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
      // With this runtime flag set, the field builder is created at once instead of on first use.
      if (GeneratedMessageV3.alwaysUseFieldBuilders)
        getItemsFieldBuilder(); 
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
      return ProtoDescriptors.fetchResponseDescriptor;
    }

    @Override
    public app.cache.Settings2 getDefaultInstanceForType() {
      return app.cache.Settings2.getDefaultInstance();
    }

    @Override
    public app.cache.Settings2 build() {
      app.cache.Settings2 result = buildPartial();
      // isInitialized always returns true for this type, so this path does not throw.
      if (!result.isInitialized())
        throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result); 
      return result;
    }

    @Override
    public app.cache.Settings2 buildPartial() {
      app.cache.Settings2 result = new app.cache.Settings2(this);
      int from_bitField0_ = this.bitField0_;
      if (this.itemsBuilder == null) {
        // Freezes the owned list and clears bit 0, so the message and the builder share one
        // read-only list and the builder copies it before its next change.
        if ((this.bitField0_ & 0x1) != 0) {
          this.items = Collections.unmodifiableList(this.items);
          this.bitField0_ &= 0xFFFFFFFE;
        } 
        result.items = this.items;
      } else {
        // Builds the list from the nested Rule builders.
        result.items = this.itemsBuilder.build();
      } 
      // Text fields are passed by reference in whichever form, String or ByteString, they
      // currently hold.
      result.label = this.label;
      result.startTime = this.startTime;
      result.endTime = this.endTime;
      result.description = this.description;
      result.priority = this.priority;
      result.timeout = this.timeout;
      result.enabled = this.enabled;
      result.category = this.category;
      result.owner = this.owner;
      result.hidden = this.hidden;
      result.source = this.source;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return super.clone();
    }

    @Override
    public Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return super.setField(field, value);
    }

    @Override
    public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return super.addRepeatedField(field, value);
    }

    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof app.cache.Settings2)
        return mergeFrom((app.cache.Settings2)other); 
      super.mergeFrom(other);
      return this;
    }

    public Builder mergeFrom(app.cache.Settings2 other) {
      // Merging the default instance would change nothing, so it returns before any onChanged
      // call.
      if (other == app.cache.Settings2.getDefaultInstance())
        return this; 
      if (this.itemsBuilder == null) {
        if (!other.items.isEmpty()) {
          // An empty list simply adopts the other message's read-only list without copying;
          // clearing bit 0 makes ensureItemsIsMutable copy it before any append.
          if (this.items.isEmpty()) {
            this.items = other.items;
            this.bitField0_ &= 0xFFFFFFFE;
          } else {
            ensureItemsIsMutable();
            this.items.addAll(other.items);
          } 
          onChanged();
        } 
      } else if (!other.items.isEmpty()) {
        // An empty field builder is dropped and the list adopted as above; a new field builder is
        // made only when alwaysUseFieldBuilders is set.
        if (this.itemsBuilder.isEmpty()) {
          this.itemsBuilder.dispose();
          this.itemsBuilder = null;
          this.items = other.items;
          this.bitField0_ &= 0xFFFFFFFE;
          this.itemsBuilder = GeneratedMessageV3.alwaysUseFieldBuilders ? getItemsFieldBuilder() : null;
        } else {
          this.itemsBuilder.addAllMessages(other.items);
        } 
      } 
      // Only non-empty or non-zero values overwrite; for example, other.priority 0 leaves this
      // priority as it was, so merging cannot reset a field to its default.
      if (!other.getLabel().isEmpty()) {
        // Copies the raw field, String or ByteString, rather than the decoded getter result.
        this.label = other.label;
        onChanged();
      } 
      if (other.getStartTime() != 0L)
        setStartTime(other.getStartTime()); 
      if (other.getEndTime() != 0L)
        setEndTime(other.getEndTime()); 
      if (!other.getDescription().isEmpty()) {
        this.description = other.description;
        onChanged();
      } 
      if (other.getPriority() != 0)
        setPriority(other.getPriority()); 
      if (other.getTimeout() != 0L)
        setTimeout(other.getTimeout()); 
      if (other.isEnabled())
        setEnabled(other.isEnabled()); 
      if (!other.getCategory().isEmpty()) {
        this.category = other.category;
        onChanged();
      } 
      if (!other.getOwner().isEmpty()) {
        this.owner = other.owner;
        onChanged();
      } 
      if (other.isHidden())
        setHidden(other.isHidden()); 
      if (!other.getSource().isEmpty()) {
        this.source = other.source;
        onChanged();
      } 
      mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      app.cache.Settings2 parsedMessage = null;
      try {
        parsedMessage = app.cache.Settings2.parser.parsePartialFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // The finally block merges whatever was decoded before the failure; then the exception
        // propagates, with a wrapped IOException unwrapped back to the original.
        parsedMessage = (app.cache.Settings2)e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null)
          mergeFrom(parsedMessage); 
      } 
      return this;
    }

    /**
     * Copy-on-write: it copies the list the first time it is modified after being adopted or
     * frozen.
     */
    private void ensureItemsIsMutable() {
      if ((this.bitField0_ & 0x1) == 0) {
        this.items = new ArrayList<>(this.items);
        this.bitField0_ |= 0x1;
      } 
    }

    private RepeatedFieldBuilderV3<Rule, app.cache.Rule.Builder, MessageOrBuilder> getItemsFieldBuilder() {
      if (this.itemsBuilder == null) {
        // Passes the current list and whether this builder owns it, then nulls items so only the
        // field builder holds the entries.
        this.itemsBuilder = new RepeatedFieldBuilderV3<>(this.items, ((this.bitField0_ & 0x1) != 0), 

            getParentForChildren(), 

            isClean());
        this.items = null;
      } 
      return this.itemsBuilder;
    }

    public Builder setStartTime(long value) {
      this.startTime = value;
      onChanged();
      return this;
    }

    public Builder setEndTime(long value) {
      this.endTime = value;
      onChanged();
      return this;
    }

    public Builder setPriority(int value) {
      this.priority = value;
      onChanged();
      return this;
    }

    public Builder setTimeout(long value) {
      this.timeout = value;
      onChanged();
      return this;
    }

    public Builder setEnabled(boolean value) {
      this.enabled = value;
      onChanged();
      return this;
    }

    public Builder setHidden(boolean value) {
      this.hidden = value;
      onChanged();
      return this;
    }

    @Override
    public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return 
        super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return 
        super.mergeUnknownFields(unknownFields);
    }
  }

  public static Builder newBuilder() {
    // Goes through toBuilder, which returns a fresh empty Builder for the default instance.
    return defaultInstance.toBuilder();
  }

  public static Settings2 getDefaultInstance() {
    return defaultInstance;
  }

  /**
   * Built with the no-arg constructor, so every field has its default: an empty list, empty
   * strings, zeros and false.
   */
  private static final Settings2 defaultInstance = new Settings2();

  /**
   * Every parse entry point ends here, and each call creates a new Settings2 through the stream
   * constructor.
   */
  private static final Parser<Settings2> parser = new com.google.protobuf.AbstractParser<Settings2>() {
      @Override
      public Settings2 parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return new Settings2(input, extensionRegistry);
      }
    };

  @Override
  public Parser<Settings2> getParserForType() {
    return parser;
  }

  @Override
  public Settings2 getDefaultInstanceForType() {
    return defaultInstance;
  }
}
