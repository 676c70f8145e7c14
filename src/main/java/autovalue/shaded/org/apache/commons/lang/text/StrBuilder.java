package autovalue.shaded.org.apache.commons.lang.text;

/**
 * Growable char buffer. Only the first size chars of buffer are text; anything after them is spare
 * capacity.
 */
public class StrBuilder implements Cloneable {

  protected char[] buffer;
  protected int size;
  // text appended in place of null; nothing is appended while it is null
  private String nullText;

  public StrBuilder() {
    this(32);
  }

  public StrBuilder(int capacity) {
    // Zero or a negative capacity falls back to 32 chars.
    buffer = new char[capacity > 0 ? capacity : 32];
  }

  public StrBuilder(String str) {
    // A null string gives an empty builder. No nullText is appended, since none is set yet.
    if (str == null) {
      buffer = new char[32];
    } else {
      // Reserves 32 spare chars past the initial text, so "abc" starts with a 35-char buffer.
      buffer = new char[str.length() + 32];
      append(str);
    }
  }

  public int length() {
    return size;
  }

  // sets the length, padding with '\0' when it grows
  public StrBuilder setLength(int length) {
    if (length < 0) {
      // A negative length throws at once and leaves the builder unchanged.
      throw new StringIndexOutOfBoundsException(length);
    }
    if (length < size) {
      // Shrinking only moves size. The dropped chars stay in buffer but no longer count as text.
      size = length;
    } else if (length > size) {
      ensureCapacity(length);
      // Slots between the old and new size may still hold earlier text, so they are cleared to
      // '\0' explicitly.
      for (int i = size; i < length; i++) {
        buffer[i] = '\0';
      }
      size = length;
    }
    return this;
  }

  // grows the buffer to hold at least the given number of chars
  public StrBuilder ensureCapacity(int capacity) {
    // Grows to exactly capacity with no extra headroom, so the next append past it allocates and copies
    // again.
    if (capacity > buffer.length) {
      char[] oldBuffer = buffer;
      buffer = new char[capacity];
      // Copies only the live chars; the rest of the new array starts as '\0'.
      System.arraycopy(oldBuffer, 0, buffer, 0, size);
    }
    return this;
  }

  public char charAt(int index) {
    // Bounds are checked against size, not capacity, so spare slots can never be read or written.
    if (index < 0 || index >= length()) {
      throw new StringIndexOutOfBoundsException(index);
    }
    return buffer[index];
  }

  public StrBuilder setCharAt(int index, char ch) {
    if (index < 0 || index >= length()) {
      throw new StringIndexOutOfBoundsException(index);
    }
    buffer[index] = ch;
    return this;
  }

  // appends the null text, if one is set
  public StrBuilder appendNull() {
    if (nullText != null) {
      return append(nullText);
    } else {
      return this;
    }
  }

  /**
   * An empty string appends nothing. A null string appends nullText when one is set.
   */
  public StrBuilder append(String str) {
    if (str == null) {
      return appendNull();
    }
    int strLen = str.length();
    if (strLen > 0) {
      int len = length();
      ensureCapacity(len + strLen);
      str.getChars(0, strLen, buffer, len);
      size += strLen;
    }
    return this;
  }

  public StrBuilder append(char[] chars) {
    if (chars == null) {
      return appendNull();
    }
    int strLen = chars.length;
    if (strLen > 0) {
      int len = length();
      ensureCapacity(len + strLen);
      System.arraycopy(chars, 0, buffer, len, strLen);
      size += strLen;
    }
    return this;
  }

  public StrBuilder append(char ch) {
    int len = length();
    ensureCapacity(len + 1);
    buffer[size++] = ch;
    return this;
  }

  public boolean equalsBuilder(StrBuilder other) {
    if (this == other) {
      return true;
    }
    // Different sizes are unequal at once, before any char is compared.
    if (size != other.size) {
      return false;
    }
    char thisBuffer[] = buffer;
    char otherBuffer[] = other.buffer;
    // Compares only the live chars, so two buffers with different capacities can be equal.
    for (int i = size - 1; i >= 0; i--) {
      if (thisBuffer[i] != otherBuffer[i]) {
        return false;
      }
    }

    return true;
  }

  public boolean equals(Object obj) {
    // Only another StrBuilder can be equal, so a String with the same text is not.
    if (obj instanceof StrBuilder) {
      return equalsBuilder((StrBuilder) obj);
    } else {
      return false;
    }
  }

  /**
   * Uses only the live chars, as equalsBuilder does, so equal builders always get equal hashes.
   */
  public int hashCode() {
    int hash = 0;
    char chars[] = buffer;
    // Hashes from the last char to the first. For "ab": 98 * 31 + 97 = 3135, which differs from
    // String.hashCode.
    for (int i = size - 1; i >= 0; i--) {
      hash = hash * 31 + chars[i];
    }

    return hash;
  }

  public String toString() {
    // Copies the live chars, so later changes to the builder do not alter the returned String.
    return new String(buffer, 0, size);
  }

}
