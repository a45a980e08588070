package com.privetix.permissions.internal;

import io.reactivex.d.b_2;
import io.reactivex.d.h;
import io.reactivex.d.j;
import io.reactivex.i_2;

import java.util.List;

/**
 * Immutable result of a permission request. The second constructor folds several results into one
 * aggregate value.
 */
public class Permission2 {
  // The name of the permission requested.
  public final String name;
  // Whether or not that permission has been granted.
  public final boolean granted;
  // Whether or not this permission should show its rationale prior to requesting.
  public final boolean shouldShowRationale;

  public Permission2(String name, boolean granted, boolean shouldShowRationale) {
    this.name = name;
    this.granted = granted;
    this.shouldShowRationale = shouldShowRationale;
  }

  /**
   * Aggregate form: name joins every name, granted comes from each granted flag, and
   * shouldShowRationale from each rationale flag. The helpers return Boolean, so a null result
   * would throw on unboxing.
   */
  public Permission2(List<Permission2> permissions) {
    this.name = joinNames(permissions);
    this.granted = allGranted(permissions);
    this.shouldShowRationale = anyShouldShowRationale(permissions);
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Permission2 that = (Permission2) o;

    // Equality covers all three fields, matching hashCode.
    if (granted != that.granted) return false;
    if (shouldShowRationale != that.shouldShowRationale) return false;
    return name.equals(that.name);
  }

  @Override public int hashCode() {
    int result = name.hashCode();
    // Booleans add 1 or 0 after each multiply by 31. For example, granted=true and no rationale
    // gives (h*31 + 1)*31.
    result = 31 * result + (granted ? 1 : 0);
    result = 31 * result + (shouldShowRationale ? 1 : 0);
    return result;
  }

  @Override public String toString() {
    return "Permission{"
        + "name='"
        + name
        + '\''
        + ", granted="
        + granted
        + ", shouldShowRequestPermissionRationale="
        + shouldShowRationale
        + '}';
  }

  private String joinNames(List<Permission2> permissions) {
    return i_2.a(permissions)
        .b(new h<Permission2, String>() {
          @Override public String apply(Permission2 permission) throws Exception {
            return permission.name;
          }
        })
        .a(new StringBuilder(), new b_2<StringBuilder, String>() {
          // Puts ", " only between names. For example, CAMERA and READ_CONTACTS give "CAMERA,
          // READ_CONTACTS".
          @Override public void a(StringBuilder builder, String name)
              throws Exception {
            if (builder.length() == 0) {
              builder.append(name);
            } else {
              builder.append(", ").append(name);
            }
          }
        })
        .a()
        .toString();
  }

  private Boolean allGranted(List<Permission2> permissions) {
    return i_2.a(permissions)
        .a(new j<Permission2>() {
          @Override public boolean test(Permission2 permission) throws Exception {
            return permission.granted;
          }
        })
        .a();
  }

  private Boolean anyShouldShowRationale(List<Permission2> permissions) {
    return i_2.a(permissions)
        .b(new j<Permission2>() {
          @Override public boolean test(Permission2 permission) throws Exception {
            return permission.shouldShowRationale;
          }
        })
        .a();
  }
}
