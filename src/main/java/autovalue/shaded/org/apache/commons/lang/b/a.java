package autovalue.shaded.org.apache.commons.lang.b;

/**
 * Growable char buffer. Only the first size chars of buffer are text; anything after them is spare
 * capacity.
 */
public class a implements Cloneable {

  protected char[] buffer;
  protected int size;
  // text appended in place of null; nothing is appended while it is null
  private String Pm;

  public a() {
    this(32);
  }

  public a(int capacity) {
    buffer = new char[capacity > 0 ? capacity : 32];
  }

  public a(String s) {
    if (s == null) {
      buffer = new char[32];
    } else {
      // Reserves 32 spare chars past the initial text, so "abc" starts with a 35-char buffer.
      buffer = new char[s.length() + 32];
      X(s);
    }
  }

  public int length() {
    return size;
  }

  // sets the length, padding with '\0' when it grows
  public a bL(int i) {
    if (i < 0) {
      throw new StringIndexOutOfBoundsException(i);
    }
    if (i < size) {
      size = i;
    } else if (i > size) {
      bM(i);
      // Slots between the old and new size may still hold earlier text, so they are cleared to
      // '\0' explicitly.
      for (int j = size; j < i; j++) {
        buffer[j] = '\0';
      }
      size = i;
    }
    return this;
  }

  // grows the buffer to hold at least the given number of chars
  public a bM(int i) {
    // Grows to exactly i with no extra headroom, so the next append past it allocates and copies
    // again.
    if (i > buffer.length) {
      char[] oldBuffer = buffer;
      buffer = new char[i];
      // Copies only the live chars; the rest of the new array starts as '\0'.
      System.arraycopy(oldBuffer, 0, buffer, 0, size);
    }
    return this;
  }

  public char charAt(int i) {
    if (i < 0 || i >= length()) {
      throw new StringIndexOutOfBoundsException(i);
    }
    return buffer[i];
  }

  public a a(int i, char c) {
    if (i < 0 || i >= length()) {
      throw new StringIndexOutOfBoundsException(i);
    }
    buffer[i] = c;
    return this;
  }

  // appends the null text, if one is set
  public a hx() {
    if (Pm != null) {
      return X(Pm);
    } else {
      return this;
    }
  }

  public a X(String s) {
    if (s == null) {
      return hx();
    }
    int i = s.length();
    if (i > 0) {
      int j = length();
      bM(j + i);
      s.getChars(0, i, buffer, j);
      size += i;
    }
    return this;
  }

  public a a(char[] chars) {
    if (chars == null) {
      return hx();
    }
    int i = chars.length;
    if (i > 0) {
      int j = length();
      bM(j + i);
      System.arraycopy(chars, 0, buffer, j, i);
      size += i;
    }
    return this;
  }

  public a b(char c) {
    int i = length();
    bM(i + 1);
    buffer[size++] = c;
    return this;
  }

  public boolean a(a other) {
    if (this == other) {
      return true;
    }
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
    if (obj instanceof a) {
      return a((a) obj);
    } else {
      return false;
    }
  }

  public int hashCode() {
    int i = 0;
    char chars[] = buffer;
    // Hashes from the last char to the first. For "ab": 98 * 31 + 97 = 3135, which differs from
    // String.hashCode.
    for (int j = size - 1; j >= 0; j--) {
      i = i * 31 + chars[j];
    }

    return i;
  }

  public String toString() {
    return new String(buffer, 0, size);
  }

}
