#!/usr/bin/env bash
# Builds the voice engine's native stand-ins (stubs/native) with the machine's gcc.
# usage: build/native.sh <basedir> <outdir>   -> <outdir>/libGlobalCore.so, libGlobalDsp.so, libGlobalAc.so
set -e
base=${1:-.}; out=${2:-target/native}
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
for n in core:GlobalCore dsp:GlobalDsp ac:GlobalAc; do
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib${n#*:}.so" "$base/stubs/native/global_${n%%:*}.c"
done
