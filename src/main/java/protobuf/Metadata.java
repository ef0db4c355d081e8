/*
 * Reads, writes and builds a protobuf-lite message with an optional int version, a repeated
 * ValueParameter list and a repeated int list, plus extensions and kept unknown bytes. The parsing
 * constructor, wrapped by PARSER, fills fresh lists as tags arrive and makes them unmodifiable in
 * its finally block. Builder collects values by merging messages or parsed input, and buildPartial
 * makes its lists unmodifiable before handing them to the new message, so no list either side can
 * change is shared. getSerializedSize and isInitialized cache their results on the message.
 */
package protobuf;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.ValueParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

/**
 * Message with a version (field 1, default 6), repeated ValueParameter entries (field 2) and
 * repeated int ids (field 31).
 */
public final class Metadata extends GeneratedMessageLite.ExtendableMessage<Metadata>{
  /**
   * parsePartialFrom skips the initialization check; a parse failure throws with the partly filled
   * message attached.
   */
  public static AbstractParser<Metadata> PARSER =
      new AbstractParser<Metadata>() {
    @Override
    public final Metadata parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new Metadata(input, extensionRegistry);
    }
  };

  /**
   * Shared empty message returned by getDefaultInstanceForType; its field values come from the
   * static block below, and mergeFrom skips it by identity.
   */
  public static final Metadata defaultInstance = new Metadata();

  /**
   * -1 means not yet computed. 0 and 1 cache a false or true result of isInitialized().
   */
  public byte memoizedIsInitialized = -1;
  /**
   * Cached by getSerializedSize() on its first call, so later changes to the public fields are
   * not reflected.
   */
  public int memoizedSerializedSize = -1;
  /**
   * Bytes of unrecognized fields, written back unchanged after the known fields and extensions.
   */
  public final ByteString unknownFields;
  public int version_;
  public List<ValueParameter> valueParameter_;
  public List<Integer> ids_;
  /**
   * Bit 0x1 records that version was present or set; without it field 1 is neither sized nor
   * written, even though version_ holds the default 6.
   */
  public int bitField0_;

  static {
    defaultInstance.version_ = 6;
    defaultInstance.valueParameter_ = Collections.emptyList();
    defaultInstance.ids_ = Collections.emptyList();
  }

  /**
   * buildPartial fills the remaining fields after this constructor returns.
   */
  public Metadata(GeneratedMessageLite.ExtendableBuilder<Metadata, ?> builder) {
    super(builder);

    this.unknownFields = builder.getUnknownFields();
  }

  @Override
  public final Builder toBuilder() {
    Builder builder = new Builder();
    builder.mergeFrom(this);
    return builder;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computing the size first caches the sizes of this message and its nested ValueParameter
    // entries before any bytes are written.
    getSerializedSize();
    GeneratedMessageLite.ExtendableMessage<Metadata>.ExtensionWriter extensionWriter = newExtensionWriter();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeInt32(1, version_);
    }
    for (int i = 0; i < valueParameter_.size(); i++) {
      output.writeMessage(2, valueParameter_.get(i));
    }
    // Ids are written unpacked, one tag 248 each, while the parser also accepts the packed form.
    for (int i = 0; i < ids_.size(); i++) {
      output.writeInt32(31, ids_.get(i).intValue());
    }
    // Extensions numbered below 19000 are written after the known fields; unknown bytes come last.
    extensionWriter.writeUntil(19000, output);
    output.writeRawBytes(unknownFields);
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // For example, version 6 with bit 0x1 set costs 2 bytes: one tag byte for field 1 and one
      // value byte.
      size += CodedOutputStream
        .computeInt32Size(1, version_);
    }
    for (int i = 0; i < valueParameter_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(2, valueParameter_.get(i));
    }
    {
      // For example, ids [1, 300] cost 1 + 2 value bytes plus 2 + 2 tag bytes, adding 7; a
      // negative id takes 10 value bytes because int32 is sign-extended to a 64-bit varint.
      int dataSize = 0;
      for (int i = 0; i < ids_.size(); i++) {
        dataSize += CodedOutputStream
          .computeInt32SizeNoTag(ids_.get(i).intValue());
      }
      size += dataSize;
      // each id carries a two-byte tag for field 31
      size += 2 * ids_.size();
    }
    size += extensionsSerializedSize();
    size += unknownFields.size();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final boolean isInitialized() {
    // Only nested entries and extensions can be uninitialized; the cached result is not rechecked
    // after later edits to the public list.
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    for (int i = 0; i < valueParameter_.size(); i++) {
      if (!valueParameter_.get(i).isInitialized()) {

        memoizedIsInitialized = 0;
        return false;
      }
    }
    if (!extensionsAreInitialized()) {

      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Leaves version_ 0 and both lists null; the static block sets defaultInstance's values.
   */
  public Metadata() { this.unknownFields = ByteString.EMPTY; }

  public Metadata(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults are set before parsing so absent fields read as version 6 and empty lists.
    version_ = 6;
    valueParameter_ = Collections.emptyList();
    ids_ = Collections.emptyList();
    int mutable_bitField0_ = 0;
    ByteString.Output unknownFields =
        ByteString.newOutput();
    // Unrecognized tags are copied into this buffer, whose contents become unknownFields when
    // parsing ends.
    CodedOutputStream unknownFieldsCodedOutputStream =
        CodedOutputStream.newInstance(unknownFields, 1);
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input, which ends the loop.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // parseUnknownField returns false on an end-group tag, which also ends this message.
            if (!parseUnknownField(input, unknownFieldsCodedOutputStream,
                                     extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 8 is field 1 as a varint (1 << 3 | 0); if it repeats, the last value wins.
          case 8: {
            bitField0_ |= 0x00000001;
            version_ = input.readInt32();
            break;
          }
          case 18: {
            // Bit 0x2 marks that valueParameter_ was replaced by a fresh ArrayList, so the shared empty
            // list is never added to.
            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
              valueParameter_ = new ArrayList<ValueParameter>();
              mutable_bitField0_ |= 0x00000002;
            }
            valueParameter_.add(input.readMessage(ValueParameter.PARSER, extensionRegistry));
            break;
          }
          // Tag 248 is field 31 unpacked (31 << 3 | 0); each occurrence appends one id.
          case 248: {
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
              ids_ = new ArrayList<Integer>();
              mutable_bitField0_ |= 0x00000004;
            }
            ids_.add(input.readInt32());
            break;
          }
          // Tag 250 is field 31 packed (wire type 2): a length prefix bounds a run of varints,
          // pushLimit stops reads at that length and popLimit restores the outer limit. A zero
          // length creates no list.
          case 250: {
            int limit = input.pushLimit(input.readInt32());
            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004) && input.getBytesUntilLimit() > 0) {
              ids_ = new ArrayList<Integer>();
              mutable_bitField0_ |= 0x00000004;
            }
            while (input.getBytesUntilLimit() > 0) {
              ids_.add(input.readInt32());
            }
            input.popLimit(limit);
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partial message rides on the exception so mergeFromInput can still merge what was
      // read.
      e.setUnfinishedMessage(this);
      throw e;
    } catch (IOException e) {
      InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
      exception.setUnfinishedMessage(this);
      throw exception;
    } finally {
      // Runs on success and on failure, so even a partial message holds unmodifiable lists and its
      // unknown bytes.
      if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
        valueParameter_ = Collections.unmodifiableList(valueParameter_);
      }
      if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
        ids_ = Collections.unmodifiableList(ids_);
      }
      try {
        unknownFieldsCodedOutputStream.flush();
      } catch (IOException e) {
      } finally {
        this.unknownFields = unknownFields.toByteString();
      }
      makeExtensionsImmutable();
    }
  }

  @Override
  public final Metadata getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  public final Builder newBuilderForType() {
    return new Builder();
  }

  /**
   * Starts at the same defaults as a parsed message; bitField0_ tracks which lists it may change
   * in place.
   */
  public static final class Builder extends GeneratedMessageLite.ExtendableBuilder<Metadata, Builder> {
    /**
     * Bit 0x1 marks that version is set. Bits 0x2 and 0x4 mark that valueParameter_ or ids_ is a private
     * ArrayList this builder may mutate.
     */
    public int bitField0_;
    public int version_ = 6;
    public List<ValueParameter> valueParameter_ = Collections.emptyList();
    public List<Integer> ids_ = Collections.emptyList();

    @Override
    public final Metadata build() {
      Metadata result = buildPartial();
      // Throws UninitializedMessageException when a nested entry or extension is uninitialized;
      // buildPartial skips this check.
      if (!result.isInitialized()) {
        throw new UninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public final Builder clone() {
      Builder builder = new Builder();
      // The clone and this builder end up sharing frozen lists, and each copies a list before
      // appending to it.
      builder.mergeFrom(buildPartial());
      return builder;
    }

    @Override
    public final Metadata getDefaultInstanceForType() {
      return Metadata.defaultInstance;
    }

    @Override
    public final boolean isInitialized() {
      for (int i = 0; i < valueParameter_.size(); i++) {
        if (!valueParameter_.get(i).isInitialized()) {
          return false;
        }
      }
      return extensionsAreInitialized();
    }

    public final Metadata buildPartial() {
      Metadata instance = new Metadata(this);
      // Only the version bit carries over; the list bits mean something only inside a builder.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;

      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      instance.version_ = version_;
      // Freezing the list and clearing the bit makes a later append on this builder copy first, so
      // the built message's list never changes.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        valueParameter_ = Collections.unmodifiableList(valueParameter_);
        bitField0_ = (bitField0_ & ~0x00000002);
      }
      instance.valueParameter_ = valueParameter_;
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        ids_ = Collections.unmodifiableList(ids_);
        bitField0_ = (bitField0_ & ~0x00000004);
      }
      instance.ids_ = ids_;
      instance.bitField0_ = to_bitField0_;
      return instance;
    }

    public final Builder mergeFrom(Metadata other) {
      // The default instance holds nothing to merge.
      if (other == Metadata.defaultInstance) return this;
      // Version is overwritten only when set in other. An empty list here adopts other's list
      // without copying; otherwise it is copied once into a private ArrayList and other's entries
      // appended, so ids [3] merged with [1, 2] give [3, 1, 2]. Unknown bytes are concatenated
      // with this builder's first.
      if (((other.bitField0_ & 0x00000001) == 0x00000001)) {
        bitField0_ |= 0x00000001;
        version_ = other.version_;
      }
      if (!other.valueParameter_.isEmpty()) {
        if (valueParameter_.isEmpty()) {
          valueParameter_ = other.valueParameter_;
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          if (!((bitField0_ & 0x00000002) == 0x00000002)) {
            valueParameter_ = new ArrayList<ValueParameter>(valueParameter_);
            bitField0_ |= 0x00000002;
          }
          valueParameter_.addAll(other.valueParameter_);
        }
      }
      if (!other.ids_.isEmpty()) {
        if (ids_.isEmpty()) {
          ids_ = other.ids_;
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          if (!((bitField0_ & 0x00000004) == 0x00000004)) {
            ids_ = new ArrayList<Integer>(ids_);
            bitField0_ |= 0x00000004;
          }
          ids_.addAll(other.ids_);
        }
      }
      mergeExtensionFields(other);
      setUnknownFields(getUnknownFields().concat(other.unknownFields));
      return this;
    }

    public final Builder mergeFromInput(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      Metadata parsedMessage = null;
      try {
        parsedMessage = Metadata.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The unfinished message attached to the exception is still merged in the finally block
        // before the exception propagates.
        parsedMessage = (Metadata) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    @Override
    public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      mergeFromInput(input, extensionRegistry);
      return this;
    }
  }
}
