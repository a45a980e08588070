/*
 * Models the outcome of a runtime permission request as an immutable name, grant flag and
 * rationale flag, either for one permission or merged from a list. The list constructor folds the
 * entries with RxJava streams that are read synchronously through blockingGet, so it returns only
 * after the whole list is walked. Equality and hashing cover all three fields, so merged and
 * single results compare the same way.
 */
package com.privetix.permissions.internal;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;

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
   * Merges a list into one result: names joined with ", ", granted only if every entry is granted,
   * rationale if any entry wants one. For [A granted, B denied with rationale] this gives name "A,
   * B", granted false, rationale true. An empty list yields an empty name, granted true and
   * rationale false.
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

    if (granted != that.granted) return false;
    if (shouldShowRationale != that.shouldShowRationale) return false;
    return name.equals(that.name);
  }

  @Override public int hashCode() {
    int result = name.hashCode();
    // Mixes the fields in order with multiplier 31, so a name hash h with granted true and
    // rationale false gives (31*h+1)*31.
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
    return Observable.fromIterable(permissions)
        .map(new Function<Permission2, String>() {
          @Override public String apply(Permission2 permission) throws Exception {
            return permission.name;
          }
        })
        .collectInto(new StringBuilder(), new BiConsumer<StringBuilder, String>() {
          @Override public void accept(StringBuilder builder, String name)
              throws Exception {
            // The first name goes in bare so the separator only sits between names.
            if (builder.length() == 0) {
              builder.append(name);
            } else {
              builder.append(", ").append(name);
            }
          }
        })
        .blockingGet()
        .toString();
  }

  private Boolean allGranted(List<Permission2> permissions) {
    return Observable.fromIterable(permissions)
        .all(new Predicate<Permission2>() {
          @Override public boolean test(Permission2 permission) throws Exception {
            return permission.granted;
          }
        })
        .blockingGet();
  }

  private Boolean anyShouldShowRationale(List<Permission2> permissions) {
    return Observable.fromIterable(permissions)
        .any(new Predicate<Permission2>() {
          @Override public boolean test(Permission2 permission) throws Exception {
            return permission.shouldShowRationale;
          }
        })
        .blockingGet();
  }
}
