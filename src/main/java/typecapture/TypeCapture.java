/*
 * Captures a full generic type at runtime, either from the type argument of an anonymous direct
 * subclass or from a given Type. It holds that type in canonical form along with its raw class.
 * Both constructors canonicalize through Gson's $Gson$Types, so two captures of the same type
 * compare equal and share a hash code. The hash is computed once at construction, and all fields
 * are final.
 */
package typecapture;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

/**
 * Type Token.
 */
public class TypeCapture<T> {
  public final Class<? super T> rawType;
  public final Type runtimeType;
  public final int hash;

  /**
   * Construct a new {@code TypeCapture}.
   */
  public TypeCapture() {
    // Assigned first because rawType and hash are derived from it.
    this.runtimeType = captureType();
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
    this.hash = runtimeType.hashCode();
  }

  /**
   * Creates a type token for the given class.
   *
   * @param rawType The raw type
   * @param <T> The type
   * @return A type token
   */
  public static <T> TypeCapture<T> of(Class<T> rawType) {
    // Goes through the Type constructor, so no subclass is needed.
    return new TypeCapture<T>(rawType);
  }

  /**
   * Create Typetoken from unknown type which may only be known during runtime.
   *
   * @param type Type
   * @return Type token
   */
  public static TypeCapture<?> ofType(Type type) {
    return new TypeCapture<>(type);
  }

  /**
   * Gets raw type.
   *
   * @return The raw type
   */
  public final Class<? super T> getRawType() {
    return rawType;
  }

  /**
   * Gets type represented by this type token.
   *
   * @return The type
   */
  public final Type getType() {
    return runtimeType;
  }

  /**
   * Returns the canonical type argument of the generic superclass. Only direct
   * subclasses with a type argument are accepted.
   *
   * @return the captured type
   */
  public final Type captureType() {
    Type superclass = this.getClass().getGenericSuperclass();
    if (superclass instanceof ParameterizedType) {
      ParameterizedType parameterized = (ParameterizedType) superclass;
      // Only a direct subclass passes. For a subclass of a subclass, the raw type is that
      // intermediate subclass, so the final throw fires.
      if (parameterized.getRawType() == TypeCapture.class) {
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
      }
    } else if (superclass == TypeCapture.class) {
      throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; "
          + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
    }
    throw new IllegalStateException("Must only create direct subclasses of TypeToken");
  }

  public TypeCapture(Type type) {
    Objects.requireNonNull(type);
    this.runtimeType = $Gson$Types.canonicalize(type);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(runtimeType);
    this.hash = runtimeType.hashCode();
  }

  @Override
  public final boolean equals(Object o) {
    // Compares the canonical types by structure, not by identity, so of(String.class) equals an
    // anonymous TypeCapture<String> capture.
    return o instanceof TypeCapture && $Gson$Types.equals(runtimeType, ((TypeCapture<?>) o).runtimeType);
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(runtimeType);
  }
}
