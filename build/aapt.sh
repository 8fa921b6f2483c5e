#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aars: their classes.jar into the class folders
# (androidx.test's into test-classes, as Robolectric needs them only in tests), their res/ beside,
# then runs aapt once to make R for the app and every library package and the resource apk that
# Robolectric reads.
set -euo pipefail
build=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes" "$build/test-classes" "$build/generated-sources/r" "$build/aar-x"
res_args=(); pkgs=()
for aar in "$build"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$build/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  dest="$build/classes"
  case "$name" in androidx.test*) dest="$build/test-classes";; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*' >/dev/null 2>&1 || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && case "$name" in androidx.test*) ;; *) pkgs+=("$pkg");; esac
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -I "$framework" -J "$build/generated-sources/r" \
  --extra-packages "$extra" -F "$build/goboxdriver.ap_"
