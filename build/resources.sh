#!/usr/bin/env bash
# Links into target/src every file of src/main/java but those of pom.xml's leftout list.
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes, or target/test-classes for the test-only ones) and runs aapt over src/main/res and
# the AARs' res/: R.java for the app, for every package that uses its own R, and the resource APK
# that Robolectric reads.
set -euo pipefail
base=$1; framework=$2; leftout=${3:-}
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=()
for f in "$t"/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
        out=$t/classes
        case $name in androidx.test.*|androidx.tracing.*) out=$t/test-classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
        done
        touch "$dir"
    fi
    case $name in androidx.test.*|androidx.tracing.*) continue ;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
# The tree's packages that use their own R and have no R.java of their own
src=$base/src/main/java
while read -r pkg; do
    [ -f "$src/${pkg//.//}/R.java" ] || packages+=("$pkg")
done < <(
    { grep -rhoE '^import [a-z][A-Za-z0-9_.]*\.R;?$' "$src" | sed -E 's/^import //; s/\.R;?$//'
      grep -rlE '(^|[^A-Za-z0-9_.])R\.(id|layout|string|drawable|color|dimen|style|styleable|mipmap|anim|array|raw|attr|xml|integer|bool)\b' "$src" \
        | xargs grep -LE '^import [A-Za-z0-9_.]+\.R;?$' | xargs grep -hm1 '^package ' | sed 's/^package //; s/;.*//'
      grep -rhoE '[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\.(style|id|layout|string|drawable|color|dimen|styleable|anim|attr)\b' "$src" \
        | sed -E 's/\.R\.[a-z]+$//'
    } | sort -u)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.privetix.newaipai' | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" \
    -F "$t/resources.ap_"

# The sources that the compilers see: all of src/main/java but the leftout list
rm -rf "$t/src"; mkdir -p "$t/src"
(cd "$src" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's#^\./##' | while read -r f; do
    for n in $leftout; do case $f in "$n"/*|"$n") continue 2 ;; esac; done
    mkdir -p "$t/src/$(dirname "$f")"; ln -s "$src/$f" "$t/src/$f"
done
